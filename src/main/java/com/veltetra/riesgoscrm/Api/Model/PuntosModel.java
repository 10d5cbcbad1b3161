/*
 * Holds four string values for one point record, with a getter and setter for each and a
 * constructor that sets all four.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class PuntosModel {
    String idPuntos;
    String Descripcion_Puntos;
    /**
     * Sede_idSede and zona_idzona hold identifiers as plain strings, and nothing here checks them
     * against other records.
     */
    String Sede_idSede;
    String zona_idzona;

    public String getIdPuntos() {
        return idPuntos;
    }

    public void setIdPuntos(String idPuntos) {
        this.idPuntos = idPuntos;
    }

    public String getDescripcion_Puntos() {
        return Descripcion_Puntos;
    }

    public void setDescripcion_Puntos(String descripcion_Puntos) {
        Descripcion_Puntos = descripcion_Puntos;
    }

    public String getSede_idSede() {
        return Sede_idSede;
    }

    public void setSede_idSede(String sede_idSede) {
        Sede_idSede = sede_idSede;
    }

    public String getZona_idzona() {
        return zona_idzona;
    }

    public void setZona_idzona(String zona_idzona) {
        this.zona_idzona = zona_idzona;
    }

    /**
     * Only constructor, so every instance needs all four values in the order idPuntos,
     * descripcion_Puntos, sede_idSede, zona_idzona.
     */
    public PuntosModel(String idPuntos, String descripcion_Puntos, String sede_idSede, String zona_idzona) {
        this.idPuntos = idPuntos;
        Descripcion_Puntos = descripcion_Puntos;
        Sede_idSede = sede_idSede;
        this.zona_idzona = zona_idzona;
    }
}
