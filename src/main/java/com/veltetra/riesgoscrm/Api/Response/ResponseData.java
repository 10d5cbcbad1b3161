/*
 * Carries an error flag, an error code and three separate message strings, mensaje, mensajepersona
 * and mensajeelementos, each read and written through its own accessor pair.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class ResponseData {

    /**
     * Starts false and every String field starts null, so an instance that was never filled reads
     * as no error with no code and no messages.
     */
    boolean error;
    String codeerror;
    String mensaje;
    String mensajepersona;
    String mensajeelementos;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getCodeerror() {
        return codeerror;
    }

    public void setCodeerror(String codeerror) {
        this.codeerror = codeerror;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getMensajepersona() {
        return mensajepersona;
    }

    public void setMensajepersona(String mensajepersona) {
        this.mensajepersona = mensajepersona;
    }

    public String getMensajeelementos() {
        return mensajeelementos;
    }

    public void setMensajeelementos(String mensajeelementos) {
        this.mensajeelementos = mensajeelementos;
    }
}
