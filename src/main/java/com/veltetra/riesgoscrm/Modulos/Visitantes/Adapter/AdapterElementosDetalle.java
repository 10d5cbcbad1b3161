/*
 * Shows the details of elementos in a vertical list, one card per item with registration date,
 * entry zone, serial, brand, observations, an optional until-date and a circular photo.
 * AdapterElementos fills it with a single copied item inside its detail dialog.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoElementos;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterElementosDetalle extends RecyclerView.Adapter<AdapterElementosDetalle.RecyclerViewHolder> {


    Context context;
    private List<PojoElementos> pojoElementos = new ArrayList<>();

    /**
     * Keeps the caller's list reference and the context; the context is used for inflation and for
     * Glide.
     */
    public AdapterElementosDetalle(Context context, List<PojoElementos> pojoElementos) {
        this.pojoElementos = pojoElementos;
        this.context = context;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_elementos_detalles, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {


        // Sets the drawable resource first; the Glide load further down replaces it with the URL
        // image or, on failure, the logo.
        holder.imagen.setImageResource(pojoElementos.get(position).getImagen());


        System.out.println("fec"+pojoElementos.get(position).getFechaRegistro());
        // Date is set only when present, so a null date leaves whatever text the layout or a
        // recycled holder had.
        if(pojoElementos.get(position).getFechaRegistro()!=null){
            holder.textViewFechaRegistro.setText(pojoElementos.get(position).getFechaRegistro());
        }

        holder.textViewZonaIngreso.setText(pojoElementos.get(position).getZonaIngreso());
        holder.textViewSerial.setText(pojoElementos.get(position).getSerial());
        holder.textViewMarca.setText(pojoElementos.get(position).getMarca());
        holder.textViewObservaciones.setText(pojoElementos.get(position).getObservacion());

        // Until-date is shown only for owner id "2"; the owner id must be non-null or this throws.
        if (pojoElementos.get(position).getIdPropietario().equals("2")) {
            holder.textViewFechaHasta.setText(pojoElementos.get(position).getFechaHasta());
        }

        // Loads the item URL cropped to the center and rounded by CircleTransform, with the logo
        // shown while loading and on error, and without the fade animation.
        Glide.with(context)
                .load(pojoElementos.get(position).getUrl())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .centerCrop()
                .dontAnimate()
                .bitmapTransform(new CircleTransform(context))
                .into(holder.imagen);
    }


    @Override
    public int getItemCount() {
        return pojoElementos.size();
    }

    /**
     * Caches the card's image and text views so binding does no lookups.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        //Imagen
        private final ImageView imagen;

        private final TextView textViewFechaRegistro;
        private final TextView textViewSerial;
        private final TextView textViewMarca;
        private final TextView textViewZonaIngreso;
        private final TextView textViewFechaHasta;
        private final TextView textViewObservaciones;


        public RecyclerViewHolder(View view) {
            super(view);
            // Get controls
            imagen = (ImageView) view.findViewById(R.id.idImageniewGalery);
            textViewFechaRegistro = view.findViewById(R.id.idTextviewFechaRegistro);
            textViewSerial = view.findViewById(R.id.idTextviewSerial);
            textViewMarca = view.findViewById(R.id.idTextviewMarca);
            textViewZonaIngreso = view.findViewById(R.id.idTextviewZonaingreso);
            textViewFechaHasta = view.findViewById(R.id.idTextviewFechaHasta);
            textViewObservaciones = view.findViewById(R.id.idTextviewObservaciones);


        }
    }
}
