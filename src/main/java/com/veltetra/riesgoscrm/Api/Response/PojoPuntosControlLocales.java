/*
 * Holds idPunto and namePunto as two strings, set together by the constructor and individually
 * through setters.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class PojoPuntosControlLocales {

    String idPunto;
    String namePunto;

    public String getIdPunto() {
        return idPunto;
    }

    public void setIdPunto(String idPunto) {
        this.idPunto = idPunto;
    }

    public String getNamePunto() {
        return namePunto;
    }

    public void setNamePunto(String namePunto) {
        this.namePunto = namePunto;
    }

    /**
     * As the only constructor it leaves no no-argument form, so every instance needs both values
     * at creation; null is accepted.
     */
    public PojoPuntosControlLocales(String idPunto, String namePunto) {
        this.idPunto = idPunto;
        this.namePunto = namePunto;
    }
}
