/*
 * Shows a list of packages (empaques), one row each with the package type, its document number, a
 * button that opens a dialog of that package's photos, and a long-press prompt that asks the
 * listener to delete the package. The adapter only reads the list reference it was given in the
 * constructor or in notifyData and never edits it. Deletion therefore goes through the
 * RemoveClickAcompanamiento callback, and the new list must come back through notifyData before
 * the rows change. The photo dialog hosts an AdapterFotosEmpaques built over the tapped row's URI
 * list. Holders must be inflated under an Activity context, because the snackbar setup casts to
 * Activity.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.EmpaquesPojo;
import com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.Interface.RemoveClickListner;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterEmpaque extends RecyclerView.Adapter<AdapterEmpaque.ViewHolder> {
    private RecyclerView recyclerViewFotosEmapaque;
    /**
     * Holds the photo dialog opened most recently; each tap on any row's photo button replaces it
     * with a new Dialog.
     */
    private Dialog dialog;
    private ArrayList<EmpaquesPojo> empaquesPojosGet = new ArrayList<>();
    List<Uri>uriListEmpaque = new ArrayList<>();
    int mLastPosition = 0;
    /**
     * Reassigned by every ViewHolder constructor, so it is the instance built by the newest
     * holder; it shows the error when the package list is empty.
     */
    SnackBarCustomize snackBarCustomize;
    private RemoveClickListner.RemoveClickAcompanamiento mListener;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
     * list appear at the next bind or refresh.
     */
    public AdapterEmpaque(ArrayList<EmpaquesPojo> empaquesPojosGet, RemoveClickListner.RemoveClickAcompanamiento mListener) {
        this.empaquesPojosGet = empaquesPojosGet;
        this.mListener = mListener;
    }

    /**
     * Swaps in the given list reference and redraws every row; the deletion callbacks depend on
     * this call, because the adapter never removes rows on its own.
     */
    public void notifyData(ArrayList<EmpaquesPojo> empaquesPojosGet){
        this.empaquesPojosGet = empaquesPojosGet;
        this.notifyDataSetChanged();
    }

    @Override
    public AdapterEmpaque.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_empaque,parent,false);
        return new AdapterEmpaque.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterEmpaque.ViewHolder holder, int position) {

        // Both text fields come straight from the package at this position; the click handler
        // below also captures this position to pick the row's photos.
        holder.textViewTipoEmpaque.setText(empaquesPojosGet.get(position).getTipoEmpaque());
        holder.textViewNumDocumento.setText(empaquesPojosGet.get(position).getNumeroDocumento());
        holder.btnVerFotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a quick second tap from opening a second dialog; the
                // dismiss listener turns it back on.
                holder.btnVerFotos.setEnabled(false);
                dialog = new Dialog(holder.context);
                dialog.setContentView(R.layout.content_layout_photo_empaque);
                Log.v("Tamaño de Pojo:",String.valueOf(empaquesPojosGet.size()));
                // The test is on the size of the whole package list, not on this row's URI list;
                // only an empty package list reaches the snackbar branch.
                if(empaquesPojosGet.size()>0){
                    recyclerViewFotosEmapaque = (RecyclerView) dialog.findViewById(R.id.idRecyclerViewFotosEmpaque);
                    // The photo list inside the dialog does not resize its own bounds when its
                    // items change, so RecyclerView can skip full relayouts.
                    recyclerViewFotosEmapaque.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(holder.context);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerViewFotosEmapaque.setLayoutManager(layoutManager);
                    // The photo adapter reads this package's URI list directly, so photos added to
                    // that list later appear only after the dialog is rebuilt.
                    AdapterFotosEmpaques adapterFotosEmpaques = new AdapterFotosEmpaques(empaquesPojosGet.get(position).getUriList(),holder.context);
                    recyclerViewFotosEmapaque.setAdapter(adapterFotosEmpaques);

                    // A tap outside the dialog does not close it, so it closes only through back
                    // or an explicit dismiss, and both of those run the listener below.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Re-enables the row's button however the dialog was closed; without
                            // this the row could never open its photos again.
                            holder.btnVerFotos.setEnabled(true);
                        }
                    });
                    dialog.show();

                }else {
                    snackBarCustomize.showErrorMessage("", StringConfig.mensajeSinFotosEmpaque);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return empaquesPojosGet.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        private TextView textViewTipoEmpaque;
        private TextView textViewNumDocumento;
        private Button btnVerFotos;

        private CardView mainLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            textViewTipoEmpaque = (TextView) itemView.findViewById(R.id.idTextviewTipoEmpaque);
            textViewNumDocumento = (TextView) itemView.findViewById(R.id.idTextviewNumDocumento);
            btnVerFotos = (Button) itemView.findViewById(R.id.idBtnSeePhoto);
            mainLayout = itemView.findViewById(R.id.idCardviewEmpaque);

            // The cast requires the holder's context to be an Activity, or construction throws
            // ClassCastException; the snackbar attaches to the activity's content view.
            snackBarCustomize = new SnackBarCustomize(context, (Activity) context, ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));

            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    // The long press does not delete anything directly; the user must confirm in a
                    // dialog that cannot be cancelled with back or an outside tap.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setMessage("¿Esta seguro que desea eliminar este Empaque?")
                            .setCancelable(false)
                            .setPositiveButton("Si",new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    // Passes the holder's current position to the listener; the
                                    // row stays on screen until the owner updates the list and
                                    // calls notifyData.
                                    mListener.onRemoveClickEmpaque(getPosition());
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();

                    alert.setTitle("Eliminar Empaque");
                    alert.show();
                    // Returning false leaves the long-click unconsumed, so other handlers on the
                    // view can still react after the dialog is shown.
                    return false;
                }
            });
        }
    }
}
