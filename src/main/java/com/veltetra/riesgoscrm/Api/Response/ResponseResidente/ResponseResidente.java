/*
 * Carries a reply with an error flag, an error code, a message and a list of PojoResidente items,
 * exposed through plain getters and setters.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseResidente;

import java.util.List;

public class ResponseResidente {

    boolean error;
    String codeerror;
    String mensaje;
    /**
     * Read and written through getResidentes and setResidentes; stays null until set.
     */
    List<PojoResidente> remitentes;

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

    public List<PojoResidente> getResidentes() {
        return remitentes;
    }

    public void setResidentes(List<PojoResidente> remitentes) {
        this.remitentes = remitentes;
    }
}
