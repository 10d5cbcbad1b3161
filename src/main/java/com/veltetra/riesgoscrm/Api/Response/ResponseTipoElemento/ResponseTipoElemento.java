/*
 * Carries a reply with an error flag, an error code, a message and a list of PojoTipoElementos,
 * read and written through plain accessors.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseTipoElemento;

import java.util.List;

public class ResponseTipoElemento {

    boolean error;
    String codeerror;
    String mensaje;
    /**
     * Null until set; the setter stores the given list itself rather than a copy.
     */
    List<PojoTipoElementos> tipoElementos;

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

    public List<PojoTipoElementos> getPojoTipoElementosList() {
        return tipoElementos;
    }

    public void setPojoTipoElementosList(List<PojoTipoElementos> tipoElementosList) {
        this.tipoElementos = tipoElementosList;
    }
}
