/*
 * Maps an error text to a Spanish user message and decides whether it should be shown.
 */
package com.veltetra.riesgoscrm.App.Util;

public class MensajesErrorRetrofit {

    /**
     * Exact "HTTP 404 Not Found" gives the missing-API message, text containing "accept malformed"
     * the web-service message, and null the null-object message. Anything else, including "Failed
     * to connect", gives the no-internet message.
     */
    public String obtenerMensaje(String error){

        if(error !=null){
            if(error.equals("HTTP 404 Not Found")){
                return "No se encuentra API de Conexión";
            }else if(error.contains("accept malformed")){
                return "WebService Presenta Inconvenientes";
            }else if(error.contains("Failed to connect")){
                return "No es posible contactarse a internet";
            }
            else{
                return "No es posible contactarse a internet";
            }
        }else{
            return "Error de Objeto Nulo";
        }

    }

    /**
     * True for null, for the exact 404 text, or for any text containing "accept malformed"; false
     * otherwise, e.g. for "Failed to connect to host".
     */
    public boolean activarerror(String error){
        if(error !=null){
            if(error.equals("HTTP 404 Not Found")){
                return true;
            }else if(error.contains("accept malformed")){
                return true;
            }else if(error.contains("Use JsonReader.setLenient(true) to accept malformed JSON at line 1 column 1 path $")){
                return true;
            }
            else{
                return false;
            }
        }else{
            return true;
        }

    }
}
