package com.veltetra.riesgoscrm.Api.Response;

/**
 * Result handed from a model to its view: an error flag and the message to show.
 */
public class Response {

    boolean error;
    String mensaje;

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

    @Override
    public String toString() {
        return "Response{" +
                "error=" + error +
                ", mensaje='" + mensaje + '\'' +
                '}';
    }
}
