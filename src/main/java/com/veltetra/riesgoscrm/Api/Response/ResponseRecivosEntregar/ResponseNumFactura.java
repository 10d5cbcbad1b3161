/*
 * Carries a reply holding the isNumFactura flag, an error flag, an error code and a message, each
 * with a plain getter and setter and no other logic.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseRecivosEntregar;

public class ResponseNumFactura {

    boolean isNumFactura; //VARIABLE PARA VALIDACION API

    boolean error;
    String codeerror;
    String mensaje;

    public boolean isNumFactura() {
        return isNumFactura;
    }

    /**
     * Writes the isNumFactura field; the accessor pair drops the is prefix that the field keeps.
     */
    public void setNumFactura(boolean numFactura) {
        isNumFactura = numFactura;
    }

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
}
