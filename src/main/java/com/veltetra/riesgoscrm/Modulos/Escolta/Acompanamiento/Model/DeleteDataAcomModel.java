/*
 * Asks the API to delete an accompaniment identified by user, fechaInicioAcom and the device
 * fields, and reports the outcome to the presenter as an error flag plus a message.
 * postDataAcomDeleteModel builds a fresh body each call and enqueues it; ResponseCallback maps OK
 * to false and BAD to true, both with the server mensaje, and any HTTP error or network failure to
 * true with StringConfig.errorConexion. Unlike AcomModel, nothing is written to a file or kept
 * offline.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.AcompDeleteInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteDataAcomModel implements AcompDeleteInterface.acomDeleteModel
{
    private AcompDeleteInterface.acomDeletePresenter acomDeletePresenter;

    ApiAdapter api;

    public DeleteDataAcomModel(AcompDeleteInterface.acomDeletePresenter acomDeletePresenter, Context context)
    {
        this.acomDeletePresenter = acomDeletePresenter;
        this.api= new ApiAdapter(context);
    }

    @Override
    public void postDataAcomDeleteModel(String idUserApp, String imei, String accion,String app,String fechaInicioAcom)
    {
        // A new object per call, so overlapping delete requests never share or overwrite each
        // other's body.
        JSONObject body = new JSONObject();
        try {
            body.put("imei",imei);
            body.put("accion",accion);
            body.put("app",app);
            body.put("idUserApp",idUserApp);
            body.put("fechaInicioAcom",fechaInicioAcom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonParser parser = new JsonParser();
        // Converted to Gson because postCallApiRest takes a JsonObject rather than an org.json
        // object.
        JsonObject gsonObject = (JsonObject) parser.parse(body.toString());
        Call<ResponseJson> call = ApiAdapter.getApiService().postCallApiRest(gsonObject);
        call.enqueue(new ResponseCallback());
    }

    class ResponseCallback implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            // A status other than BAD or OK produces no presenter callback; a non-success HTTP
            // code reports the shared connection-error text.
            if (response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject jsonObject = responseJson.getData();
                if (responseJson.getStatusMessage().equals("BAD")) {//error al borrar
                    acomDeletePresenter.responseAcomDeleteView(true, jsonObject.get("mensaje").getAsString());
                } else if (responseJson.getStatusMessage().equals("OK")) {
                    acomDeletePresenter.responseAcomDeleteView(false, jsonObject.get("mensaje").getAsString());
                }

            } else {
                acomDeletePresenter.responseAcomDeleteView(true, StringConfig.errorConexion);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            // Network failures and non-success HTTP codes pass the same text, so the presenter
            // cannot tell the two apart.
            acomDeletePresenter.responseAcomDeleteView(true, StringConfig.errorConexion);
        }
    }
}
