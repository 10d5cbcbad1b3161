/*
 * Binds one vehicle row. It resolves the vehicle type name from the item's type id through
 * DataTipoVehiculos, then shows it with the plate and the brand. A checkbox's taps store the
 * checked state on the PojoVehiculo item, so the selection lives in the data and survives holder
 * recycling.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltetra.riesgoscrm.App.Data.DataTipoVehiculos;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.BaseViewHolder;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.PojoObjects;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoVehiculo;
import com.veltetra.riesgoscrm.R;

public class ViewHolderVehiculos extends BaseViewHolder {

    private TextView textViewTipoVehiculo;
    private TextView textViewPlaca;
    private TextView textViewMarca;
    private CheckBox checkBoxSacar;

    private Button btnFotos;

    /**
     * Replaced on each bind. The checkbox listener reads this field when tapped, so it updates the
     * item currently bound to the holder.
     */
    PojoVehiculo itemVehiculo;
    VisitantesInterfaces.ListenerHolder listenerHolder;
    Context context;

    public ViewHolderVehiculos(View itemView, final VisitantesInterfaces.ListenerHolder listenerHolderP) {
        super(itemView);
        listenerHolder = listenerHolderP;
        context = itemView.getContext();
        textViewTipoVehiculo = (TextView) itemView.findViewById(R.id.idTextviewTipoVehiculo);
        textViewPlaca = (TextView) itemView.findViewById(R.id.idTextviewPlaca);
        textViewMarca = (TextView) itemView.findViewById(R.id.idTextviewMarca);
        checkBoxSacar = (CheckBox) itemView.findViewById(R.id.idCheckboxSacar);

    }

    @Override
    public void bind(PojoObjects object, int position) {
        itemVehiculo = (PojoVehiculo) object.getItem();
        // A fresh lookup helper is created on every bind. The name lookup runs twice, once for the
        // log and once for display.
        DataTipoVehiculos dataTipoVehiculos=new DataTipoVehiculos(context);
        Log.v("idTipoCehi",itemVehiculo.getIdTipoVehiculo());
        Log.v("idVeBD",dataTipoVehiculos.Obtenernombre(itemVehiculo.getIdTipoVehiculo()));
        String tipoVehiculo =dataTipoVehiculos.Obtenernombre(itemVehiculo.getIdTipoVehiculo());
        Log.v("tipoVehiculo",tipoVehiculo);
        textViewTipoVehiculo.setText(tipoVehiculo);
        textViewPlaca.setText(itemVehiculo.getPlaca());
        textViewMarca.setText(itemVehiculo.getMarca());
        // A click listener does not fire on the programmatic setChecked below, so restoring the
        // stored mark never writes back into the item. Only user taps do.
        View.OnClickListener oclCheckSacar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemVehiculo.setValueCheck(checkBoxSacar.isChecked());
            }
        };
        // A recycled holder shows this item's stored mark, not the last row's.
        checkBoxSacar.setChecked(itemVehiculo.getValueCheck());
        checkBoxSacar.setOnClickListener(oclCheckSacar);
    }

}
