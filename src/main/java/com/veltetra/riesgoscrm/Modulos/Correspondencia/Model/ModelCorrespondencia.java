/*
 * Sends correspondence receive and delivery records to a REST service, fetches the items waiting
 * for delivery, and uploads photo files, reporting every outcome to the presenter given at
 * construction. Both posts fill one shared org.json object, convert it to a Gson JsonObject and
 * enqueue it on the Retrofit service, with one inner callback class per flow turning the reply
 * into an error flag and a message. The pending-items query runs on an RxJava observable that
 * works on the I/O scheduler and delivers on the Android main thread, filling a ResponseLocal. The
 * photo upload hands its URL straight back to the presenter.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Model;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseCorrespondenciaEntregar.PojoCorrespondenciaEntregar;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Interfaces.InterfacesCorrespondencia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ModelCorrespondencia implements InterfacesCorrespondencia.InterfacesCorrespondenciaModel {

    /**
     * Receives every result; the presenter builds this model with itself, so replies always flow
     * back to that presenter.
     */
    private InterfacesCorrespondencia.InterfacesCorrespondenciaPresenter interfacesCorrespondenciaPresenter;
    private ApiAdapter api;
    /**
     * Created once and reused by both post methods, so its contents persist between calls; each
     * put replaces the value stored under that key.
     */
    private final JSONObject jsonBody;
    private Context context;

    public ModelCorrespondencia(InterfacesCorrespondencia.InterfacesCorrespondenciaPresenter interfacesCorrespondenciaPresenter, Context context) {
        this.interfacesCorrespondenciaPresenter = interfacesCorrespondenciaPresenter;
        this.context = context;
        jsonBody = new JSONObject();
        // This instance adapter serves only the Rx query; both posts use the static
        // ApiAdapter.getApiService() instead.
        this.api = new ApiAdapter(context);
    }

    @Override
    public void postDataCorrespondenciaRecive(String idDestinatario, String entregarA, String entregadoPor, JSONArray listaCorrespondencias, String latitud, String longitud, String imei, String accion, String app, String fecha) {
        // An exception from put is only printed, and the request below is still sent with whatever
        // keys were already set.
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("accion", accion);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);
            jsonBody.put("entregadoPor", entregadoPor);
            jsonBody.put("idDestinatario", idDestinatario);
            jsonBody.put("listaCorrespondencias", listaCorrespondencias);
            jsonBody.put("latitud", latitud);
            jsonBody.put("longitud", longitud);
            jsonBody.put("entregarA", entregarA);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Serializes the org.json body and reparses it with Gson because the service call takes a
        // Gson JsonObject; the cast holds because the text is a JSON object.
        JsonObject jsonResponse = (JsonObject) new JsonParser().parse(jsonBody.toString());
        // enqueue returns at once; the reply arrives later in ResponseCallback, which reports
        // through responseCorrespondencia.
        ApiAdapter.getApiService().postCallApiRest(jsonResponse).enqueue(new ResponseCallback());
    }

    @Override
    public void getDataCorrespondenciasXEntregar(String imei, String fecha, String idUsuario, String idEdificio) {
        // One ResponseLocal per call, filled by whichever handler runs and always passed to the
        // presenter, even when the status is neither BAD nor OK and nothing was set on it.
        ResponseLocal responseLocal = new ResponseLocal();
        // Subscribed on the I/O scheduler and observed on the main thread, so both handlers below
        // run on the UI thread.
        api.getDataCorrespondenciasXEntregar(imei, fecha, idUsuario, idEdificio)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseJson>() {
                               @Override
                               public void call(final ResponseJson json) {
                                   JsonObject jsonResponse = json.getData();
                                   // Status BAD sets the error flag with the server's mensaje; no
                                   // list is read in that case.
                                   if (json.getStatusMessage().equals("BAD")) {
                                       responseLocal.setError(true);
                                       responseLocal.setMensaje(jsonResponse.get("mensaje").getAsString());

                                   } else if (json.getStatusMessage().equals("OK")) {
                                       responseLocal.setError(false);
                                       responseLocal.setMensaje(jsonResponse.get("mensaje").getAsString());
                                       // isCorrespondencias decides whether infoCorrespondencias
                                       // is read; for example {mensaje:"x",
                                       // isCorrespondencias:false} yields error false, message "x"
                                       // and no list.
                                       responseLocal.setIsListObject(jsonResponse.get("isCorrespondencias").getAsBoolean());
                                       if (responseLocal.isListObject()) {
                                           JsonArray jsonArray = jsonResponse.get("infoCorrespondencias").getAsJsonArray();
                                           if (jsonArray != null) {
                                               List<PojoCorrespondenciaEntregar> lista = new ArrayList<>();
                                               // Each element becomes a PojoCorrespondenciaEntregar
                                               // holding only idRegistro, idTipoCorrespondencia and
                                               // fechaVencimiento, so an array of three objects
                                               // gives a list of three in the same order.
                                               for (int i = 0; i < jsonArray.size(); i++) {
                                                   PojoCorrespondenciaEntregar pojoCorrespondenciaEntregar = new PojoCorrespondenciaEntregar();
                                                   JsonObject objetoJson = jsonArray.get(i).getAsJsonObject();
                                                   pojoCorrespondenciaEntregar.setIdRegistro(objetoJson.get("idRegistro").getAsString());
                                                   pojoCorrespondenciaEntregar.setIdTipoCorrespondencia(objetoJson.get("idTipoCorrespondencia").getAsString());
                                                   pojoCorrespondenciaEntregar.setFechaVencimiento(objetoJson.get("fechaVencimiento").getAsString());
                                                   lista.add(pojoCorrespondenciaEntregar);
                                               }
                                               responseLocal.setListObject(lista);
                                           }
                                       }
                                   }
                                   interfacesCorrespondenciaPresenter.responseGetDataCorresponciasEntregar(responseLocal);
                               }

                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Any error from the observable, such as a failed request,
                                   // marks the result as an error with a fixed message and still
                                   // notifies the presenter.
                                   throwable.printStackTrace();
                                   responseLocal.setError(true);
                                   responseLocal.setMensaje("No es posible contactarse a internet");
                                   interfacesCorrespondenciaPresenter.responseGetDataCorresponciasEntregar(responseLocal);

                               }
                           }
                );
    }

    @Override
    public void postDataCorrespondenciaEntrega(String idDestinatario, JSONArray listEntrega, String entregadoA, String firma, String latitud, String longitud, String imei, String accion, String app, String fecha) {
        // Fills the same shared body as the receive post, adding listEntrega, entregadoA and
        // firma; exceptions from put are only printed.
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("accion", accion);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);
            jsonBody.put("idDestinatario", idDestinatario);
            jsonBody.put("listEntrega", listEntrega);
            jsonBody.put("entregadoA", entregadoA);
            jsonBody.put("firma", firma);
            jsonBody.put("latitud", latitud);
            jsonBody.put("longitud", longitud);
        } catch (Exception e) {
            e.printStackTrace();

        }
        JsonObject jsonResponse = (JsonObject) new JsonParser().parse(jsonBody.toString());
        // The reply is handled by ResponseCallbackEntrega, which reports through
        // responseDataCorrespondenciasEntrega.
        ApiAdapter.getApiService().postCallApiRest(jsonResponse).enqueue(new ResponseCallbackEntrega());

    }

    @Override
    public void postDataFotos(List<Uri> mArrayUri, String firmaPersona, String idDestinatario, String imei) {
        SubirArchivos subirArchivos = new SubirArchivos(context);
        BDFotosOffline bdFotosOffline = new BDFotosOffline(context);
        GetFecha fecha = new GetFecha(context);

        // The URL from uploadFile is forwarded unchanged; nothing here moves the work to another
        // thread, so the upload and the callback run on the caller's thread.
        String urlImagen = subirArchivos.uploadFile(mArrayUri, idDestinatario, imei);
        interfacesCorrespondenciaPresenter.responseDataFirmaCorrespondencia(urlImagen);

    }

    /**
     * Handles the delivery post. A non-successful HTTP response, an unexpected status or a
     * transport failure reports the connection error.
     */
    private class ResponseCallbackEntrega implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if (response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject objeto = responseJson.getData();
                // BAD and OK both forward the server's mensaje and differ only in the error flag;
                // any other status text falls back to StringConfig.errorConexion.
                if (responseJson.getStatusMessage().equals("BAD")) {
                    interfacesCorrespondenciaPresenter.responseDataCorrespondenciasEntrega(true, objeto.get("mensaje").getAsString());
                } else if (responseJson.getStatusMessage().equals("OK")) {
                    interfacesCorrespondenciaPresenter.responseDataCorrespondenciasEntrega(false, objeto.get("mensaje").getAsString());
                } else {
                    interfacesCorrespondenciaPresenter.responseDataCorrespondenciasEntrega(true, StringConfig.errorConexion);
                }
            } else {
                interfacesCorrespondenciaPresenter.responseDataCorrespondenciasEntrega(true, StringConfig.errorConexion);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            interfacesCorrespondenciaPresenter.responseDataCorrespondenciasEntrega(true, StringConfig.errorConexion);
        }
    }

    /**
     * Maps the reply to the receive post the same way: BAD gives error true and OK gives false,
     * both with the server's mensaje, while another status, a non-2xx reply or a transport failure
     * sends StringConfig.errorConexion with error true.
     */
    private class ResponseCallback implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if (response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject objetoResponse = responseJson.getData();
                if (responseJson.getStatusMessage().equals("BAD")) {
                    interfacesCorrespondenciaPresenter.responseCorrespondencia(true, objetoResponse.get("mensaje").getAsString());
                } else if (responseJson.getStatusMessage().equals("OK")) {
                    interfacesCorrespondenciaPresenter.responseCorrespondencia(false, objetoResponse.get("mensaje").getAsString());
                } else {
                    interfacesCorrespondenciaPresenter.responseCorrespondencia(true, StringConfig.errorConexion);
                }
            } else {
                interfacesCorrespondenciaPresenter.responseCorrespondencia(true, StringConfig.errorConexion);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            interfacesCorrespondenciaPresenter.responseCorrespondencia(true, StringConfig.errorConexion);
        }
    }
}
