/*
 * Holds an id and a name as strings, with a getter and setter each. The implicit constructor
 * leaves both null until the setters run.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class VerificacionEstadoModel {
    String idVerificacionEstado;
    String Nombre;

    public String getIdVerificacionEstado() {
        return idVerificacionEstado;
    }

    public void setIdVerificacionEstado(String idVerificacionEstado) {
        this.idVerificacionEstado = idVerificacionEstado;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }
}
