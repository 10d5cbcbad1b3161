/*
 * Holds one minuta record, with its nested annotations and attachments, for Gson to map from JSON.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta.data

import com.google.gson.annotations.SerializedName

/**
 * sObservacion carries the Detalle_Minuta text, and the Anotaciones and Anexos arrays become lists
 * of DataAnotaciones and DataAnexos.
 */
data class DataMinuta(
    @SerializedName("idMinuta")
    var id:Int = 0,
    @SerializedName("Fecha")
    val sFecha:String,
    @SerializedName("login")
    val sLogin:String,
    @SerializedName("name")
    val sNombreUsuario:String,
    @SerializedName("origen")
    val sOrigen:String,
    @SerializedName("Detalle_Minuta")
    val sObservacion:String,
    @SerializedName("Anotaciones")
    val aAnotaciones:List<DataAnotaciones>,
    @SerializedName("Anexos")
    val aAnexos:List<DataAnexos>

    )
