/*
 * Model side of entry registration: it asks the backend whether an ID number may enter, sends the
 * entry record and uploads photos, reporting each result to the presenter given at construction.
 * The validation call is an Rx stream subscribed on the IO scheduler and observed on the Android
 * main thread. It unpacks the nested "data" object into a ResponseLocal and, when flagged, a
 * PojoDataPersona. The entry record is built in the shared jsonBody field, converted to a Gson
 * tree and enqueued through Retrofit, whose callback reports an error flag and a message.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Model;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface.InterfacesRegistroElementos;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoDataPersona;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElementosRecientes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelRegistroElemento implements InterfacesRegistroElementos.InterfacesRegistroElementosModel {

    private InterfacesRegistroElementos.InterfacesRegistroElementosPresenter interfacesRegistroElementosPresenter;
    private ApiAdapter api;
    /**
     * Request body reused by postDataRegistroEntrada; each call writes the same eleven keys,
     * replacing what the previous call put there.
     */
    private JSONObject jsonBody;
    private Context context;

    public ModelRegistroElemento(InterfacesRegistroElementos.InterfacesRegistroElementosPresenter interfacesRegistroElementosPresenter, Context context) {
        this.interfacesRegistroElementosPresenter = interfacesRegistroElementosPresenter;
        this.context = context;
        api = new ApiAdapter(context);
        jsonBody = new JSONObject();
    }

    @Override
    public void getValidarEntradaPersona(String cedula, String app, String accion, String fecha) {
        // A fresh instance per call is filled by whichever Rx callback runs and is then handed to
        // the presenter.
        final ResponseLocal local = new ResponseLocal();
        api.getValidarEntradaPersona(cedula, app, accion, fecha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseJson -> {
                    // The payload sits one level down under "data" and is read before the status
                    // check, so the BAD and OK branches use the same object.
                    JsonObject data = ResponseJson.getData().getAsJsonObject("data");
                    if (ResponseJson.getStatusMessage().equals("BAD")) {
                        local.setError(data.get("error").getAsBoolean());
                        local.setMensaje(data.get("mensaje").getAsString());
                    } else if (ResponseJson.getStatusMessage().equals("OK")) {
                        local.setError(data.get("error").getAsBoolean());
                        local.setMensaje(data.get("mensaje").getAsString());
                        // isDataPersona decides whether a person object follows; BAD replies don't
                        // set this flag.
                        local.setIsListObject(data.get("isDataPersona").getAsBoolean());

                        if (local.isListObject()) {
                            Log.v("Response", "entro persona");
                            PojoDataPersona pojoDataPersona = new PojoDataPersona();
                            JsonObject dataPerasona = data.get("dataPersona").getAsJsonObject();

                            // Each person field is copied only if it is present and not JSON null;
                            // a missing field leaves the POJO's own value in place.
                            if (dataPerasona.has("nombrePersona") && !dataPerasona.get("nombrePersona").isJsonNull())
                                pojoDataPersona.setNombrePersona(dataPerasona.get("nombrePersona").getAsString());
                            if (dataPerasona.has("tipoPersona") && !dataPerasona.get("tipoPersona").isJsonNull())
                                pojoDataPersona.setTipoPersona(dataPerasona.get("tipoPersona").getAsString());
                            if (dataPerasona.has("isPersona") && !dataPerasona.get("isPersona").isJsonNull())
                                pojoDataPersona.setPersona(dataPerasona.get("isPersona").getAsBoolean());
                            if (dataPerasona.has("isEntrada") && !dataPerasona.get("isEntrada").isJsonNull())
                                pojoDataPersona.setEntrada(dataPerasona.get("isEntrada").getAsBoolean());
                            if (dataPerasona.has("FotoPersona") && !dataPerasona.get("FotoPersona").isJsonNull())
                                pojoDataPersona.setFotoPersona(dataPerasona.get("FotoPersona").getAsString());
                            if(dataPerasona.has("ElementosRecientes") && !dataPerasona.get("ElementosRecientes").isJsonNull()){
                                JsonArray elementosRecientesArray = dataPerasona.getAsJsonArray("ElementosRecientes");
                                List<PojoElementosRecientes> recientesList = new ArrayList<>();
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass carries
                                // List<PojoElementosRecientes> past erasure so Gson builds typed
                                // objects, e.g. a two-entry array yields a two-item list.
                                Type type = new TypeToken<List<PojoElementosRecientes>>() {
                                }.getType();
                                recientesList.addAll(gson.fromJson(elementosRecientesArray, type));
                                pojoDataPersona.setPojoElementosRecientesList(recientesList);
                            }


                            // Stored as the response's list object, matching the flag set from
                            // isDataPersona.
                            local.setListObject(pojoDataPersona);
                            Log.v("Response", "entro persona" + pojoDataPersona.toString());
                        }
                    }
                    Log.v("RESPOSNE", local.toString());
                    interfacesRegistroElementosPresenter.responseGetValidarEntradaPerasona(local);
                }, throwable -> {
                    throwable.printStackTrace();
                    local.setError(true);
                    local.setMensaje(StringConfig.errorConexion);
                    interfacesRegistroElementosPresenter.responseGetValidarEntradaPerasona(local);
                });
    }


    @Override
    public void postDataRegistroEntrada(String idAcceso, String cedula, String nombrePersona, boolean isPersona, JSONArray listaElementos, String imei, String accion, String app, String fecha, String Foto, String idTipoPersona) {
        // A JSONException from any put is printed and swallowed; the request is still sent with
        // whatever the body holds.
        try {
            jsonBody.put("accion", accion);
            jsonBody.put("imei", imei);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);
            jsonBody.put("cedula", cedula);
            jsonBody.put("nombrePersona", nombrePersona);
            jsonBody.put("idAcceso", idAcceso);
            jsonBody.put("listaElementos", listaElementos);
            jsonBody.put("isPersona", isPersona);
            jsonBody.put("foto", Foto);
            jsonBody.put("idTipoPersona",idTipoPersona);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Retrofit service takes a Gson JsonObject, so the org.json body is serialised to text
        // and reparsed as a Gson tree.
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonBody.toString());
        ApiAdapter.getApiService().RegistrarEntradaElementos(gsonObject).enqueue(new ResponseCallbackRegistroEntrada());
    }

    @Override
    public void postFotoRegistroEntrada(List<Uri> listUri) {
        SubirArchivos archivos = new SubirArchivos(context);
        // The uploader's string result goes to the presenter as it is, with no check here.
        String response = archivos.uploadFile(listUri, "","");
        interfacesRegistroElementosPresenter.responseFotoRegistroEntrada(response);
    }

    /**
     * Maps the reply to the presenter's error flag and message: BAD gives true with the top-level
     * mensaje, OK gives false with the mensaje nested under data.
     */
    private class ResponseCallbackRegistroEntrada implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, retrofit2.Response<ResponseJson> response) {
            // A non-2xx response, or a status other than BAD or OK, leads to no presenter call.
            if (response.isSuccessful()) {
                ResponseJson Json = response.body();
                JsonObject data = Json.getData();
                if (Json.getStatusMessage().equals("BAD"))
                    interfacesRegistroElementosPresenter.responsepostDataRegistroEntrada(true, data.get("mensaje").getAsString());
                else if (Json.getStatusMessage().equals("OK"))
                    interfacesRegistroElementosPresenter.responsepostDataRegistroEntrada(false, data.getAsJsonObject("data").get("mensaje").getAsString());
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // Transport failures report error true with the shared connection message.
            interfacesRegistroElementosPresenter.responsepostDataRegistroEntrada(true, StringConfig.errorConexion);
            t.printStackTrace();
        }
    }
}
