/*
 * Holds nine Strings: idPregunta, ID_Puntos, nfc, nombre_punto, punto_supervisor,
 * consecutivopregunta, Pregunta, idPreguntas and Aspecto_Seguridad. The single nine-argument
 * constructor fills every field, and getters read them back.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class PreguntaRiesgoModel {

    String idPregunta;
    String ID_Puntos;
    String nfc;
    String nombre_punto;
    String punto_supervisor;
    String consecutivopregunta;
    String Pregunta;
    /**
     * Kept separate from idPregunta. The constructor fills each from its own argument and each has
     * its own getter, so the two must not be treated as the same value.
     */
    String idPreguntas;
    String Aspecto_Seguridad;

    /**
     * The parameter order differs from the field order: idPreguntas comes seventh, before pregunta
     * in eighth place. Since all nine are Strings, a caller who follows the field order compiles
     * fine but stores the id as Pregunta and the text as idPreguntas.
     */
    public PreguntaRiesgoModel(String idPregunta, String ID_Puntos, String nfc, String nombre_punto, String punto_supervisor, String consecutivopregunta, String idPreguntas, String pregunta, String aspecto_Seguridad) {
        this.idPregunta = idPregunta;
        this.ID_Puntos = ID_Puntos;
        this.nfc = nfc;
        this.nombre_punto = nombre_punto;
        this.punto_supervisor = punto_supervisor;
        this.consecutivopregunta = consecutivopregunta;
        Pregunta = pregunta;
        this.idPreguntas = idPreguntas;
        Aspecto_Seguridad = aspecto_Seguridad;
    }

    public void setidPreguntas(String idPreguntas) {

    }

    public String getidPreguntas() {
        return idPreguntas;
    }

    public String getPregunta() {
        return Pregunta;
    }

    public void setPregunta(String pregunta) {
    }

    public String getAspecto_Seguridad() {
        return Aspecto_Seguridad;
    }

    public void setAspecto_Seguridad(String aspecto_Seguridad) {
    }

    public String getidPregunta() {
        return idPregunta;
    }

    public void setidPregunta(String idPregunta) {
        this.idPregunta = idPregunta;
    }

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

    public String getconsecutivopregunta() {
        return consecutivopregunta;
    }

    public void setconsecutivopregunta(String consecutivopregunta) {
        this.consecutivopregunta = consecutivopregunta;
    }

    public String getPunto_supervisor() {
        return punto_supervisor;
    }

    public void setPunto_supervisor(String punto_supervisor) {
        this.punto_supervisor = punto_supervisor;
    }
}
