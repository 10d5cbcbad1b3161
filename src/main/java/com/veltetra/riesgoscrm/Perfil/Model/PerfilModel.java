/*
 * Sends a profile update to the server and turns the reply into a Response for the presenter.
 * ActualizarPerfil wraps imei and datos in a JSON body, converts it to a Gson JsonObject and
 * enqueues the call. ResponseCallback then fills error and mensaje from the reply's data object
 * and calls presenter.VerRespuesta. An HTTP error status or a network failure is reported with
 * error set to true and a fixed message.
 */
package com.veltetra.riesgoscrm.Perfil.Model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.Perfil.Interface.Perfil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerfilModel implements Perfil.Model {

    private ApiAdapter apiAdapter;

    private Perfil.Presenter presenter;

    public PerfilModel(Perfil.Presenter presenter, Context context) {
        this.presenter = presenter;
        apiAdapter = new ApiAdapter(context);
    }

    @Override
    public void ActualizarPerfil(String imei,String datos) {
        JSONObject jsonObject = new JSONObject();

        try {


                jsonObject.put("imei",imei);
                jsonObject.put("datos",datos);
                // The tag is always the literal "datos", whatever is being changed; the actual
                // changes travel inside the datos string.
                jsonObject.put("tag","datos");

            // The org.json object is serialised and parsed again because
            // ApiAdapter.actualizarPerfil takes a Gson JsonObject.
            ApiAdapter.actualizarPerfil((JsonObject) new JsonParser().parse(jsonObject.toString()))
                    .enqueue(new ResponseCallback());

        } catch (JSONException e) {

        }
    }

    class ResponseCallback implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            com.veltetra.riesgoscrm.Api.Response.Response responseModel = new com.veltetra.riesgoscrm.Api.Response.Response();
            if (response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject jsonObject = responseJson.getData();
                // Both statuses read the same two fields from data, so the server's error flag,
                // not the status word, tells the view whether the change succeeded.
                if (responseJson.getStatusMessage().equals("BAD")) {
                    responseModel.setError(jsonObject.get("error").getAsBoolean());
                    responseModel.setMensaje(jsonObject.get("mensaje").getAsString());
                    presenter.VerRespuesta(responseModel);
                } else if (responseJson.getStatusMessage().equals("OK")) {
                    responseModel.setError(jsonObject.get("error").getAsBoolean());
                    responseModel.setMensaje(jsonObject.get("mensaje").getAsString());
                    presenter.VerRespuesta(responseModel);
                }
            } else {
                // The body is not read for a non-2xx status; the result is an error with the same
                // fixed message as a network failure.
                responseModel.setError(true);
                responseModel.setMensaje("Error formato de envio de datos");
                presenter.VerRespuesta(responseModel);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            com.veltetra.riesgoscrm.Api.Response.Response responseModel = new com.veltetra.riesgoscrm.Api.Response.Response();
            t.printStackTrace();
            responseModel.setError(true);
            responseModel.setMensaje("Error formato de envio de datos");
            presenter.VerRespuesta(responseModel);
        }
    }
}
