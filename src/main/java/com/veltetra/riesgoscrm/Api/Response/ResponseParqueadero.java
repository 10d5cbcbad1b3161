/*
 * Returns an error flag, a message, an isVisitantes flag and a list of PojoVisitantesParqueadero
 * entries, with toString printing all four fields.
 */
package com.veltetra.riesgoscrm.Api.Response;

import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoVisitantesParqueadero;

import java.util.List;

public class ResponseParqueadero {
    boolean error;
    String mensaje;
    boolean isVisitantes;
    /**
     * Starts as an empty ArrayList, so getEntradas returns a list rather than null unless
     * setEntradas is later given null.
     */
    List<PojoVisitantesParqueadero> Entradas = new java.util.ArrayList<>();

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public boolean isVisitantes() {
        return isVisitantes;
    }

    public void setVisitantes(boolean visitantes) {
        isVisitantes = visitantes;
    }

    public List<PojoVisitantesParqueadero> getEntradas() {
        return Entradas;
    }

    /**
     * Replaces the list reference outright: the caller's list is stored as is, so later changes to
     * it show through getEntradas.
     */
    public void setEntradas(List<PojoVisitantesParqueadero> entradas) {
        Entradas = entradas;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when Entradas is null; otherwise it uses the list's
        // own toString, which renders each element.
        return "ResponseParqueadero{" +
                "error=" + error +
                ", mensaje='" + mensaje + '\'' +
                ", isVisitantes=" + isVisitantes +
                ", Entradas=" + Entradas +
                '}';
    }
}
