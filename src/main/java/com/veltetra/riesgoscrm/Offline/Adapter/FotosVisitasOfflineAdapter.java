/*
 * Shows the photos of one visit as numbered items, each labelled "Foto # n" with n the position
 * plus one, for example "Foto # 1" at position 0. Each bind reads the stored file synchronously.
 * Glide then decodes it as a bitmap with memory and disk caching turned off and rotates it with
 * RotateTransformation.
 */
package com.veltetra.riesgoscrm.Offline.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veltetra.riesgoscrm.App.Util.RotateTransformation;
import com.veltetra.riesgoscrm.App.Util.Util;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FotosVisitasOfflineAdapter extends RecyclerView.Adapter<FotosVisitasOfflineAdapter.ViewHolder> {

    Dialog dialog;

    List<FotosPendietesPojo> fotosPendietesPojos = new ArrayList<>();
    Context context;
   public FotosVisitasOfflineAdapter(Context context, List<FotosPendietesPojo> fotosPendietesPojos){
      this.fotosPendietesPojos = fotosPendietesPojos;
      this.context = context;
   }


   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_visita,parent, false);
      return new ViewHolder(view);
   }


   @Override
   public void onBindViewHolder(final ViewHolder holder, final int position) {
      holder.textViewNumPhoto.setText("Foto # " +  (position + 1));
      // The angle comes from the ImageView's rotation property: 0 gives 90 degrees, and any other
      // value, such as 45, gives 180. No code here sets that property itself.
      float angulo;
      if(holder.imageViewPhoto.getRotation() == 0)
         angulo = 90;
      else
         angulo = 180;
      Log.v("angulo foto:",String.valueOf(angulo));
      File imgFile1 = new  File(fotosPendietesPojos.get(position).getUriList());
      String htmlString = "" ;
      // A missing file leaves htmlString empty, and the number label is still shown for that
      // entry.
      if(imgFile1.exists()){

         htmlString = Util.ReadFile(imgFile1);

      }
     // With both caches off, each bind decodes the current file contents with the chosen angle
     // instead of reusing an earlier bitmap.
     Glide
             .with(context)
             .load(Util.convertTobyte(htmlString))
             .asBitmap()
             .skipMemoryCache(true)
             .diskCacheStrategy(DiskCacheStrategy.NONE)
             .transform(new RotateTransformation(context,  angulo))
             .into(holder.imageViewPhoto);
      holder.textViewNumPhoto.setText("Foto # " + (position + 1));
   }


   @Override
   public int getItemCount() {
      return fotosPendietesPojos.size();
   }

   public class ViewHolder extends RecyclerView.ViewHolder {
      TextView textViewNumPhoto ;
      Context context ;
      ImageView imageViewPhoto ;
      public ViewHolder(View itemView) {
         super(itemView);
         context = itemView.getContext();
         // Relaxes StrictMode on the thread that creates holders, so the file reads done while
         // binding on that thread are not flagged.
         StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
         StrictMode.setThreadPolicy(policy);
         textViewNumPhoto = (TextView) itemView.findViewById(R.id.idTextviewNumPhoto) ;
         imageViewPhoto = (ImageView) itemView.findViewById(R.id.idImageniewFotoVisita) ;

      }
   }

}
