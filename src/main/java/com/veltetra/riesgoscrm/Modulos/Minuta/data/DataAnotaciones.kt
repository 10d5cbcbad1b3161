/*
 * Holds one annotation record for Gson; each SerializedName key, not the property name, must match
 * the JSON.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta.data

import com.google.gson.annotations.SerializedName

data class DataAnotaciones(
    @SerializedName("idMinutasAnotaciones")
    var id:Int = 0,
    @SerializedName("login")
    val sLogin:String,
    @SerializedName("name")
    val sNombreUsuario:String,
    @SerializedName("Fecha")
    val sFecha:String,
    @SerializedName("Anotacion")
    val sAnotacion:String

)
