/*
 * Receives a decoded JSON reply in which Gson maps the "results" array onto the resultado field.
 */
package com.veltetra.riesgoscrm.Api.Response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResponse {

    /**
     * Each result stays an unparsed JsonElement, so callers must read its members themselves.
     */
    @SerializedName("results")
    List<JsonElement> resultado;

    public List<JsonElement> getResultado() {
        return resultado;
    }

    public void setResultado(List<JsonElement> resultado) {
        this.resultado = resultado;
    }
}
