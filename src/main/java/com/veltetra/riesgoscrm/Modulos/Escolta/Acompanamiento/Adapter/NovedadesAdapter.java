/*
 * Lists observations (novedades), each row showing a round 50x50 photo, its one-based number, the
 * observation text and a status line that says whether the photo was stored offline or registered.
 * A long press on a card asks for confirmation and then sends the row's position to the
 * RemoveClickFinAcompanamiento listener. The list is held by reference and replaced only through
 * notifyData, so a deleted item stays on screen until the owner passes the updated list back.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.NovedadesPojo;
import com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.Interface.RemoveClickListner;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;

public class NovedadesAdapter extends RecyclerView.Adapter<NovedadesAdapter.RecyclerViewHolder> {
    ArrayList<NovedadesPojo> NovedadesPojoArrayList = new ArrayList<>();
    int mLastPosition = 0;
    private RemoveClickListner.RemoveClickFinAcompanamiento mListner;
    private String estadoEnvio = "";

    /**
     * Keeps the given list by reference and the listener that receives observation delete
     * requests.
     */
    public NovedadesAdapter(ArrayList<NovedadesPojo> dataArrayList, RemoveClickListner.RemoveClickFinAcompanamiento mListner) {
        this.NovedadesPojoArrayList = dataArrayList;
        this.mListner = mListner;
    }

    /**
     * Replaces the list reference and redraws every row; without this call a deletion made by the
     * listener is not reflected.
     */
    public void notifyData(ArrayList<NovedadesPojo> myList) {
        this.NovedadesPojoArrayList = myList;
        this.notifyDataSetChanged();
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_novedad,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // This resource is shown only until the Glide request at the end of the bind replaces it
        // with the placeholder and then the loaded image.
        holder. imagen.setImageResource(NovedadesPojoArrayList.get(position).getImagen());
        holder.textViewNumFoto.setText("Foto # "+String.valueOf(position+1));
        // Only the exact string "0" counts as offline; any other value, including an empty string,
        // reads "Foto registrada". A null status throws NullPointerException because equals is
        // called on it.
        if(NovedadesPojoArrayList.get(position).getEstadoEnvio().equals("0")){
            holder.textViewMensajeFoto.setText("Foto Almacenada Offline");
        }else{
            holder.textViewMensajeFoto.setText("Foto registrada");
        }
        // The observation text is shown exactly as stored in the model.
        holder.textViewObservacion.setText(NovedadesPojoArrayList.get(position).getObservacion());

        // Same thumbnail treatment as the gallery adapters: logo while loading and on error,
        // 50x50, center crop, no animation, circular clip.
        Glide.with(holder.context).load(NovedadesPojoArrayList.get(position).getUrl())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .override(50,50)
                .centerCrop()
                .dontAnimate()
                .bitmapTransform(new CircleTransform(holder.context))
                .into(holder.imagen);
        // Records the position bound last, which after scrolling back up is an earlier row, not
        // the end of the list.
        mLastPosition = position;
    }

    @Override
    public int getItemCount() {
        return NovedadesPojoArrayList.size();
    }



    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imagen;
        private final TextView textViewMensajeFoto;
        private final TextView textViewNumFoto;
        private final TextView textViewObservacion;
        private CardView mainLayout;
        Context context;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The item view's context serves both Glide and the confirmation dialog.
            context = itemView.getContext();
            this.imagen = itemView.findViewById(R.id.idImageniewNovedad);
            textViewObservacion = (TextView) itemView.findViewById(R.id.idTextviewObservacion);
            textViewMensajeFoto = (TextView) itemView.findViewById(R.id.idTextViewMensajeFoto);
            textViewNumFoto = (TextView) itemView.findViewById(R.id.idTextviewNumFoto);
            mainLayout = itemView.findViewById(R.id.cardImagen1);

            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Setting cancelable to false means the dialog closes only through its "Yes"
                    // or "No" buttons.
                    builder.setMessage("¿Esta seguro que desea eliminar ésta Novedad?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    // Passes the holder's position to onRemoveClickNovedades; this
                                    // adapter's list is not changed here.
                                    mListner.onRemoveClickNovedades( getPosition());
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.setTitle("Eliminar Novedad");
                    alert.show();
                    // Returning false leaves the long-click event unconsumed after the dialog is
                    // shown.
                    return false;
                }

            });

        }
    }

}
