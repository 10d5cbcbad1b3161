/*
 * Binds a list of photo URIs to rows that each show a rotated image and a label such as "Foto # 1"
 * for the first item; AdapterEmpaque uses it inside its photo dialog. Each bind loads the file
 * through Glide with both memory and disk caching turned off, so every rebind of a row decodes the
 * photo again.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Adapter;

import android.content.Context;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.veltetra.riesgoscrm.App.Util.RotateTransformation;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterFotosEmpaques extends RecyclerView.Adapter<AdapterFotosEmpaques.ViewHolder> {
    List<Uri> uriListFotos = new ArrayList<>();
    Context context;

    /**
     * Stores the URI list by reference; the given context inflates rows and scopes the Glide
     * loads.
     */
    public AdapterFotosEmpaques(List<Uri> uriListFotos, Context context) {
        this.uriListFotos = uriListFotos;
        this.context = context;
    }

    @Override
    public AdapterFotosEmpaques.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_foto_empaque,parent,false);
        return new AdapterFotosEmpaques.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterFotosEmpaques.ViewHolder holder, final int position) {
        // Labels start at one: position 0 shows "Foto # 1" and position 4 shows "Foto # 5".
        int num = position+1;
        float degrees = 90f;
        float rotacion =holder. imageViewPhotoPack.getRotation();
        // The angle depends on the ImageView's own rotation property, not on the photo: a view at
        // 0 degrees, as a freshly inflated one normally is, gets a 90 degree bitmap rotation, and
        // any other value gets 180.
        if(rotacion == 0){
            degrees = 90f;
        }else{
            degrees = 180f;
        }

        // Skipping the memory cache and using DiskCacheStrategy.NONE forces a fresh decode each
        // time, so a cached bitmap rotated for one angle is never reused for another.
        Glide
                .with(context)
                .load(uriListFotos.get(position))
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new RotateTransformation(context, degrees)})
                .into(holder.imageViewPhotoPack);


        holder.textViewNumPhoto.setText("Foto # "+ num);

    }

    @Override
    public int getItemCount() {
        return uriListFotos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewNumPhoto;
        private final ImageView imageViewPhotoPack;


        public ViewHolder(View itemView) {
            super(itemView);

            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // disk or network work on that thread is not reported; the setting stays in place
            // after the holder is built.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            textViewNumPhoto = (TextView) itemView.findViewById(R.id.idTextviewNumPhotoEmpaque);
            imageViewPhotoPack = itemView.findViewById(R.id.idImageniewFotoEmapaque);

        }
    }
}
