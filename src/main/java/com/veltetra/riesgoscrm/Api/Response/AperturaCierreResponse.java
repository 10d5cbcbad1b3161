/*
 * Holds a request outcome as an error flag, an error code, a message and a permiso flag, each read
 * and written through its own getter and setter pair.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class AperturaCierreResponse {

    boolean error;
    String codeerror;
    String mensaje;
    /**
     * Defaults to false, like error, until its setter runs; the String fields start null.
     */
    boolean permiso;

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

    public boolean isPermiso() {
        return permiso;
    }

    public void setPermiso(boolean permiso) {
        this.permiso = permiso;
    }
}
