/*
 * Binds one parking space into an inspection row. The inspector answers whether a vehicle is
 * present and, if so, whether there is a finding, with optional notes. The toggle and text
 * listeners write answers straight into the PojoEspacioParqueo item, so the items themselves carry
 * the results. setItem clears the previous item's listeners, loads this item's values, then
 * attaches new listeners bound to this item.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoEspacioParqueo;
import com.veltetra.riesgoscrm.R;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class ViewHolderInspeccionEspacio extends RecyclerView.ViewHolder{

    ListenerHolder listener;
    private Context context;
    CardView mainLayout;
    AppCompatTextView tvNombreEspacio;
    MultiStateToggleButton mstbVehiculo, mstbNovedad;
    GetFecha getFecha;
    AppCompatEditText etObservaciones;
    /**
     * Kept in a field so the next bind can remove it before reusing the EditText.
     */
    TextWatcher observacionesWatcher;

    public ViewHolderInspeccionEspacio(View itemView, ListenerHolder listener) {
        super(itemView);
        context = itemView.getContext();

        this.mainLayout = (CardView) itemView.findViewById(R.id.idCardViewItem);
        this.tvNombreEspacio = (AppCompatTextView) itemView.findViewById(R.id.idTextViewItem);
        this.mstbNovedad = (MultiStateToggleButton) itemView.findViewById(R.id.idMultiToggleNovedad);
        this.mstbVehiculo = (MultiStateToggleButton) itemView.findViewById(R.id.idMultiTogglevehiculo);
        this.etObservaciones = (AppCompatEditText) itemView.findViewById(R.id.idEditTextObservaciones);
        this.listener = listener;

    }

    public void setItem(final PojoEspacioParqueo item, final int position) {

        getFecha = new GetFecha(context);
        // Every bind starts with the notes field and the finding toggle hidden. Only the toggle
        // listeners below make them visible again.
        etObservaciones.setVisibility(View.GONE);
        mstbNovedad.setVisibility(View.GONE);

        tvNombreEspacio.setText("Espacio: "+item.getNombreEspacio());
        // A recycled holder shows this item's answers, not the previous row's; the old row's
        // listeners go first so that setting the values does not write into that row.
        mstbVehiculo.setOnValueChangedListener(null);
        mstbNovedad.setOnValueChangedListener(null);
        // Unanswered maps to -1 (no selection). Answered with a vehicle maps to 0, and answered
        // without one maps to 1.
        mstbVehiculo.setValue(!item.isRespondido() ? -1 : item.isVehiculo() ? 0 : 1);
        // A recorded finding selects 0; otherwise -1 leaves nothing selected.
        mstbNovedad.setValue(item.isNovedad() ? 0 : -1);

        mstbVehiculo.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                // The first answer stamps the current time from GetFecha, and later changes keep
                // it. getHora must not return null here.
                if(item.getHora().equals("")){
                    item.setHora(getFecha.getHoraActual());
                }
                item.setRespondido(true);
                // Position 0 means a vehicle is present. Any other position hides both follow-up
                // views but leaves the item's finding flag and description unchanged.
                if(position == 0) {
                    item.setVehiculo(true);
                    mstbNovedad.setVisibility(View.VISIBLE);
                } else {
                    item.setVehiculo(false);
                    etObservaciones.setVisibility(View.GONE);
                    mstbNovedad.setVisibility(View.GONE);
                }
            }
        });
        mstbNovedad.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                if (position == 0) {
                    item.setNovedad(true);
                    etObservaciones.setVisibility(View.VISIBLE);
                } else {
                    item.setNovedad(false);
                    etObservaciones.setVisibility(View.GONE);
                }
            }
        });

        // A recycled holder drops the watcher of the item it showed before.
        if (observacionesWatcher != null) {
            etObservaciones.removeTextChangedListener(observacionesWatcher);
        }
        // Set after the old watcher is removed and before the new one is added, so loading the
        // text writes into no item.
        etObservaciones.setText(item.getDescripcion());
        observacionesWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole text on each change, so the item always holds the field's
                // current content.
                item.setDescripcion(etObservaciones.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etObservaciones.addTextChangedListener(observacionesWatcher);
    }

    /**
     * Declares no methods, so the holder keeps the reference but never calls it.
     */
    public interface ListenerHolder {
    }
}
