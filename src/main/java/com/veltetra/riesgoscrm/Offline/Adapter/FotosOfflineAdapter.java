/*
 * Lists pending offline photo records in a RecyclerView, one card per record showing the visit
 * name, the visit id and a round thumbnail decoded from the photo file on disk. The adapter keeps
 * the caller's list and changes it in place. A long press on a card opens a dialog whose delete
 * action removes the record from BDFotosOffline and from the list, then starts
 * ActivityOfflinePendientes again.
 */
package com.veltetra.riesgoscrm.Offline.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.App.Util.Util;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.Offline.View.ActivityOfflinePendientes;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FotosOfflineAdapter extends RecyclerView.Adapter<FotosOfflineAdapter.ViewHolder> {

    Dialog dialog;

    /**
     * Replaced by the caller's list in the constructor. Deleting shrinks that same list object, so
     * the caller's reference sees the removal.
     */
    List<FotosPendietesPojo> fotosPendietesPojos = new ArrayList<>();
    Context context;
   public FotosOfflineAdapter(Context context, List<FotosPendietesPojo> fotosPendietesPojos){
      this.fotosPendietesPojos = fotosPendietesPojos;
      this.context = context;
   }


   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_layout_fotos_pendientes,parent, false);
      return new ViewHolder(view);
   }


   @Override
   public void onBindViewHolder(final ViewHolder holder, final int position) {
      // Built first so that a missing file can append its warning. For example, id 12 with no file
      // gives "ID Visita: # 12(Foto no existe en el directorio.)".
      String idVisita = "ID Visita: # " + fotosPendietesPojos.get(position).getIdVisita();

      // getUriList is used as a file path. The file is read on the binding thread only if it
      // exists; otherwise htmlString stays empty.
      File imgFile1 = new  File(fotosPendietesPojos.get(position).getUriList());
      String htmlString = "" ;
      if(imgFile1.exists()){

         htmlString = Util.ReadFile(imgFile1);

      }else{
         idVisita = idVisita + "(Foto no existe en el directorio.)";
      }
      holder.imageViewPhoto.setImageURI(Uri.fromFile(imgFile1));
      holder.textViewNameVisita.setText("Visita: " + fotosPendietesPojos.get(position).getNombreVisita());
      holder.textViewIdVisita.setText(idVisita);

      // Glide decodes the bytes built from the file contents, scales them to 50x50 with a center
      // crop and a circle transform, and replaces whatever setImageURI put in the view. It falls
      // back to logo_square_blue when loading fails.
      Glide.with(holder.context).load(Util.convertTobyte(htmlString)).error(R.drawable.logo_square_blue).override(50, 50).centerCrop().dontAnimate().bitmapTransform(new CircleTransform(holder.context)).into(holder.imageViewPhoto);
      // Returning false leaves the long click unconsumed. The position captured at bind time
      // drives both the database delete and the list removal.
      holder.cvItem.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View view) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("\u00bfQue desea hacer?");
            builder.addButton("Eliminar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  // The stored record is matched by visit id, file path and user id together.
                  BDFotosOffline bd = new BDFotosOffline(context);
                  bd.borrarRegistroOffline(fotosPendietesPojos.get(position).getIdVisita(), fotosPendietesPojos.get(position).getUriList(),
                          fotosPendietesPojos.get(position).getIdUser());
                  fotosPendietesPojos.remove(position);
                  notifyDataSetChanged();
                  dialog.dismiss();
                  // Once the list is updated, the pending screen is started again.
                  Intent intent = new Intent(context, ActivityOfflinePendientes.class);
                  context.startActivity(intent);

               }
            });

            builder.show();
            return false;
         }
      });
   }


   @Override
   public int getItemCount() {
      return fotosPendietesPojos.size();
   }

   public class ViewHolder extends RecyclerView.ViewHolder {
      TextView textViewNameVisita ;
      TextView textViewIdVisita ;
      Context context ;
      ImageView imageViewPhoto ;
      CardView cvItem ;
      public ViewHolder(View itemView) {
         super(itemView);
         context = itemView.getContext();
         // Installs a permit-all StrictMode policy on the thread that creates holders, so the
         // synchronous file reads in onBindViewHolder are not flagged there.
         StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
         StrictMode.setThreadPolicy(policy);
         textViewNameVisita = (TextView) itemView.findViewById(R.id.idTextviewNameVisita) ;
         textViewIdVisita = (TextView) itemView.findViewById(R.id.idTextviewIdVisita) ;
         imageViewPhoto = (ImageView) itemView.findViewById(R.id.idImageniewFoto) ;
         cvItem = (CardView) itemView.findViewById(R.id.idCardviewFotosPendientes) ;

      }
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);

   }
}
