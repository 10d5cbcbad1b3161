/*
 * Carries out the visitor requests for a presenter and reports each outcome back through the
 * presenter's response methods. Lookups and identity validation use RxJava observables, subscribed
 * on the io scheduler and observed on the Android main thread. Registration and exit build an
 * org.json body, convert it to a Gson object and post it with an enqueued Retrofit call. Photo
 * upload is handed to SubirArchivos, and its returned message is forwarded. Two fields are shared
 * between calls: one request body used by both posts, and one ResponseLocal filled by every
 * lookup.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Model;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoElementos;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoResponseVisitantes;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoVehiculo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VisitantesModel implements VisitantesInterfaces.InterfacesVisitantesModel {

    /**
     * One instance is filled by every lookup and handed to the presenter each time. A field
     * changes only when a reply sets it, so a list from an earlier OK reply stays in place after a
     * later BAD or failed one.
     */
    private final ResponseLocal responseLocales;
    /**
     * Request body shared by postDataRegistro and postDataSalida. Keys are added or replaced but
     * never removed, so a registration followed by an exit sends both sets of keys in the exit
     * body.
     */
    private final JSONObject jsonBody;
    private Context context;
    private VisitantesInterfaces.InterfacesVisitantesPresenter interfacesVisitantesPresenter;
    private ApiAdapter api;

    /**
     * The api adapter built here serves the observable lookups. The posts and the open-visits list
     * use the static ApiAdapter.getApiService() instead.
     */
    public VisitantesModel(VisitantesInterfaces.InterfacesVisitantesPresenter presenter, Context context) {
        this.interfacesVisitantesPresenter  = presenter;
        this.api = new ApiAdapter(context);
        this.context = context;
        jsonBody = new JSONObject();
        responseLocales = new ResponseLocal();
    }

    @Override
    public void getDataValidarCedula(String myIdAcceso, String cedula, String imei, String accion) {
        // Both BAD and OK replies forward the same four data fields unchanged, so the server's
        // error flag decides the outcome. Any other status message produces no callback. A stream
        // error reports true with the connection message and both flags false.
        api.getDataValidarCedulaVisitante(myIdAcceso,cedula,imei,accion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    JsonObject infoVisitante = response.getData();
                    if (response.getStatusMessage().equals("BAD")){
                        interfacesVisitantesPresenter.responseGetDataValidarCedula(infoVisitante.get("error").getAsBoolean(),
                                infoVisitante.get("mensaje").getAsString(),
                                infoVisitante.get("isPersona").getAsBoolean(),
                                        infoVisitante.get("isEntradaVisitante").getAsBoolean());
                    }else  if (response.getStatusMessage().equals("OK")){
                        interfacesVisitantesPresenter.responseGetDataValidarCedula(infoVisitante.get("error").getAsBoolean(),
                                infoVisitante.get("mensaje").getAsString(),
                                infoVisitante.get("isPersona").getAsBoolean(),
                                infoVisitante.get("isEntradaVisitante").getAsBoolean());
                    }
                }, error -> interfacesVisitantesPresenter.responseGetDataValidarCedula(true, StringConfig.errorConexion, false, false));
    }

    @Override
    public void postDataRegistro(String myIdAcceso, String cedula, String nombrePersona, String tipoPersona, String siviculo, String idVehiculo, String tipovehiculo, String placa, String marca, String observaciones, JSONArray imeistemp, String observacionesVehiculo, String destino, JSONArray listaElementos, String imei, String accion, String app, String fecha) {
        // A JSONException stops the remaining puts. The catch only logs it, so the body is still
        // sent with whatever keys were written before the exception.
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("accion", accion);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);

            // put replaces an existing key, so writing imei again here, and cedula again below,
            // leaves a single entry with the same value.
            jsonBody.put("imei", imei);
            jsonBody.put("acceso", myIdAcceso);
            jsonBody.put("cedula", cedula);
            jsonBody.put("nombrePersona", nombrePersona);
            jsonBody.put("tipoPersona", tipoPersona);

            //agregar datos que van por post en el request
            jsonBody.put("cedula", cedula);
            // The siviculo argument is sent under the key sivehiculo.
            jsonBody.put("sivehiculo", siviculo);
            jsonBody.put("idVehiculo", idVehiculo);
            jsonBody.put("tipovehiculo", tipovehiculo);
            jsonBody.put("placa", placa);

            jsonBody.put("marca", marca);
            jsonBody.put("observaciones", observaciones);
            // The imeistemp array is sent as listaFotos, and observacionesVehiculo is sent as
            // autorizadoPor.
            jsonBody.put("listaFotos", imeistemp);
            jsonBody.put("autorizadoPor", observacionesVehiculo);
            jsonBody.put("destino", destino);
            jsonBody.put("listaElementos", listaElementos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is serialised and reparsed because postCallApiRest is given a Gson JsonObject
        // rather than an org.json one. For example, {"imei":"x"} becomes an equal Gson object with
        // one property.
        JsonElement jsonElement = new JsonParser().parse(jsonBody.toString());
        JsonObject myCustomJson = jsonElement.getAsJsonObject();

        Call<ResponseJson> request = ApiAdapter.getApiService().postCallApiRest(myCustomJson);
        // The call runs asynchronously and this method returns at once; the outcome arrives in
        // ResponseCallback.
        request.enqueue(new ResponseCallback());
    }


    @Override
    public void postDataFotos(List<Uri> imeistemp, String idEntrada, String imei, String fecha) {
        SubirArchivos subirArchivo = new SubirArchivos(context);
        // uploadFile returns its message directly on this thread, and that message is passed to
        // the presenter unchanged.
        String mensaje = subirArchivo.uploadFile(imeistemp, imei, fecha);
        interfacesVisitantesPresenter.responsePostDataFotos(mensaje);
    }

    /**
     * If no idAcceso has been stored, "0" is sent in its place.
     */
    @Override
    public void getDataVisitantes(String myIdAcceso, String imei, String accion) {
        // Asks for the visits still open at the access kept in ACCESO/idAcceso (header IdZona);
        // the reply is read as getDataCedulaVisitante's, one infoPersona row per visit.
        leerVisitantes(ApiAdapter.getApiService().getDataLocales(myIdAcceso, imei, accion,
                context.getSharedPreferences("ACCESO", Context.MODE_PRIVATE).getString("idAcceso", "0")));
    }

    @Override
    public void getDataCedulaVisitante(String myIdAcceso, String cedula,String imei,String accion) {
        // Shares its parsing with getDataVisitantes through leerVisitantes, so both answer through
        // responseGetDataCedulaVisitante.
        leerVisitantes(api.getDataCedulaVisitante(myIdAcceso,cedula,imei,accion));
    }

    /**
     * Subscribes on the io scheduler and handles the reply on the main thread, filling the shared
     * responseLocales. A BAD, OK or other status ends in a responseGetDataCedulaVisitante call,
     * and so does a stream error.
     */
    private void leerVisitantes(rx.Observable<ResponseJson> pedido) {
        pedido
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    JsonObject infoVisitante = response.getData();
                    // A BAD reply sets only the error flag and the message; the list and its flag
                    // keep what an earlier reply left.
                    if (response.getStatusMessage().equals("BAD")){
                        responseLocales.setError(infoVisitante.get("error").getAsBoolean());
                        responseLocales.setMensaje(infoVisitante.get("mensaje").getAsString());
                    }else  if (response.getStatusMessage().equals("OK")){
                        responseLocales.setError(infoVisitante.get("error").getAsBoolean());
                        responseLocales.setMensaje(infoVisitante.get("mensaje").getAsString());
                        // "infoPersona" holds one row per visit; an absent array gives an empty
                        // list.
                        JsonArray infopersonas = infoVisitante.getAsJsonArray("infoPersona");
                        List<PojoResponseVisitantes> listaVisitantes = new ArrayList<>();
                        for (int p = 0; infopersonas != null && p < infopersonas.size(); p++) {
                            JsonObject infopersona = infopersonas.get(p).getAsJsonObject();
                            PojoResponseVisitantes visitante = new PojoResponseVisitantes();
                            visitante.setIdEntrada(infopersona.get("idEntrada").getAsString());
                            visitante.setIdAcceso(infopersona.get("idAcceso").getAsString());
                            visitante.setIdPersona(infopersona.get("idPersona").getAsString());
                            visitante.setIdEstado(infopersona.get("idEstado").getAsString());
                            visitante.setFechaRegistro(infopersona.get("fechaRegistro").getAsString());
                            visitante.setNombrePersona(infopersona.get("nombrePersona").getAsString());
                            visitante.setNumIdentificacion(infopersona.get("numIdentificacion").getAsString());
                            visitante.setFotoPersona(infopersona.get("fotoPersona").getAsString());
                            visitante.setElementos(infopersona.get("isElementos").getAsBoolean());
                            // Elements are read only when isElementos is true and the elementos
                            // array exists; otherwise the visitor's element list is left unset.
                            if ( visitante.isElementos()){
                                JsonArray listaElemento = infopersona.getAsJsonArray("elementos");
                                if ( listaElemento != null) {
                                    List<PojoElementos> listaElemento2 = new ArrayList<>();
                                    // The list is attached before it is filled. Because the
                                    // visitor holds the same reference, the elements added in the
                                    // loop appear on it.
                                    visitante.setListaElementos(listaElemento2);
                                    for (int i = 0; i < listaElemento.size(); i++) {
                                        JsonObject aux = listaElemento.get(i).getAsJsonObject();
                                        PojoElementos elemento = new PojoElementos();
                                        elemento.setIdElemento(aux.get("idElemento").getAsString());
                                        // Server keys map across names: tipoElemento fills
                                        // setIdTipoElemento, nombreTipoElemento fills
                                        // setTipoElemento, marcaElemento fills the brand and
                                        // fotoElemento fills the photo name.
                                        elemento.setIdTipoElemento(aux.get("tipoElemento").getAsString());
                                        elemento.setTipoElemento(aux.get("nombreTipoElemento").getAsString());
                                        elemento.setSerial(aux.get("serial").getAsString());
                                        elemento.setMarca(aux.get("marcaElemento").getAsString());
                                        elemento.setObservacion(aux.get("observacionesElemento").getAsString());
                                        elemento.setNombreFoto(aux.get("fotoElemento").getAsString());
                                        // Every element starts unchecked; for example, a visitor
                                        // with three elements yields three entries with valueCheck
                                        // false.
                                        elemento.setValueCheck(false);
                                        listaElemento2.add(elemento);
                                    }
                                }
                            }
                            visitante.setVehiculo(infopersona.get("isVehiculo").getAsBoolean());
                            // Vehicles follow the same rule as elements, but this list is attached
                            // only after the loop has filled it.
                            if ( visitante.isVehiculo()){
                                JsonArray listaVehiculo = infopersona.getAsJsonArray("vehiculos");
                                if ( listaVehiculo != null){
                                    List<PojoVehiculo> listaPojoVehiculo =  new ArrayList<>();
                                    for (int i = 0; i < listaVehiculo.size(); i++) {
                                        JsonObject aux = listaVehiculo.get(i).getAsJsonObject();
                                        PojoVehiculo vehiculo = new PojoVehiculo();
                                        vehiculo.setIdVehiculo(aux.get("idVehiculo").getAsString());
                                        vehiculo.setIdTipoVehiculo(aux.get("idTipoVehiculo").getAsString());
                                        vehiculo.setMarca(aux.get("marca").getAsString());
                                        vehiculo.setPlaca(aux.get("placa").getAsString());
                                        listaPojoVehiculo.add(vehiculo);
                                    }
                                    visitante.setListaCehiculos(listaPojoVehiculo);
                                }
                            }
                            listaVisitantes.add(visitante);
                        }
                        // The list and its flag are set only for an OK reply. A reply with no rows
                        // stores an empty list.
                        responseLocales.setListObject(listaVisitantes);
                        responseLocales.setIsListObject(true);
                    }
                    interfacesVisitantesPresenter.responseGetDataCedulaVisitante(responseLocales);
                }, error -> {
                    // A stream error marks the shared response as failed with the connection
                    // message, but leaves any list from an earlier reply in place.
                    responseLocales.setError(true);
                    responseLocales.setMensaje(StringConfig.errorConexion);
                    interfacesVisitantesPresenter.responseGetDataCedulaVisitante(responseLocales);
                });
    }

    @Override
    public void postDataSalida(String idEntrada, String observacionesSalida, String idAcceso, JSONArray ListaVehiculo, JSONArray listaElemento, String imei, String accion, String app, String fecha) {
        // Writes into the same jsonBody as postDataRegistro. This catch takes any Exception, logs
        // it and still sends the body.
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("accion", accion);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);

            jsonBody.put("idEntrada", idEntrada);
            jsonBody.put("idAcceso", idAcceso);
            jsonBody.put("observacionesSalida", observacionesSalida);
            jsonBody.put("listaElementos", listaElemento);
            jsonBody.put("listaVehiculos", ListaVehiculo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonElement jsonElement = new JsonParser().parse(jsonBody.toString());
        JsonObject myCustomJson = jsonElement.getAsJsonObject();

        // Uses the same postCallApiRest method as registration, with the result going to
        // ResponseCallbackRegistroSalida.
        Call<ResponseJson> request = ApiAdapter.getApiService().postCallApiRest(myCustomJson);
        request.enqueue(new ResponseCallbackRegistroSalida());
    }


    /**
     * Turns the exit post's reply into a presenter call. BAD gives error true and OK gives false,
     * each with data.mensaje. A non-2xx reply, or any other status, makes no call.
     */
    private class ResponseCallbackRegistroSalida implements  Callback<ResponseJson>{

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if(response.isSuccessful()){
                ResponseJson myCustomJson = response.body();
                JsonObject myData = myCustomJson.getData();
                if (myCustomJson.getStatusMessage().equals("BAD")){
                    interfacesVisitantesPresenter.responsePostDataSalida(true,  myData.get("mensaje").getAsString());
                }else if (myCustomJson.getStatusMessage().equals("OK")){
                    interfacesVisitantesPresenter.responsePostDataSalida(false,  myData.get("mensaje").getAsString());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            interfacesVisitantesPresenter.responsePostDataSalida(true, StringConfig.errorConexion );
            t.printStackTrace();
        }
    }

    /**
     * Same mapping as ResponseCallbackRegistroSalida, but for registration: BAD becomes error true
     * and OK false, each carrying data.mensaje. Only a successful HTTP reply is examined.
     */
    class ResponseCallback implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if (response.isSuccessful()) {
                ResponseJson myJsonResponse = response.body();
                JsonObject myData = myJsonResponse.getData();
                if (myJsonResponse.getStatusMessage().equals("BAD")){
                    interfacesVisitantesPresenter.responsePostDataRegistro(true,myData.get("mensaje").getAsString());
                }else if (myJsonResponse.getStatusMessage().equals("OK")){
                    interfacesVisitantesPresenter.responsePostDataRegistro(false,myData.get("mensaje").getAsString());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // Here the cause is logged first, and then the connection error is reported as a
            // failed registration.
            t.printStackTrace();
            interfacesVisitantesPresenter.responsePostDataRegistro(true,StringConfig.errorConexion);
        }

    }



}
