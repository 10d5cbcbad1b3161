/*
 * Carries seven string values for one round point, each with a getter and setter, and a single
 * constructor that takes all seven. The idSede accessors sit above the field declarations; Java
 * allows this because members can be declared in any order.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class PuntoRondaModel {

    String ID_Puntos;
    String nfc;
    String nombre_punto;

    public String getIdSede() {
        return idSede;
    }

    public void setIdSede(String idSede) {
        this.idSede = idSede;
    }

    String punto_supervisor;
    String idSede;
    String Riesgo;
    String Zonas;

    public String getID_Puntos() {
        return ID_Puntos;
    }

    public void setID_Puntos(String ID_Puntos) {
        this.ID_Puntos = ID_Puntos;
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

    /**
     * The parameter order differs from the field declaration order. Here idSede comes second, so
     * positional callers must pass it right after ID_Puntos and before nfc. This is the only
     * constructor, so no no-argument form exists.
     */
    public PuntoRondaModel(String ID_Puntos, String idSede, String nfc, String nombre_punto, String punto_supervisor, String riesgo, String zonas) {
        this.ID_Puntos = ID_Puntos;
        this.nfc = nfc;
        this.nombre_punto = nombre_punto;
        this.punto_supervisor = punto_supervisor;
        this.idSede = idSede;
        Riesgo = riesgo;
        Zonas = zonas;


    }
}
