/*
 * Shows detail rows for a list of PojoElemento items and lets the user retake an item's photo with
 * the camera. The type string given at construction chooses the layout. For the entry-registration
 * tag, the date and zone sections are hidden and the row shows serial, brand, notes and a circular
 * Glide image, loaded from the item's Uri or, when that is null, from its path. A long press on
 * the image creates a new file under the gallery directory, launches the camera to write into it,
 * and reports the file and its content Uri to the ListenerHolder under the owner-supplied
 * position.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment.FragmentRegistroEntrada;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElemento;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Adapter para elementos de los detales los Elementos (Ingreso Empaque)

public class AdapterDetalleElemento extends RecyclerView.Adapter<AdapterDetalleElemento.ViewHolder>{

    /**
     * The constructor replaces this default with the caller's list reference, so rows reflect
     * whatever that list holds when bound.
     */
    private List<PojoElemento> pojoElementoList = new ArrayList<>();
    /**
     * Must be non-null, because each bind calls equals on it to pick the layout.
     */
    private String tipoRegistroElemento;
    private Context context;
    /**
     * Receives the new photo's Uri and file, and supplies the Uri or path that the refresh button
     * reloads.
     */
    ListenerHolder listenerHolder;
    /**
     * Position in the owner's list, not in this adapter's list. AdapterElementos passes the index
     * of the card whose dialog opened, e.g. 3, while this adapter's single row is at position 0.
     * Camera and listener calls use this value, not the bound position.
     */
    int Pos;

    //Camara
    boolean TomaFotografiaElemento = false;
    /**
     * Replaced on every long press with a fresh name built from GetFecha.
     */
    private String NombreFotoElemento = "sinfoto.jpg";
    /**
     * Built once per adapter from the external storage root and StringConfig.NombreDirectorio. It
     * ends with a slash, so a file name can be appended directly.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() +"/"+  StringConfig.NombreDirectorio +"/" ;
    /**
     * Hold the file and Uri from the latest long press; each new press overwrites them.
     */
    private File fotoFileElemento;
    private Uri contentUriElemento;

    public AdapterDetalleElemento(List<PojoElemento> pojoElementoList, String tipoRegistroElemento, Context context, ListenerHolder listenerHolder, int pos){
        Log.v("pos",""+pos);
        this.pojoElementoList = pojoElementoList;
        this.tipoRegistroElemento = tipoRegistroElemento;
        this.context = context;
        this.listenerHolder = listenerHolder;
        this.Pos = pos;
    }

    /**
     * Callback contract for the adapter that owns the item being photographed.
     */
    public interface ListenerHolder {
        String onActualizarPath();
        Uri onActualizarUri();
        /**
         * Called right after the camera intent is sent, so the item points at the file before the
         * camera has written it.
         */
        void ActualizarFotoElemento(int POS, Uri esquemaUri, File file); //actualiza
    }

    @NonNull
    @Override
    public AdapterDetalleElemento.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_elementos_detalles, parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        Log.v("pojoElemento", String.valueOf(pojoElementoList));

        Log.v("tipoRegistroElemento", tipoRegistroElemento);

        if(tipoRegistroElemento.equals(StringConfig.tagRegistroEntrada)){

            Log.v("serial",pojoElementoList.get(position).getSerial());
            Log.v("marca",pojoElementoList.get(position).getMarca());
            Log.v("observaciones", ""+ pojoElementoList.get(position).getObservaciones());

            holder.linearLayoutFechaRegistro.setVisibility(View.GONE);
            holder.linearLayoutZonaIngreso.setVisibility(View.GONE);
            holder.linearLayoutFechaLimite.setVisibility(View.GONE);

            // A drawable resource is shown first; the Glide load below replaces it once the image
            // arrives.
            holder.imagen.setImageResource(pojoElementoList.get(position).getImagen());
            holder.textViewSerial.setText(pojoElementoList.get(position).getSerial());
            holder.textViewMarca.setText(pojoElementoList.get(position).getMarca());
            holder.textViewObservaciones.setText(pojoElementoList.get(position).getObservaciones());

            Log.v("pojoElementoUri", ""+ pojoElementoList.get(position).getUrl());
            Log.v("pojoElementoPath", ""+ pojoElementoList.get(position).getPath());

            // A Uri set by the camera flow takes priority over the stored path.
            if(pojoElementoList.get(position).getUrl() == null){
                // The logo serves as both placeholder and error image, and CircleTransform crops
                // the result to a circle.
                Glide.with(context)
                        .load( pojoElementoList.get(position).getPath())
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .centerCrop()
                        .dontAnimate()
                        .bitmapTransform(new CircleTransform(context))
                        .into(holder.imagen);
            }else{
                Glide.with(context)
                        .load( pojoElementoList.get(position).getUrl())
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .centerCrop()
                        .dontAnimate()
                        .bitmapTransform(new CircleTransform(context))
                        .into(holder.imagen);
            }

        }else{
            // Only the section visibility changes here. The text views are not filled for this
            // type.
            holder.linearLayoutFechaRegistro.setVisibility(View.VISIBLE);
            holder.linearLayoutZonaIngreso.setVisibility(View.VISIBLE);
            holder.linearLayoutFechaLimite.setVisibility(View.VISIBLE);
        }

        // Attached on every bind, whatever the type, so the photo can be retaken from any row.
        holder.imagen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The cast requires the adapter's context to be an Activity, or a
                // ClassCastException is thrown.
                Activity activity = (Activity) context;
                GetFecha getFecha = new GetFecha(context);

                TomaFotografiaElemento = true;
                NombreFotoElemento = getFecha.getCodeFoto() + ".jpg";
                fotoFileElemento = new File(Directorio_Galeria + NombreFotoElemento);

                //Capturar una foto con la aplicacion de camara
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //Dar permisos de salida
                contentUriElemento = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFileElemento);
                // EXTRA_OUTPUT makes the camera app write the full-size image to this content Uri
                // instead of returning a thumbnail.
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, contentUriElemento);

                intent1.putExtra("NombreFotoElemento", contentUriElemento);
                intent1.putExtra("fotoFileElemento", fotoFileElemento);
                intent1.putExtra("contentUriElemento", contentUriElemento);
                // The result goes to the activity's onActivityResult with request code 155. The
                // extras above travel with the request intent only.
                activity.startActivityForResult(intent1, 155); //Envio a la camara
                // This static field tells the result handling which owner item the new photo
                // belongs to.
                FragmentRegistroEntrada.PocisionElemento = Pos;
                listenerHolder.ActualizarFotoElemento(Pos, contentUriElemento, fotoFileElemento);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        holder.imagenRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds every row before the image below is reloaded.
                notifyDataSetChanged();

                Log.v("CLICK REFRESH", String.valueOf(listenerHolder.onActualizarUri()));
                // onActualizarUri is called again here. A null Uri falls back to the listener's
                // path, the same rule the bind uses.
                if(listenerHolder.onActualizarUri() == null){
                    Glide.with(context)
                            .load( listenerHolder.onActualizarPath())
                            .placeholder(R.drawable.logo)
                            .error(R.drawable.logo)
                            .centerCrop()
                            .dontAnimate()
                            .bitmapTransform(new CircleTransform(context))
                            .into(holder.imagen);
                }else{
                    Glide.with(context)
                            .load( listenerHolder.onActualizarUri())
                            .placeholder(R.drawable.logo)
                            .error(R.drawable.logo)
                            .centerCrop()
                            .dontAnimate()
                            .bitmapTransform(new CircleTransform(context))
                            .into(holder.imagen);
                }


            }
        });
    }
    @Override
    public int getItemCount() {
        // One row per list entry; AdapterElementos always passes a one-entry list.
        return pojoElementoList.size();
    }


    /**
     * Caches the row's views so binds avoid repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView imagen;
        private final TextView textViewFechaRegistro;
        private final TextView textViewSerial;
        private final TextView textViewMarca;
        private final TextView textViewZonaIngreso;
        private final TextView textViewFechaHasta;
        private final TextView textViewObservaciones;
        private final LinearLayout linearLayoutZonaIngreso;
        private final LinearLayout linearLayoutFechaRegistro;
        private final LinearLayout linearLayoutFechaLimite;
        private final ImageView imagenRefresh;

        public ViewHolder(final View itemView) {
            super(itemView);

            imagen = (ImageView) itemView.findViewById(R.id.idImageniewGalery);
            textViewFechaRegistro = itemView.findViewById(R.id.idTextviewFechaRegistro);
            textViewSerial = itemView.findViewById(R.id.idTextviewSerial);
            textViewMarca = itemView.findViewById(R.id.idTextviewMarca);
            textViewZonaIngreso = itemView.findViewById(R.id.idTextviewZonaingreso);
            textViewFechaHasta = itemView.findViewById(R.id.idTextviewFechaHasta);
            textViewObservaciones = itemView.findViewById(R.id.idTextviewObservaciones);
            linearLayoutZonaIngreso  = itemView.findViewById(R.id.idLinearLayoutZonaIngreso);
            linearLayoutFechaRegistro = itemView.findViewById(R.id.idLinearLayoutFechaRegistro);
            linearLayoutFechaLimite = itemView.findViewById(R.id.idLinearLayoutFechaLimitePrestamo);
            imagenRefresh = itemView.findViewById(R.id.idImagenRefresh);

            // The refresh button starts hidden in every row, so its click handler runs only if
            // something makes it visible.
            imagenRefresh.setVisibility(View.GONE);
        }
    }
}
