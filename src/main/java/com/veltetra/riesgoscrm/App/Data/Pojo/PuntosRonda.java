/*
 * Holds one round point as Gson builds it from JSON, with every value, the IDs and the nfc tag
 * included, kept as a String. Each @SerializedName key must match the payload key exactly, case
 * included, so "Riesgo" and "Zonas" are expected capitalized. A key missing from the payload
 * leaves its field null.
 */
package com.veltetra.riesgoscrm.App.Data.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the private fields directly by reflection after using the implicit no-argument
 * constructor, so the getters and setters serve only code that reads or edits the object
 * afterwards.
 */
public class PuntosRonda {

    @SerializedName("ID_Puntos")
    private String ID_Puntos;

    @SerializedName("idSede")
    private String idSede;

    @SerializedName("nfc")
    private String nfc;

    @SerializedName("nombre_punto")
    private String nombre_punto;

    @SerializedName("punto_supervisor")
    private String punto_supervisor;

    @SerializedName("Riesgo")
    private String Riesgo;

    @SerializedName("Zonas")
    private String Zonas;

    public String getID_Puntos() {
        return ID_Puntos;
    }

    public void setID_Puntos(String ID_Puntos) {
        this.ID_Puntos = ID_Puntos;
    }

    public String getIdSede() {
        return idSede;
    }

    public void setIdSede(String idSede) {
        this.idSede = idSede;
    }

    public String getNfc() {
        return nfc;
    }

    public void setNfc(String nfc) {
        this.nfc = nfc;
    }

    public String getNombre_punto() {
        return nombre_punto;
    }

    public void setNombre_punto(String nombre_punto) {
        this.nombre_punto = nombre_punto;
    }

    public String getPunto_supervisor() {
        return punto_supervisor;
    }

    public void setPunto_supervisor(String punto_supervisor) {
        this.punto_supervisor = punto_supervisor;
    }

    public String getRiesgo() {
        return Riesgo;
    }

    public void setRiesgo(String riesgo) {
        Riesgo = riesgo;
    }

    public String getZonas() {
        return Zonas;
    }

    public void setZonas(String zonas) {
        Zonas = zonas;
    }

    @Override
    public String toString() {
        // A null field prints as 'null', the same as a field holding that word, so this output
        // cannot tell the two apart.
        return "PuntosRonda{" +
                "ID_Puntos='" + ID_Puntos + '\'' +
                ", idSede='" + idSede + '\'' +
                ", nfc='" + nfc + '\'' +
                ", nombre_punto='" + nombre_punto + '\'' +
                ", punto_supervisor='" + punto_supervisor + '\'' +
                ", Riesgo='" + Riesgo + '\'' +
                ", Zonas='" + Zonas + '\'' +
                '}';
    }
}
