/*
 * Holds an outcome: a boolean status flag plus a message string.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta.data

data class DataReponseMinuta(
    var estado:Boolean,
    val sMensaje:String
)
