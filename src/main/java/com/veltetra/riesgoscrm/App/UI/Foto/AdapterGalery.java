/*
 * Shows a list of PojoGalery items as cards. Each card has a caption numbered from its position
 * and a small round image that Glide loads from the item's URL. The adapter keeps the caller's
 * list by reference and never changes it. A long press on a card opens a yes/no dialog. Confirming
 * with "Si" only hands the card's position to the RemoveClickItem given at construction, so the
 * caller must remove the item and notify the adapter itself.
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

public class AdapterGalery extends RecyclerView.Adapter<AdapterGalery.RecyclerViewHolder> {

    /**
     * Holds the same list object the caller passed, so edits the caller makes appear after a
     * notify call; the empty list created here is replaced in the constructor.
     */
    ArrayList<PojoGalery> pojoGaleries = new ArrayList<>();

    /**
     * Must not be null, because it is called directly when the user confirms a deletion.
     */
    private  RemoveClickListenerItem.RemoveClickItem removeClickItem;
    private int mLastPosition =0;

    public AdapterGalery(ArrayList<PojoGalery> pojoGaleries,RemoveClickListenerItem.RemoveClickItem removeClickItem){
        this.pojoGaleries = pojoGaleries;
        this.removeClickItem = removeClickItem;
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
        // Shows the item's own drawable first; Glide then swaps in the logo placeholder while
        // loading (and on error), and finally the loaded image.
        holder.imagen.setImageResource(pojoGaleries.get(position).getImagen());
        // Number is one-based: position 0 shows "Foto # 1", position 4 shows "Foto # 5".
        holder.textViewImagen.setText("Foto # "+(position+1));
        // Decodes at 50x50, crops to fill that square, then CircleTransform makes it round;
        // dontAnimate makes the swap from placeholder immediate.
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
     * Inner, not static, so the long-press handler can reach the adapter's removeClickItem.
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
            // Set once per holder rather than per bind, so it reads the position when used instead
            // of capturing one.
            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // setCancelable(false) means back or outside taps do not close the dialog;
                    // only "Si" or "No" do.
                    builder.setMessage("¿Esta seguro que desea eliminar esta Imagen?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The position is read when "Si" is tapped, so it is the
                                    // holder's position at that moment; for example, the third
                                    // card reports 2.
                                    removeClickItem.onRemoveClickFotos(getPosition());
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
                    alert.setTitle("Eliminar Imagen.");
                    alert.show();

                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });
        }
    }
}
