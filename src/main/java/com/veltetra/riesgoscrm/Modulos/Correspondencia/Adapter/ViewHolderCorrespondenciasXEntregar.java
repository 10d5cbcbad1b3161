/*
 * Draws one correspondence row awaiting delivery and reports checkbox taps. setItem hides the due
 * date for the zero-date values, shows the type name from its id, and sets the checkbox from the
 * item's stored state. A tap passes the row's current adapter position and the new checked state
 * to ListenerHolder. The holder does not write that state back to the item, so the owner must
 * store it for later rebinds to keep it.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Api.Response.ResponseCorrespondenciaEntregar.PojoCorrespondenciaEntregar;
import com.veltetra.riesgoscrm.App.Data.DataTipoCorrespondencia;
import com.veltetra.riesgoscrm.R;

public class ViewHolderCorrespondenciasXEntregar extends RecyclerView.ViewHolder {
    private final TextView textViewFechaVencimiento;
    private final LinearLayout linearLayoutFechaVen;
    private final TextView textViewTipoCorrespondencia;
    private final CheckBox checkBoxSeleccion;
    ListenerHolder listenerHolder;
    Context context;

    /**
     * Implemented by the owner of the list. position is the adapter position at the moment of the
     * tap.
     */
    public interface ListenerHolder {
        void onUpdateSelectedCheckBox(int position, boolean isChecked);
    }

    public ViewHolderCorrespondenciasXEntregar(View v, ListenerHolder listenerHolder) {
        super(v);
        context=v.getContext();
        this.linearLayoutFechaVen = (LinearLayout) v.findViewById(R.id.idLinearLayoutFechaVencimiento);
        this.textViewFechaVencimiento = (TextView) v.findViewById(R.id.idTextviewFechaVencimiento);
        this.textViewTipoCorrespondencia = (TextView) v.findViewById(R.id.idTextviewTipoCorrespondencia);
        this.checkBoxSeleccion = (CheckBox) v.findViewById(R.id.idCheckboxSeleccion);
        this.listenerHolder = listenerHolder;
    }


    public void setItem(PojoCorrespondenciaEntregar pojoCorrespondenciaEntregar, int pos) {
        Log.v("getFechaVencimiento()",pojoCorrespondenciaEntregar.getFechaVencimiento());
        // "0000-00-00" and "0000-00-00 00:00:00" both mean no due date. Any other value, including
        // an empty string, is shown as it is.
        if(pojoCorrespondenciaEntregar.getFechaVencimiento().equals("0000-00-00")){
            linearLayoutFechaVen.setVisibility(View.GONE);
            textViewFechaVencimiento.setText("");
        }else if(pojoCorrespondenciaEntregar.getFechaVencimiento().equals("0000-00-00 00:00:00")){
            linearLayoutFechaVen.setVisibility(View.GONE);
            textViewFechaVencimiento.setText("");
        }else {
            linearLayoutFechaVen.setVisibility(View.VISIBLE);
            this.textViewFechaVencimiento.setText(pojoCorrespondenciaEntregar.getFechaVencimiento());
        }
        // A new lookup object is built on every bind, using this row's context.
        DataTipoCorrespondencia dataTipoCorrespondencia = new DataTipoCorrespondencia(context);
        String tipoCorrespondencia = dataTipoCorrespondencia.getNameTipoCorrespondencia(pojoCorrespondenciaEntregar.getIdTipoCorrespondencia());
        textViewTipoCorrespondencia.setText(tipoCorrespondencia);
        this.checkBoxSeleccion.setTag(pos);
        // A reused row shows this item's tick, not the one of the item it showed before.
        this.checkBoxSeleccion.setChecked(pojoCorrespondenciaEntregar.isValueCheck());
        // A click listener, not a checked-change listener, so the setChecked call above does not
        // fire it during binding.
        this.checkBoxSeleccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time instead of the bound pos, so it follows the row if items moved
                // after binding. It can be RecyclerView.NO_POSITION (-1) if the item was removed
                // and layout has not run yet.
                int pos = getAdapterPosition();
                // CheckBox toggles before calling onClick, so isChecked already holds the new
                // state: a tap on an unticked box reports true.
                if (checkBoxSeleccion.isChecked()) {
                    listenerHolder.onUpdateSelectedCheckBox(pos,true);
                } else {
                    listenerHolder.onUpdateSelectedCheckBox(pos,false);
                }
            }
        });
    }


}
