/*
 * Implements the model side of the exit-with-signature flow: a person check through an RxJava API
 * call, an exit-record post through an enqueued Retrofit call, and a photo upload. Each result
 * goes back to the presenter given to the constructor, on success and on failure alike, so the
 * screen always gets a reply. Validation results are observed on the Android main thread. The
 * record post builds its body in a JSONObject field that lives as long as the model and is
 * rewritten on every post. That body is then converted to Gson form for sending.
 */
package com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Model;

import android.content.Context;
import android.net.Uri;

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
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Interface.InterfaceSalidaFirma;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Pojo.PojoDataPersona;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Pojo.PojoElementosRecientes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelSalidaFirma implements InterfaceSalidaFirma.Model {
    /**
     * Receives every result this model produces. It must be non-null before any request starts.
     */
    private InterfaceSalidaFirma.Presenter InterfaceSalidaFirmaPresenter;
    private ApiAdapter api;
    /**
     * Created once in the constructor and reused. Each post writes the same twelve keys over the
     * previous values.
     */
    private JSONObject jsonBody;
    private Context context;

    public ModelSalidaFirma(InterfaceSalidaFirma.Presenter InterfaceSalidaFirmaPresenter, Context context) {
        this.InterfaceSalidaFirmaPresenter = InterfaceSalidaFirmaPresenter;
        this.context = context;
        // Instance used only by the validation call. The record post goes through the static
        // ApiAdapter.getApiService() instead.
        this.api = new ApiAdapter(context);
        this.jsonBody = new JSONObject();
    }

    @Override
    public void getValidarEntradaPersona(String imei,String cedula,String fecha,String accion) {
        // Created before subscribing so the success and error handlers deliver the same object. On
        // error it holds whatever had been set so far, or only its defaults.
        ResponseLocal responseLocal = new ResponseLocal();
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the presenter callback runs on the UI thread.
        api.getValidarEntradaPersona(imei,cedula,fecha,accion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseJson -> {
                    JsonObject jsonData = responseJson.getData();
                    // "BAD" copies only error and mensaje. "OK" also reads isDataPersona. Any
                    // other status leaves responseLocal unchanged, but it is still delivered
                    // below.
                    if (responseJson.getStatusMessage().equals("BAD")){
                        responseLocal.setError(jsonData.get("error").getAsBoolean());
                        responseLocal.setMensaje(jsonData.get("mensaje").getAsString());
                    }else if (responseJson.getStatusMessage().equals("OK")){
                        responseLocal.setError(jsonData.get("error").getAsBoolean());
                        responseLocal.setMensaje(jsonData.get("mensaje").getAsString());
                        responseLocal.setIsListObject(jsonData.get("isDataPersona").getAsBoolean());
                        // dataPersona is parsed only when isDataPersona is true. Each field is set
                        // only when its key is present and non-null; otherwise PojoDataPersona
                        // keeps Java defaults, null for strings and false for booleans.
                        if (responseLocal.isListObject()){
                            PojoDataPersona pojoDataPersona = new PojoDataPersona();
                            JsonObject object = jsonData.get("dataPersona").getAsJsonObject();
                            if (object.has("nombrePersona") && !object.get("nombrePersona").isJsonNull()) pojoDataPersona.setNombrePersona(object.get("nombrePersona").getAsString());
                            if (object.has("tipoPersona") && !object.get("tipoPersona").isJsonNull()) pojoDataPersona.setTipoPersona(object.get("tipoPersona").getAsString());
                            if (object.has("isPersona") && !object.get("isPersona").isJsonNull()) pojoDataPersona.setPersona(object.get("isPersona").getAsBoolean());
                            if (object.has("isEntrada") && !object.get("isEntrada").isJsonNull()) pojoDataPersona.setEntrada(object.get("isEntrada").getAsBoolean());
                            if (object.has("FotoPersona") && !object.get("FotoPersona").isJsonNull()) pojoDataPersona.setFotoPersona(object.get("FotoPersona").getAsString());
                            if (object.has("ElementosRecientes") && !object.get("ElementosRecientes").isJsonNull()) {
                                JsonArray array = object.getAsJsonArray("ElementosRecientes");
                                List<PojoElementosRecientes> list = new ArrayList<>();
                                Gson gson = new Gson();
                                // The TypeToken keeps the generic element type, so Gson builds
                                // PojoElementosRecientes objects matched by field name rather than
                                // untyped maps.
                                Type listType = new TypeToken<List<PojoElementosRecientes>>(){}.getType();
                                list.addAll(gson.fromJson(array,listType));
                                pojoDataPersona.setPojoElementosRecientesList(list);
                            }
                            responseLocal.setListObject(pojoDataPersona);
                        }
                    }
                    InterfaceSalidaFirmaPresenter.responseGetValidarEntradaPerasona(responseLocal);
                },throwable -> {
                    throwable.printStackTrace();
                    InterfaceSalidaFirmaPresenter.responseGetValidarEntradaPerasona(responseLocal);
                });
    }

    @Override
    public void postDataRegistroEntrada(String idAcceso, String cedula, String nombrePersona, boolean isPersona, JSONArray elementos, String imeiDevice, String accion, String app, String fecha, String foto, String idTipoPersona, String firma) {
        // A failing put is only logged. The request is still sent with whatever keys were written.
        try {
            jsonBody.put("accion",accion);
            jsonBody.put("imei",imeiDevice);
            jsonBody.put("app",app);
            jsonBody.put("fecha",fecha);
            jsonBody.put("cedula",cedula);
            jsonBody.put("nombrePersona",nombrePersona);
            jsonBody.put("idAcceso",idAcceso);
            jsonBody.put("listaElementos",elementos);
            jsonBody.put("isPersona",isPersona);
            jsonBody.put("foto",foto);
            jsonBody.put("idTipoPersona",idTipoPersona);
            jsonBody.put("firmaSalida",firma);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The org.json body is turned into a Gson JsonObject by printing it to text and parsing it
        // again. That form is what postCallApiRest receives. The cast holds because the text is
        // always a JSON object.
        JsonParser parser = new JsonParser();
        JsonObject gsonObject = (JsonObject) parser.parse(jsonBody.toString());
        // Asynchronous; the outcome arrives in ResponseCallbackRegistroEntrada, not here.
        ApiAdapter.getApiService().postCallApiRest(gsonObject).enqueue(new ResponseCallbackRegistroEntrada());
    }

    @Override
    public void postFotoRegistroEntrada(List<Uri> listFotos) {
        // Runs uploadFile on the caller's thread and passes its returned string unchanged to the
        // presenter.
        SubirArchivos subirArchivos = new SubirArchivos(context);
        String respuesta = subirArchivos.uploadFile(listFotos,"","");
        InterfaceSalidaFirmaPresenter.responseFotoRegistroEntrada(respuesta);
    }
    /**
     * Inner class so it can reach the presenter field of the enclosing model.
     */
    private class ResponseCallbackRegistroEntrada implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            // Successful HTTP responses with status "OK" report error false; every other reply
            // reports error true.
            if (response.isSuccessful()){
                ResponseJson responseJson = response.body();
                JsonObject jsonData = responseJson.getData();
                // Both "BAD" and "OK" forward the server's mensaje. An unknown status, like a
                // non-2xx reply, gets StringConfig.errorConexion instead.
                if (responseJson.getStatusMessage().equals("BAD")){
                    InterfaceSalidaFirmaPresenter.responsepostDataRegistroEntrada(true,jsonData.get("mensaje").getAsString());
                }else if (responseJson.getStatusMessage().equals("OK")){
                    InterfaceSalidaFirmaPresenter.responsepostDataRegistroEntrada(false,jsonData.get("mensaje").getAsString());
                }else{
                    InterfaceSalidaFirmaPresenter.responsepostDataRegistroEntrada(true, StringConfig.errorConexion);
                }
            }else{
                InterfaceSalidaFirmaPresenter.responsepostDataRegistroEntrada(true, StringConfig.errorConexion);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // Network failures and exceptions thrown while building or reading the call end here
            // and are reported as a connection error.
            InterfaceSalidaFirmaPresenter.responsepostDataRegistroEntrada(true, StringConfig.errorConexion);
            t.printStackTrace();
        }
    }

}
