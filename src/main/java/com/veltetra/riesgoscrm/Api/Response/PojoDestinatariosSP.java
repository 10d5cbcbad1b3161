/*
 * Pairs an idRegistro string with a destinatario string, both set by the constructor and
 * changeable through setters.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class PojoDestinatariosSP {

    public PojoDestinatariosSP(String id, String destinatario) {
        this.idRegistro = id;
        this.destinatario = destinatario;
    }

    /**
     * These empty-string initializers run before the constructor body, so the constructor's
     * arguments, null included, always replace them.
     */
    String idRegistro = "";
    String destinatario = "";

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(String destinatario) {
        this.destinatario = destinatario;
    }
}
