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
import com.veltetra.riesgoscrm.App.Util.CircleTransform
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataAnexos
import com.veltetra.riesgoscrm.R

/**
 * Read-only attachment list: the list is never changed here, and a long-pressed attachment is
 * handed to the caller through CallbackAdapterFoto.
 */
class AdapterFotoMinutaLectura
//Listas para el recyvlerview de galeria

(val pojoGaleries : List<DataAnexos>, val callbackInterface: CallbackAdapterFoto) : RecyclerView.Adapter<AdapterFotoMinutaLectura.RecyclerViewHolder>() {


    private var mLastPosition = 0 //Variable donde se guarda la posicion donde se encuaentra los datos


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // This method creates View Holder for every row of the list

        //A continuación vamos a inflar el layout item_layout_foto_horizontal.xml
        //para cada anexo de la lista
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout_foto_horizontal, parent, false)
        return RecyclerViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {


        // Caption joins the 1-based number and the origin type; position 2 with sTipoOrigen "A"
        // shows "Foto # 3 - A".
        holder.textViewImagen.text="Foto # "+(position+1) + " - "+ pojoGaleries[position].sTipoOrigen

        // sNombreAnexo is the image source Glide loads, and the same value is passed to
        // mostrarFoto.
        Glide.with(holder.context)
            .load(pojoGaleries[position].sNombreAnexo)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .override(50,50)
            .centerCrop()
            .dontAnimate()
            .bitmapTransform(CircleTransform(holder.context))
            .into(holder.imagen)


        // The listener sits on the image only, so a long press on the rest of the card does
        // nothing.
        holder.imagen.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {

                callbackInterface.mostrarFoto(pojoGaleries[position].sNombreAnexo)

                // Returning true consumes the long press, so no further long-click handling runs.
                return true
            }

        })


        mLastPosition=position




    }

    // Se obtiene el tamaño total de los anexos
    override fun getItemCount(): Int {
        return pojoGaleries.size
    }


    //Se instancian las vistas de cada anexo
    inner class RecyclerViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        var context: Context = itemView.context

        val imagen=itemView.findViewById(R.id.idImageniewGalery) as ImageView
        val textViewImagen=itemView.findViewById(R.id.idTextviewGaleryNamePhoto) as TextView

        val mainLayout = itemView.findViewById(R.id.cardImagen1) as CardView

    }

    interface CallbackAdapterFoto{

        /**
         * Receives the sNombreAnexo of the attachment that was long-pressed.
         */
        fun mostrarFoto(nombre: String)

    }


}
