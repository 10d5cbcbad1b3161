/*
 * Shows the photos attached to an observation (novedad) as numbered cards with a round 50x50
 * thumbnail and an "Enviando" label, and lets the user ask to delete one by long-pressing its
 * card. It inflates the same item_layout_foto row and view IDs as GaleryAdapter, but it reports
 * deletions through onRemoveClickFotosObs and resets view visibility on each bind. The list is
 * held by reference and replaced through notifyData; the adapter never edits it, so a deletion
 * shows only after the owner supplies the updated list.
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
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.GaleryNovedadPojo;
import com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.Interface.RemoveClickListner;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;

public class GaleryAdapterNovedad extends RecyclerView.Adapter<GaleryAdapterNovedad.RecyclerViewHolder> {
    ArrayList<GaleryNovedadPojo> GaleryModelArrayList = new ArrayList<>();
    int mLastPosition = 0;
    private RemoveClickListner.RemoveClickAcompanamiento mListner;

    /**
     * Stores the caller's list itself, so items the caller adds to it show up at the next
     * notifyData or rebind.
     */
    public GaleryAdapterNovedad(ArrayList<GaleryNovedadPojo> dataArrayList, RemoveClickListner.RemoveClickAcompanamiento mListner) {
        this.GaleryModelArrayList = dataArrayList;
        this.mListner = mListner;
    }

    /**
     * Swaps in the new list reference and rebinds every row, for example after
     * onRemoveClickFotosObs has removed an entry.
     */
    public void notifyData(ArrayList<GaleryNovedadPojo> myList) {
        this.GaleryModelArrayList = myList;
        this.notifyDataSetChanged();
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_foto,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // All three views are made visible on every bind, so a recycled holder whose views were
        // hidden shows them again.
        holder.imagen.setVisibility(View.VISIBLE);
        holder.textViewLoad.setVisibility(View.VISIBLE);
        holder.textViewImagen.setVisibility(View.VISIBLE);

        // The drawable from the model is shown only until the Glide request below takes over the
        // ImageView.
        holder. imagen.setImageResource(GaleryModelArrayList.get(position).getImagen());
        // Numbering is one-based: position 0 reads "Foto # 1".
        holder.textViewImagen.setText("Foto # "+String.valueOf(position+1));
        // The label is fixed to "Enviando" for every row; no field of the model drives it.
        holder.textViewLoad.setText("Enviando");
        // Loads the model's URL into a round 50x50 center-cropped thumbnail without animation,
        // with the logo drawable shown while loading and when the load fails.
        Glide.with(holder.context).load(GaleryModelArrayList.get(position).getUrl())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .override(50,50)
                .centerCrop()
                .dontAnimate()
                .bitmapTransform(new CircleTransform(holder.context))
                .into(holder.imagen);
        // Keeps only the position bound last, which follows the scroll direction rather than list
        // order.
        mLastPosition = position;
    }

    @Override
    public int getItemCount() {
        return GaleryModelArrayList.size();
    }



    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imagen;
        private final TextView textViewImagen;
        private final TextView textViewLoad;
        private CardView mainLayout;
        Context context;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The row's context is kept for the Glide loads and for building the AlertDialog on
            // long press.
            context = itemView.getContext();
            this.imagen = itemView.findViewById(R.id.idImageniewGalery);
            textViewImagen = (TextView) itemView.findViewById(R.id.idTextviewGaleryNamePhoto);
            textViewLoad = (TextView) itemView.findViewById(R.id.idTextviewGaleryLoad);
            mainLayout = itemView.findViewById(R.id.cardImagen1);

            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // The dialog is not cancelable, so back or an outside tap leaves it open until
                    // a button is pressed.
                    builder.setMessage("¿Esta seguro que desea eliminar ésta Imagen?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    // Sends the holder's position to the observation-photo
                                    // callback, which is different from the one GaleryAdapter
                                    // calls.
                                    mListner.onRemoveClickFotosObs( getPosition());
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.setTitle("Eliminar Imagen");
                    alert.show();
                    // The long click is reported as not handled, which lets other listeners on the
                    // view still receive it.
                    return false;
                }

            });

        }
    }

}
