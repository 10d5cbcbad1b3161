/*
 * Wraps a list of PojoLocales with an error flag, an error code, a message and an isLocales flag.
 * Each value is reached through plain accessors.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponsePuntos;

import java.util.List;

public class ResponseLocales {

    boolean error;
    /**
     * The field is named isLocales, so the getter keeps that name and the setter becomes
     * setIsLocales.
     */
    boolean isLocales;
    String codeerror;
    String mensaje;
    List<PojoLocales> locales;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isLocales() {
        return isLocales;
    }

    public void setIsLocales(boolean locales) {
        isLocales = locales;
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


    public List<PojoLocales> getLocales() {
        return locales;
    }

    /**
     * Stores the passed list reference unchanged; a null stays null.
     */
    public void setLocales(List<PojoLocales> locales) {
        this.locales = locales;
    }

    /**
     * Each entry in locales prints through its own PojoLocales.toString.
     */
    @Override
    public String toString() {
        return "ResponseLocales{" +
                "error=" + error +
                ", isLocales=" + isLocales +
                ", codeerror='" + codeerror + '\'' +
                ", mensaje='" + mensaje + '\'' +
                ", locales=" + locales +
                '}';
    }
}
