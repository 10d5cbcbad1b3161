/*
 * Wraps a list of PojoPropietario entries together with an error flag, an error code and a
 * message. All four values are set and read through plain accessors.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponsePropietario;

import java.util.List;

public class ResponsePropietario {

    boolean error;
    String codeerror;
    String mensaje;
    /**
     * PojoPropietario is used without an import, so the Java language places it in this same
     * package. The list reference is kept exactly as passed in.
     */
    List<PojoPropietario> propietarios;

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

    public List<PojoPropietario> getPropietarios() {
        return propietarios;
    }

    public void setPropietarios(List<PojoPropietario> propietarios) {
        this.propietarios = propietarios;
    }
}
