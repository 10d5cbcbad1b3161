/*
 * Holds the five text values from the constructor. There are no setters, so they cannot change
 * after construction, and the values are kept as given without null checks.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo;

/**
 * Fila de info_acompanamiento: usuario, fecha, valores del acompanamiento, hora y fecha sin hora.
 */
public class InfoAcomPojo {

    private String idUser;
    private String fecha;
    private String valores;
    private String time;
    private String fechaSinHora;

    /**
     * The argument order must match the field order. All five are Strings, so swapped arguments
     * would still compile.
     */
    public InfoAcomPojo(String idUser, String fecha, String valores, String time, String fechaSinHora) {
        this.idUser = idUser;
        this.fecha = fecha;
        this.valores = valores;
        this.time = time;
        this.fechaSinHora = fechaSinHora;
    }

    public String getIdUser() {
        return idUser;
    }

    public String getFecha() {
        return fecha;
    }

    public String getValores() {
        return valores;
    }

    public String getTime() {
        return time;
    }

    public String getFechaSinHora() {
        return fechaSinHora;
    }
}
