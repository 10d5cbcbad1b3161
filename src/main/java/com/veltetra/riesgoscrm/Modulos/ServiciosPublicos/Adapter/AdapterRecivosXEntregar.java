/*
 * Shows receipts from a list of PojoRecivosEntregar in a RecyclerView, one row per item with its
 * contract number, invoice number and a selection checkbox. onCreateViewHolder inflates the row
 * layout, and the holder looks up its three views once. onBindViewHolder then fills those views
 * from the item at that position. The selection lives in each item's valueCheck flag rather than
 * in the views: binding reads the flag and a tap on the checkbox writes it back, so the list
 * passed in carries the user's choices.
 */
package com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Api.Response.ResponseRecivosEntregar.PojoRecivosEntregar;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecivosXEntregar extends RecyclerView.Adapter<AdapterRecivosXEntregar.RecyclerViewHolder> {

    private List<PojoRecivosEntregar> pojoRecivosEntregars = new ArrayList<>();

    public AdapterRecivosXEntregar(List<PojoRecivosEntregar> pojoRecivosEntregars){
        // Keeps the caller's list reference rather than a copy. Checkbox changes are therefore
        // visible to whoever holds that list, and getItemCount follows its size.
        this.pojoRecivosEntregars = pojoRecivosEntregars;
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View layoutView = inflater.inflate(R.layout.item_layout_recivosxentregar, parent, false);

        return new RecyclerViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        holder.textViewNumContrato.setText(pojoRecivosEntregars.get(position).getNumeroContrato());
        holder.textViewNumFactura.setText(pojoRecivosEntregars.get(position).getNumeroFactura());
        // A recycled holder shows this item's stored selection, not the last row's.
        holder.checkBoxSeleccion.setChecked(pojoRecivosEntregars.get(position).isValueCheck());

        // A click listener fires only on user taps, unlike a checked-change listener. Because of
        // that, the setChecked call above does not write back into the item.
        View.OnClickListener checkboxListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojoRecivosEntregars.get(position).setValueCheck(holder.checkBoxSeleccion.isChecked());
            }
        };

        // Replaces any listener left from this holder's previous binding, so a recycled row
        // updates only the item it now shows.
        holder.checkBoxSeleccion.setOnClickListener(checkboxListener);
    }

    @Override
    public int getItemCount() {
        return pojoRecivosEntregars.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewNumContrato;
        private final TextView textViewNumFactura;
        private final CheckBox checkBoxSeleccion;
        Context context;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            textViewNumContrato = (TextView) itemView.findViewById(R.id.idTextviewNumContrato);
            textViewNumFactura = (TextView) itemView.findViewById(R.id.idTextviewNumFactura);
            checkBoxSeleccion = (CheckBox) itemView.findViewById(R.id.idCheckboxSeleccion);
        }
    }
}
