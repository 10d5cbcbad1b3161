/*
 * Carries a reply with an error flag, an error code, a message and a list of
 * PojoTiposCorrespondencia, with getters and setters and no other logic.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseTiposCorrespondencia;

import java.util.List;

public class ResponseTipoCorrespondencias {

    boolean error;
    String codeerror;
    String mensaje;
    /**
     * Null until setTiposCorrespondencia is called; the getter returns the same list object that
     * was passed in.
     */
    List<PojoTiposCorrespondencia> tiposCorrespondencia;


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

    public List<PojoTiposCorrespondencia> getTiposCorrespondencia() {
        return tiposCorrespondencia;
    }

    public void setTiposCorrespondencia(List<PojoTiposCorrespondencia> tiposCorrespondencia) {
        this.tiposCorrespondencia = tiposCorrespondencia;
    }
}
