/*
 * Shows a read-only list of minuta annotations. Each row is inflated from item_minuta_anotacion
 * and bound to one DataAnotaciones entry's date, user name and annotation text, which are reached
 * through Kotlin synthetic view properties.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataAnotaciones
import com.veltetra.riesgoscrm.R
import kotlinx.android.synthetic.main.item_minuta_anotacion.view.*

class AdapterMinutaAnotacion

    (var listAdapter: List<DataAnotaciones>) : RecyclerView.Adapter<AdapterMinutaAnotacion.TablasViewHolder>() {

    lateinit var galeryAdapter: AdapterFotoMinuta

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterMinutaAnotacion.TablasViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_minuta_anotacion, parent, false)

        return TablasViewHolder(view)

    }

    override fun getItemCount(): Int {
        return listAdapter.size
    }

    // Every bind overwrites all three texts, so a recycled row never keeps stale values; position
    // indexes listAdapter directly, so the list must match getItemCount.
    override fun onBindViewHolder(holder: AdapterMinutaAnotacion.TablasViewHolder, position: Int) {


        var datosAdapter: DataAnotaciones = listAdapter[position]


        holder.itemView.idTextViewFecha.text = datosAdapter.sFecha
        holder.itemView.idTextViewUsuario.text = datosAdapter.sNombreUsuario
        holder.itemView.idTextViewObservacion.text = datosAdapter.sAnotacion




    }

    // The holder stores no view references, so each bind looks its views up through itemView.
    inner class TablasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
