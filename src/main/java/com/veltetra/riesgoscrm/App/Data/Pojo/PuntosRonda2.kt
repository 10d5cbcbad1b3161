/*
 * Holds one patrol-point record that Gson maps from JSON, each field read from the key in its
 * annotation.
 */
package com.veltetra.riesgoscrm.App.Data.Pojo

import com.google.gson.annotations.SerializedName

data class PuntosRonda2(
    @SerializedName("ID_Puntos")
    var ID_Puntos: String,
    @SerializedName("idSede")
    val idSede: String,
    @SerializedName("nfc")
    val nfc: String,
    @SerializedName("nombre_punto")
    val nombre_punto: String,
    @SerializedName("punto_supervisor")
    val punto_supervisor: String,
    @SerializedName("Riesgo")
    val Riesgo: String,
    @SerializedName("Zonas")
    val Zonas: String,
) {
    /**
     * Because it is declared in the body, id is left out of the data-class equals, hashCode and
     * copy.
     */
    @SerializedName("id")
    var id: Int = 0

    override fun toString(): String {
        // Overrides the generated toString so the output also shows id, which the data class would
        // otherwise leave out.
        return "PuntosRonda(ID_Puntos='$ID_Puntos', idSede='$idSede', nfc='$nfc', nombre_punto='$nombre_punto', " +
            "punto_supervisor='$punto_supervisor', Riesgo='$Riesgo', Zonas='$Zonas', id=$id)"
    }
}
