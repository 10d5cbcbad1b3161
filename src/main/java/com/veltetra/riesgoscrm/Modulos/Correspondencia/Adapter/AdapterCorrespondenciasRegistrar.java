/*
 * Lists the correspondence items being registered in a RecyclerView. Each row shows the type name
 * looked up from its type id, a running number from its position, and the due date only when one
 * is set. A long press opens a confirm dialog, and "Si" hands the row's position to
 * InterfaceRemoveItemCorrespondencia, which does the actual removal and refresh. The type-lookup
 * object lives in an adapter field that each new ViewHolder fills, so it exists before the first
 * bind.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.Data.DataTipoCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Interfaces.InterfacesCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Pojos.PojoCorrespondenciaRegistrar;
import com.veltetra.riesgoscrm.R;

import java.util.List;

public class AdapterCorrespondenciasRegistrar extends RecyclerView.Adapter<AdapterCorrespondenciasRegistrar.ViewHolder> {

    /**
     * The adapter reads this list but never changes it. After any change, the owner must call a
     * notify method so the rows and getItemCount agree.
     */
    private List<PojoCorrespondenciaRegistrar> pojoCorrespondenciaRegistrarList;
    private InterfacesCorrespondencia.InterfaceRemoveItemCorrespondencia interfaceRemoveItemCorrespondencia;
    /**
     * Null until the first ViewHolder is built. RecyclerView always creates a holder before
     * binding one, so onBindViewHolder can rely on it.
     */
    private DataTipoCorrespondencia dataTiposCorrespondencia;

    public AdapterCorrespondenciasRegistrar(List<PojoCorrespondenciaRegistrar> pojoCorrespondenciaRegistrarList, InterfacesCorrespondencia.InterfaceRemoveItemCorrespondencia interfaceRemoveItemCorrespondencia) {
        this.pojoCorrespondenciaRegistrarList = pojoCorrespondenciaRegistrarList;
        this.interfaceRemoveItemCorrespondencia = interfaceRemoveItemCorrespondencia;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_correspondenciaregistrar, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String nameCorrespondencia = dataTiposCorrespondencia.getNameTipoCorrespondencia(pojoCorrespondenciaRegistrarList.get(position).getTipoCorrespondencia());
        holder.textViewTipoCorrespondencia.setText(nameCorrespondencia);
        // The number is the position plus one: the first row shows "Núm. #1" and the third "Núm.
        // #3". Numbers shift when an earlier item is removed and the rows rebind.
        holder.textViewNumCorrespondencia.setText("Núm. #" + (position + 1));
        Log.v("fecheOculta", pojoCorrespondenciaRegistrarList.get(position).getFechaVencimiento());
        // An empty string means no due date and hides the date row. The value must not be null,
        // since equals is called on it.
        if (!pojoCorrespondenciaRegistrarList.get(position).getFechaVencimiento().equals("")) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.textViewFechaVencimiento.setText(pojoCorrespondenciaRegistrarList.get(position).getFechaVencimiento());
        } else {
            holder.linearLayout.setVisibility(View.GONE);

        }


        // The listener captures the position of this bind, and every rebind replaces it with a
        // fresh one.
        holder.cardViewInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(holder.context);
                // setCancelable(false) means the back key and taps outside do not close the
                // dialog; only "Si" or "No" do.
                alertDialogBuilder.setMessage("¿Esta seguro que desea eliminar esta Correspondencia?").setCancelable(false)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the position is passed. Removing the item from the list and
                                // notifying the adapter are up to the implementer.
                                interfaceRemoveItemCorrespondencia.RemoveItemCorrespondencia(position);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alertDialogBuilder.create();
                alert.setTitle("Eliminar Correspondencia");
                alert.show();
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });

    }


    @Override
    public int getItemCount() {
        return pojoCorrespondenciaRegistrarList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTipoCorrespondencia;
        TextView textViewNumCorrespondencia;
        TextView textViewFechaVencimiento;
        LinearLayout linearLayout;
        CardView cardViewInfo;
        Context context;

        public ViewHolder(View v) {
            super(v);
            textViewTipoCorrespondencia = (TextView) v.findViewById(R.id.idTextviewTipoCorrespondencia);
            textViewNumCorrespondencia = (TextView) v.findViewById(R.id.idTextviewNumCorrespondencia);
            textViewFechaVencimiento = (TextView) v.findViewById(R.id.idTextviewFechaVencimiento);
            linearLayout = (LinearLayout) v.findViewById(R.id.idLinearLayoutFechaVencimiento);
            cardViewInfo = (CardView) v.findViewById(R.id.idCardViewCorrespondencia);
            context = v.getContext();
            // Writes the adapter's shared field. Each new holder replaces it with a new instance
            // built from its own view's context.
            dataTiposCorrespondencia = new DataTipoCorrespondencia(context);
        }
    }
}
