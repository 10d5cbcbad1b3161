/*
 * Binds one element row: a type name looked up from the item's type id, the serial, the brand, and
 * a checkbox. Taps on the checkbox write the checked state back into the PojoElementos item. The
 * mark therefore lives in the data rather than the view, survives recycling, and can be read from
 * the item list later.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltetra.riesgoscrm.App.Data.DataTipoElemento;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.BaseViewHolder;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.PojoObjects;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoElementos;
import com.veltetra.riesgoscrm.R;

public class ViewHolderElementos extends BaseViewHolder {

    private TextView textViewTipoElemento;
    private TextView textViewSerial;
    private TextView textViewMarca;
    private CheckBox checkBoxSacar;

    private Button btnFotos;

    /**
     * Reassigned on every bind. The click listener reads this field when tapped, so it always
     * updates the item currently shown.
     */
    PojoElementos itemElemento;
    VisitantesInterfaces.ListenerHolder listenerHolder;
    Context context;

    public ViewHolderElementos(View itemView, final VisitantesInterfaces.ListenerHolder listenerHolderP) {
        super(itemView);
        listenerHolder = listenerHolderP;
        context = itemView.getContext();
        textViewTipoElemento = (TextView) itemView.findViewById(R.id.idTextviewTipoElemento);
        textViewSerial = (TextView) itemView.findViewById(R.id.idTextviewSerial);
        textViewMarca = (TextView) itemView.findViewById(R.id.idTextviewMarca);
        checkBoxSacar = (CheckBox) itemView.findViewById(R.id.idCheckboxSacar);
    }

    @Override
    public void bind(PojoObjects object, int position) {
        itemElemento = (PojoElementos) object.getItem();
        // A new lookup helper is created on every bind, to translate the stored type id into a
        // display name.
        DataTipoElemento dataTipoElemento = new DataTipoElemento(context);
        String tipoElemento = dataTipoElemento.getNameTipoElemento(itemElemento.getIdTipoElemento());
        textViewTipoElemento.setText(tipoElemento);
        textViewSerial.setText(itemElemento.getSerial());
        textViewMarca.setText(itemElemento.getMarca());
        // A click listener, unlike a checked-change listener, does not fire on the programmatic
        // setChecked below. Only user taps update the item.
        View.OnClickListener oclCheckSacar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemElemento.setValueCheck(checkBoxSacar.isChecked());
            }
        };
        // A recycled holder shows this item's stored mark, not the last row's.
        checkBoxSacar.setChecked(itemElemento.getValueCheck());
        checkBoxSacar.setOnClickListener(oclCheckSacar);
    }
}
