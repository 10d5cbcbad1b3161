package com.veltetra.riesgoscrm.Modulos.Minuta.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltetra.riesgoscrm.App.UI.Foto.PojoGalery
import com.veltetra.riesgoscrm.App.Util.CircleTransform
import com.veltetra.riesgoscrm.R

/**
 * Editable gallery that works on the caller's own list, so a long-press removal also shrinks that
 * list.
 */
class AdapterFotoMinuta
//Listas para el recyvlerview de galeria

(var pojoGaleries : ArrayList<PojoGalery>) : RecyclerView.Adapter<AdapterFotoMinuta.RecyclerViewHolder>() {


    private var mLastPosition = 0 //Variable donde se guarda la posicion donde se encuaentra los datos


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // This method creates View Holder for every row of the list

        //A continuación vamos a inflar el layout item_layout_foto.xml para
        //cada foto de la lista
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout_foto, parent, false)
        return RecyclerViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {


        // This resource only shows until the Glide load below replaces it; Glide itself falls back
        // to R.drawable.logo while loading and on error.
        holder.imagen.setImageResource(pojoGaleries[position].imagen)

        // Numbering is 1-based, so position 0 shows "Foto # 1".
        holder.textViewImagen.text="Foto # "+(position+1)

        Glide.with(holder.context)
            .load(pojoGaleries[position].url)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .override(50,50)
            .centerCrop()
            .dontAnimate()
            .bitmapTransform(CircleTransform(holder.context))
            .into(holder.imagen)


        holder.mainLayout.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {

                // Removes by the position bound here; notifyDataSetChanged rebinds every row, so
                // later photos renumber down by one.
                pojoGaleries.removeAt(position)

                notifyDataSetChanged()

                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the card may still run.
                return false
            }

        })


        mLastPosition=position




    }

    // Se obtiene el tamaño total de las fotos
    override fun getItemCount(): Int {
        return pojoGaleries.size
    }


    //Se instancian las vistas de cada foto
    inner class RecyclerViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        var context: Context = itemView.context

        val imagen=itemView.findViewById(R.id.idImageniewGalery) as ImageView
        val textViewImagen=itemView.findViewById(R.id.idTextviewGaleryNamePhoto) as TextView
        val textViewLoad=itemView.findViewById(R.id.idTextviewGaleryLoad) as TextView

        val mainLayout = itemView.findViewById(R.id.cardImagen1) as CardView

    }


}
