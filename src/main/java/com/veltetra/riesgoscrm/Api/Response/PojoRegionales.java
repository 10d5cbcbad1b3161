/*
 * Pairs an idRegistro string with a regional string, both set by the constructor and replaceable
 * through setters.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class PojoRegionales {

    /**
     * The only constructor, so both values must be given when the object is created; nothing
     * rejects null.
     */
    public PojoRegionales(String idRegistro, String regional) {
        this.idRegistro = idRegistro;
        this.regional = regional;
    }

    String idRegistro;
    String regional;

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getRegional() {
        return regional;
    }

    public void setRegional(String regional) {
        this.regional = regional;
    }
}
