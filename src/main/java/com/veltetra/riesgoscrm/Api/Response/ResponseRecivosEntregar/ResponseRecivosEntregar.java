/*
 * Carries a reply with the isRecivos flag, an error flag, an error code, a message and a list of
 * PojoRecivosEntregar entries, exposed through getters and setters with no logic.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseRecivosEntregar;

import java.util.List;

public class ResponseRecivosEntregar {

    boolean isRecivos; //VARIABLE PARA VALIDACION API

    boolean error;
    String codeerror;
    String mensaje;
    /**
     * Null until setPojoRecivosEntregarList runs; the setter keeps the caller's list object
     * itself, so later changes to that list show through the getter.
     */
    List<PojoRecivosEntregar> recivosxentregar;

    public boolean isRecivos() {
        return isRecivos;
    }

    public void setRecivos(boolean recivos) {
        isRecivos = recivos;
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

    public List<PojoRecivosEntregar> getPojoRecivosEntregarList() {
        return recivosxentregar;
    }

    public void setPojoRecivosEntregarList(List<PojoRecivosEntregar> recivosxentregarom) {
        this.recivosxentregar = recivosxentregarom;
    }
}
