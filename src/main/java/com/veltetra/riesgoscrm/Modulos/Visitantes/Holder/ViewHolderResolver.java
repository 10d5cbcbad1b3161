package com.veltetra.riesgoscrm.Modulos.Visitantes.Holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.BaseViewHolder;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.PojoObjects;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.R;

/**
 * Turns the ints in ViewHolderType into concrete holders and layouts.
 */
public class ViewHolderResolver {

    //Asignamos la vista al layout de cada objeto
    public static BaseViewHolder resolveViewHolder(VisitantesInterfaces.ListenerHolder listenerHolder, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // An unknown viewType makes get return null. Switching on null throws
        // NullPointerException, so default is never reached.
        ViewHolderType enumViewHolderType = ViewHolderType.get(viewType);
        switch (enumViewHolderType) {
            case ELEMENTOS:
                View elementosView = inflater.inflate(R.layout.item_layout_elementos_visitantes, parent, false);
                return new ViewHolderElementos(elementosView,listenerHolder);

            case VEHICULOS:
                View vehiculosView = inflater.inflate(R.layout.item_layout_vehiculo_visitantes, parent, false);
                return new ViewHolderVehiculos(vehiculosView, listenerHolder);

            default:
                return null;
        }

    }

    //Identificamos que tipo de holder requiere el tipo de objeto actual
    public static int identifyViewHolderType(int itemType) {
        // Returns the same code for a known type (1 or 2), and -1 for anything else.
        ViewHolderType enumViewHolderType = ViewHolderType.get(itemType);
        if (enumViewHolderType != null) {
            return enumViewHolderType.getType();
        }
        return -1;
    }

    //le asignamos los datos que se deberan colocar en los campos de cada holder
    public static void bindViewHolder(BaseViewHolder holder, PojoObjects object, int position) {
       // establecemos el contenido de cada objeto en el holder
        holder.bind(object, position);
    }

}
