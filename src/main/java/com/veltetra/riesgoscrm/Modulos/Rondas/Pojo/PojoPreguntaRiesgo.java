/*
 * Holds one question of a round point, fixed by the constructor through its point and question ids
 * and names, together with the answer the screen changes through setters. The four identity fields
 * have getters only. The answer fields start at the defaults set in their declarations, and
 * getOpcionNovedadCast turns the novelty flag into the number form.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.Pojo;

import android.net.Uri;

/**
 * One question of a round point plus the answer the user gives on screen. A new item is
 * unanswered, without novelty, with an empty observation and the "sinfoto.jpg" photo sentinel.
 */
public class PojoPreguntaRiesgo {

    String ID_Puntos;
    String nombrePunto;
    String idPreguntas;
    String pregunta;

    /**
     * Answer state the screen changes through setters; these defaults are what an item keeps if
     * the user never touches it.
     */
    boolean respondido = false;
    boolean opcionNovedad = false;
    String respuestaNovedad = "";
    String nombrefoto = "sinfoto.jpg";
    /**
     * Has no default, so it stays null until setUri is called; toString then prints "uri=null".
     */
    Uri uri;

    public PojoPreguntaRiesgo(String idpunto, String nombrepunto, String idpreguntas, String pregunta) {
        this.ID_Puntos = idpunto;
        this.nombrePunto = nombrepunto;
        this.idPreguntas = idpreguntas;
        this.pregunta = pregunta;
    }

    public String getID_Puntos() {
        return ID_Puntos;
    }

    public String getNombrePunto() {
        return nombrePunto;
    }

    public String getIdPreguntas() {
        return idPreguntas;
    }

    public String getPregunta() {
        return pregunta;
    }

    public boolean getRespondido() {
        return respondido;
    }

    public void setRespondido(boolean respondido) {
        this.respondido = respondido;
    }

    public boolean getOpcionNovedad() {
        return opcionNovedad;
    }

    public void setOpcionNovedad(boolean opcionNovedad) {
        this.opcionNovedad = opcionNovedad;
    }

    /**
     * The answer as sent to the server: 1 for "Con Novedad", 0 otherwise.
     */
    public int getOpcionNovedadCast() {
        // Example: a new item returns 0; after setOpcionNovedad(true) it returns 1.
        if (this.opcionNovedad) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getRespuestaNovedad() {
        return respuestaNovedad;
    }

    public void setRespuestaNovedad(String respuestaNovedad) {
        this.respuestaNovedad = respuestaNovedad;
    }

    public String getNombrefoto() {
        return nombrefoto;
    }

    public void setNombrefoto(String nombrefoto) {
        this.nombrefoto = nombrefoto;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // Prints all nine fields, including the answer state, so a logged item shows both what was
        // asked and what was answered.
        return "PojoPreguntaRiesgo{" +
                "ID_Puntos='" + ID_Puntos + '\'' +
                ", nombrePunto='" + nombrePunto + '\'' +
                ", idPreguntas='" + idPreguntas + '\'' +
                ", pregunta='" + pregunta + '\'' +
                ", respondido=" + respondido +
                ", opcionNovedad=" + opcionNovedad +
                ", respuestaNovedad='" + respuestaNovedad + '\'' +
                ", nombrefoto='" + nombrefoto + '\'' +
                ", uri=" + uri +
                '}';
    }
}
