/*
 * Holds one attachment record, with Gson mapping each JSON key to its Kotlin property.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta.data

import com.google.gson.annotations.SerializedName

data class DataAnexos(
    @SerializedName("idMinutaAnexos")
    var id:Int = 0,
    @SerializedName("nombre_anexo")
    val sNombreAnexo:String,
    @SerializedName("TipoOrigen")
    val sTipoOrigen:String
)
