/*
 * Makes the server calls for the receipt and delivery flows and reports each outcome to the
 * presenter given at construction. The two reads go through ApiAdapter as Rx observables,
 * subscribed on the IO scheduler and observed on the Android main thread. The two posts fill the
 * shared jsonBody, convert it to a Gson JsonObject and enqueue a Retrofit call whose callback
 * class reports the result. The signature upload calls SubirArchivos directly and forwards the
 * message it returns.
 */
package com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Model;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.Api.Response.ResponseRecivosEntregar.PojoRecivosEntregar;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Interfaces.InterfacesServiciosPublicos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class
ModelServiciosPublicos implements InterfacesServiciosPublicos.InterfaceServiciosPublicosModel {
    private InterfacesServiciosPublicos.InterfaceServiciosPublicosPresenter interfaceServiciosPublicosPresenter;
    private Context context;
    private ApiAdapter api;
    /**
     * One instance serves both posts and is never cleared. put replaces a value under the same
     * key, but keys written by one post remain in the body of any later post from this model.
     */
    private final JSONObject jsonBody;

    public ModelServiciosPublicos(InterfacesServiciosPublicos.InterfaceServiciosPublicosPresenter interfaceServiciosPublicosPresenter, Context context) {
        this.interfaceServiciosPublicosPresenter = interfaceServiciosPublicosPresenter;
        this.context = context;
        jsonBody = new JSONObject();
        api = new ApiAdapter(context);
    }

    @Override
    public void getDataValidarNumFactura(String imei, String tipoCarga, String app, String fecha) {
        // Because of observeOn, both branches below run on the main thread, so the presenter and
        // view can touch UI directly.
        api.getDataValidarNumFactura(imei, tipoCarga, app, fecha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseJson -> {
                    JsonObject jsonData = responseJson.getData();
                    // A BAD status still reads isNumFactura from the data object, so the server
                    // must send both keys in that case too. A status other than BAD or OK produces
                    // no callback at all.
                    if(responseJson.getStatusMessage().equals("BAD")) {
                        interfaceServiciosPublicosPresenter.responseGetDataValidarNumFactura(true, jsonData.get("mensaje").getAsString(), jsonData.get("isNumFactura").getAsBoolean());
                    } else if(responseJson.getStatusMessage().equals("OK")) {
                        interfaceServiciosPublicosPresenter.responseGetDataValidarNumFactura(false, jsonData.get("mensaje").getAsString(), jsonData.get("isNumFactura").getAsBoolean());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // A network or parsing failure reports isNumFactura as false together with a
                    // fixed message.
                    interfaceServiciosPublicosPresenter.responseGetDataValidarNumFactura(true, "No es posible contactarse a internet", false);
                });
    }

    @Override
    public void postDataSPRecivos(String idDestinatario, String numFactura, String numContrato, String pagoOportuno, String avisoSuspencion, String proximaFecha, String entregadoPor, String latitud, String longitud, String imei, String tipoCarga, String app, String fecha) {
        // A failing put is only logged. The post is still sent with whatever keys were stored
        // before the failure.
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("accion", tipoCarga);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);
            jsonBody.put("idDestinatario", idDestinatario);
            jsonBody.put("numFactura", numFactura);
            jsonBody.put("numContrato", numContrato);
            jsonBody.put("pagoOportuno", pagoOportuno);
            jsonBody.put("avisoSuspencion", avisoSuspencion);
            jsonBody.put("proximaFecha", proximaFecha);
            jsonBody.put("entregadoPor", entregadoPor);
            jsonBody.put("latitud", latitud);
            jsonBody.put("longitud", longitud);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // The Retrofit service method takes a Gson JsonObject, so the org.json body is serialized
        // and parsed again. The cast holds because a JSONObject always prints as a JSON object.
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject) parser.parse(jsonBody.toString());

        Call<ResponseJson> callSetServiciosPublicos = ApiAdapter.getApiService().postCallApiRest(jsonObject);
        // Asynchronous: the outcome arrives later in ResponseCallback, not in this method.
        callSetServiciosPublicos.enqueue(new ResponseCallback());
    }

    @Override
    public void getDataSPEntrega(String imei, String tipoCarga, String app, String fecha) {
        // A fresh holder for each call. The same instance is filled and passed on in both the
        // success and the error branch.
        ResponseLocal responseLocal = new ResponseLocal();

        api.getDataSPEntrega(imei, tipoCarga, app, fecha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseJson -> {
                    JsonObject jsonData = responseJson.getData();
                    if(responseJson.getStatusMessage().equals("BAD")) {
                        responseLocal.setError(true);
                        responseLocal.setMensaje(jsonData.get("mensaje").getAsString());
                    } else if(responseJson.getStatusMessage().equals("OK")) {
                        // With status OK, the error flag comes from the data object itself, so an
                        // OK reply can still report an error to the view.
                        responseLocal.setError(jsonData.get("error").getAsBoolean());
                        responseLocal.setMensaje(jsonData.get("mensaje").getAsString());
                        JsonArray jsonArray = jsonData.get("infoRecivosEntregar").getAsJsonArray();
                        List<Object> objectList = new ArrayList<>();
                        PojoRecivosEntregar pojoRecivosEntregar;
                        // Builds one unchecked item per array entry. For example, a two-element
                        // infoRecivosEntregar yields a list of two PojoRecivosEntregar, each with
                        // valueCheck false.
                        if(jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                pojoRecivosEntregar = new PojoRecivosEntregar();
                                JsonObject data = jsonArray.get(i).getAsJsonObject();
                                pojoRecivosEntregar.setIdIngresosServiciosPub(data.get("idIngresosServiciosPub").getAsString());
                                pojoRecivosEntregar.setNumeroFactura(data.get("numeroFactura").getAsString());
                                pojoRecivosEntregar.setNumeroContrato(data.get("numeroContrato").getAsString());
                                pojoRecivosEntregar.setValueCheck(false);

                                objectList.add(pojoRecivosEntregar);
                            }
                        }
                        responseLocal.setListObject(objectList);
                    }
                    // Reached for every status. For a status other than BAD or OK, responseLocal
                    // carries only its default values and no list.
                    interfaceServiciosPublicosPresenter.responseDataSPEntrega(responseLocal);
                }, throwable -> {
                    throwable.printStackTrace();
                    responseLocal.setError(true);
                    responseLocal.setMensaje("No es posible contactarse a internet");
                    interfaceServiciosPublicosPresenter.responseDataSPEntrega(responseLocal);
                });
    }

    @Override
    public void postDataSPEntrega(String idRemitente,JSONArray listaEntrega,String entregadoa,String firma,String latitud,String longitud, String imei, String tipoCarga, String app, String fecha) {
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("accion", tipoCarga);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);
            jsonBody.put("idRemitente", idRemitente);
            // The selected receipts travel as a nested JSON array inside the same body as the
            // other fields.
            jsonBody.put("listaEntrega", listaEntrega);
            jsonBody.put("entregadoa", entregadoa);
            jsonBody.put("firma", firma);
            jsonBody.put("latitud", latitud);
            jsonBody.put("longitud", longitud);
        } catch(Exception e) {
            e.printStackTrace();
        }

        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject) parser.parse(jsonBody.toString());

        Call<ResponseJson> callSetServiciosPublicos = ApiAdapter.getApiService().postCallApiRest(jsonObject);
        callSetServiciosPublicos.enqueue(new ResponseCallbackSPEntrega());
    }

    @Override
    public void postDataFirmaSP(List<Uri> dataPath) {
        SubirArchivos subirArchivos = new SubirArchivos(context);
        BDFotosOffline BDFotosOffline = new BDFotosOffline(context);
        GetFecha getFecha = new GetFecha(context);

        // uploadFile is called on the thread that invoked this method, and the string it returns
        // goes to the presenter unchanged.
        String accion = "", msjResponsePostData = subirArchivos.uploadFile(dataPath, accion, "");

        interfaceServiciosPublicosPresenter.responseDataFirmaSP(msjResponsePostData);
    }

    /**
     * Handles the receipt post. A successful HTTP response whose status is "BAD" or "OK" reaches
     * the view with its message; other HTTP codes and statuses report the connection error.
     */
    private class ResponseCallback implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if(response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject jsonData = responseJson.getData();
                if(responseJson.getStatusMessage().equals("BAD")) {
                    interfaceServiciosPublicosPresenter.responsePostDataSPRecivos(true, jsonData.get("mensaje").getAsString());
                } else if(responseJson.getStatusMessage().equals("OK")) {
                    interfaceServiciosPublicosPresenter.responsePostDataSPRecivos(false, jsonData.get("mensaje").getAsString());
                } else {
                    interfaceServiciosPublicosPresenter.responsePostDataSPRecivos(true, StringConfig.errorConexion);
                }
            } else {
                interfaceServiciosPublicosPresenter.responsePostDataSPRecivos(true, StringConfig.errorConexion);
            }
        }

        /**
         * Unlike the delivery callback, a transport failure here reports StringConfig.errorFormato
         * rather than errorConexion.
         */
        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            interfaceServiciosPublicosPresenter.responsePostDataSPRecivos(true, StringConfig.errorFormato);
        }
    }

    /**
     * Handles the delivery post. A successful HTTP response with status BAD or OK passes the
     * server message to the presenter. Any other status, an unsuccessful HTTP code, or a transport
     * failure reports StringConfig.errorConexion.
     */
    private class ResponseCallbackSPEntrega implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if(response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject jsonData = responseJson.getData();
                if(responseJson.getStatusMessage().equals("BAD")) {
                    interfaceServiciosPublicosPresenter.responsePostDataSPEntrega(true, jsonData.get("mensaje").getAsString());
                } else if(responseJson.getStatusMessage().equals("OK")) {
                    interfaceServiciosPublicosPresenter.responsePostDataSPEntrega(false, jsonData.get("mensaje").getAsString());
                } else {
                    interfaceServiciosPublicosPresenter.responsePostDataSPEntrega(true, StringConfig.errorConexion);
                }
            } else {
                interfaceServiciosPublicosPresenter.responsePostDataSPEntrega(true, StringConfig.errorConexion);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            interfaceServiciosPublicosPresenter.responsePostDataSPEntrega(true, StringConfig.errorConexion);
        }
    }

}
