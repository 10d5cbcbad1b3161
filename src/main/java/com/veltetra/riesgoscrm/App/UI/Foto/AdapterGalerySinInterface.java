/*
 * Shows the same card list as AdapterGalery, with round Glide thumbnails and numbered captions,
 * but deletion happens inside the adapter. Confirming the long-press dialog removes the item from
 * the list and redraws all rows. Because the list is the caller's own object, held by reference,
 * that removal also changes the caller's list. Each bind hides the status label, so it never shows
 * here.
 */
package com.veltetra.riesgoscrm.App.UI.Foto;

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
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterGalerySinInterface extends RecyclerView.Adapter<AdapterGalerySinInterface.RecyclerViewHolder> {

    /**
     * Shared with the caller; removals at confirm time edit this same object.
     */
    List<PojoGalery> pojoGaleries = new ArrayList<>();
    private int mLastPosition =0;

    public AdapterGalerySinInterface(List<PojoGalery> pojoGaleries){
        this.pojoGaleries = pojoGaleries;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater =  LayoutInflater.from(context);
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_layout_foto, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.imagen.setImageResource(pojoGaleries.get(position).getImagen());
        // One-based caption with no space: index 0 gives "Foto #1".
        holder.textViewImagen.setText("Foto #"+(position+1));
        // The text is set and then the label is hidden on every bind, so recycled views never show
        // it.
        holder.textViewLoad.setText("Enviando");
        holder.textViewLoad.setVisibility(View.GONE);
        // Decodes at 50x50, crops to fill the square, then CircleTransform rounds it; placeholder
        // and error both show the logo.
        Glide.with(holder.context)
                .load(pojoGaleries.get(position).getUrl())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .override(50,50)
                .centerCrop()
                .dontAnimate()
                .bitmapTransform(new CircleTransform(holder.context))
                .into(holder.imagen);
        mLastPosition = position;

    }

    @Override
    public int getItemCount() {
        return pojoGaleries.size();
    }

    /**
     * Inner, not static, so the dialog can reach pojoGaleries and notifyDataSetChanged of the
     * adapter.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        private final  ImageView imagen;
        private final TextView textViewImagen;
        private final TextView textViewLoad;
        private CardView mainLayout;
        Context context;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            imagen = itemView.findViewById(R.id.idImageniewGalery);
            textViewImagen = itemView.findViewById(R.id.idTextviewGaleryNamePhoto);
            textViewLoad = itemView.findViewById(R.id.idTextviewGaleryLoad);
            mainLayout = itemView.findViewById(R.id.cardImagen1);
            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Not cancelable, so only "Si" or "No" closes it.
                    builder.setMessage("¿Esta seguro que desea eliminar ésta Imagen?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Uses the position at tap time, which must be a valid index:
                                    // removing index 1 from a list of three leaves two items.
                                    pojoGaleries.remove(getPosition());
                                    // Full refresh renumbers captions: after removing index 1 of
                                    // three, the old "Foto #3" rebinds as "Foto #2".
                                    notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //  Action for 'NO' Button
                                    dialog.cancel();
                                }
                            });
                    androidx.appcompat.app.AlertDialog alert = builder.create();
                    //Setting the title manually
                    alert.setTitle("Eliminar Imagen");
                    alert.show();

                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });
        }
    }
}
