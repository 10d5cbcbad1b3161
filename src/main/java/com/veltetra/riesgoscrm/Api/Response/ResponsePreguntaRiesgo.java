/*
 * Wraps a result as an error flag, a message and an untyped payload, with isListObject recording
 * whether the payload is a list; toString prints all four fields.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class ResponsePreguntaRiesgo {
    boolean error;
    String mensaje;
    boolean isListObject;
    /**
     * Typed as Object, so callers must cast it to what was stored; its real type is not checked
     * against isListObject.
     */
    Object listObject;

    public boolean isListObject() {
        return isListObject;
    }

    /**
     * Changes only the flag; the payload itself is stored by setListObject.
     */
    public void setIsListObject(boolean listObject) {
        isListObject = listObject;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public Object getListObject() {
        return listObject;
    }

    public void setListObject(Object listObject) {
        this.listObject = listObject;
    }

    @Override
    public String toString() {
        return "ResponseLocal{" +
                "error=" + error +
                ", mensaje='" + mensaje + '\'' +
                ", isListObject=" + isListObject +
                ", listObject=" + listObject +
                '}';
    }
}
