/*
 * Wraps a result as an error flag, a message and an untyped payload, with isListObject recording
 * whether a payload is present as a list; toString prints all four fields.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class ResponseLocal {
    boolean error;
    String mensaje;
    boolean isListObject;
    /**
     * Typed as Object, so callers must cast it to whatever was stored; nothing ties its actual
     * type to the isListObject flag.
     */
    Object listObject;

    public boolean isListObject() {
        return isListObject;
    }

    /**
     * Sets only the flag; setListObject, not this method, stores the payload itself.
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
