package com.veltetra.riesgoscrm.Api.Response;

import com.google.gson.JsonObject;

/**
 * Envelope of every reply of the main backend, filled by Gson from the keys "statusMessage"
 * ("OK" or "BAD") and "data" (an object whose content depends on the call).
 */
public class ResponseJson {

    String statusMessage;
    JsonObject data;

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseJson{" +
                "statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
