/*
 * Does the network work for a parking screen: it loads the entry list for an access point, records
 * a vehicle exit and sends inspection photos, each as an asynchronous request whose callback
 * reports to the presenter. Exit and inspection bodies are built in a fresh org.json object per
 * call, then reparsed into a Gson JsonObject for the API. The exit and inspection callbacks map a
 * BAD status to an error flag of true and OK to false, taking the message from the nested data
 * object. The entry list callback turns its reply into a ResponseParqueadero instead.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.Api.Response.ResponseParqueadero;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Interface.Parqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoVisitantesParqueadero;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParqueaderoModel2 implements Parqueadero.ModelParqueadero2 {
    private Parqueadero.PresenterParqueadero2 presenter;
    ApiAdapter api;

    /**
     * Replaced with a new object at the start of each send, so keys from an exit never carry into
     * an inspection body or the reverse.
     */
    JSONObject jsonBody;

    public ParqueaderoModel2(Parqueadero.PresenterParqueadero2 presenter, Context context) {
        this.presenter = presenter;
        this.api = new ApiAdapter(context);
        jsonBody = new JSONObject();
    }


    @Override
    public void cargarAprobaciones(String idPuestoAcceso) {
        // Uses the static service from ApiAdapter rather than the api field, and sends an empty
        // string as the third argument.
        ApiAdapter.getApiService().getDataVisitantes(idPuestoAcceso,"FragmentAprobaciones","").enqueue(new ResponseCallBackCargarAprobaciones());
    }

    @Override
    public void registrarSalida(String Imei, String idEntradaSalida, String fecha, String comentariosSalidas, String idPuestoAcceso, String idEstado) {

        jsonBody = new JSONObject();
        try {
            jsonBody.put("imei",Imei);
            jsonBody.put("app","FragmnetAprobaciones");
            jsonBody.put("fecha",fecha);
            // idEntradaSalida goes under idEntrada, and idPuestoAcceso goes under idAcceso.
            jsonBody.put("idEntrada",idEntradaSalida);
            jsonBody.put("idAcceso",idPuestoAcceso);
            jsonBody.put("observacionesSalida",comentariosSalidas);
            jsonBody.put("idEstado",idEstado);
        } catch (Exception e) {
            e.printStackTrace();
        }


        JsonParser parser = new JsonParser();
        JsonObject requestBody = (JsonObject)parser.parse(jsonBody.toString());

        api.postSalidaParqueadero(requestBody).enqueue(new ResponseCallBack());

    }

    @Override
    public void enviarInspeccion(String Imei, JSONArray fotos, String id, String idTipoInspeccion, String idPuestoAcceso, String Fecha) {
        jsonBody = new JSONObject();
        try {
            jsonBody.put("imei",Imei);
            jsonBody.put("app","FragmnetAprobaciones");
            jsonBody.put("fecha",Fecha);
            jsonBody.put("Inspeccion",fotos);
            // The parameters map by position, not by name: idTipoInspeccion is sent as idZona, id
            // as idAcceso and idPuestoAcceso as idSede.
            jsonBody.put("idZona",idTipoInspeccion);
            jsonBody.put("idAcceso",id);
            jsonBody.put("idSede",idPuestoAcceso);

        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonParser parser = new JsonParser();
        JsonObject requestBody = (JsonObject)parser.parse(jsonBody.toString());

        api.RegistrarInspeccionPar(requestBody).enqueue(new ResponseCallBackInspeccion());

    }

    @Override
    public void BuscarCedula(String idpuestoAcceso, String imei, String Cedula) {

    }

    /**
     * Reports exit results: BAD gives error true and OK gives false, both with data.mensaje, and
     * any non-success HTTP code gives true with "metodo no existe".
     */
    private class ResponseCallBack implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {

            if (response.isSuccessful()){
                ResponseJson response1 = response.body();
                // The message sits one level down under data, unlike the entry list reply, which
                // reads mensaje straight from getData().
                JsonObject data = response1.getData().get("data").getAsJsonObject();
                if (response1.getStatusMessage().equals("BAD")) {

                    presenter.respuestaSalida(true,
                            data.get("mensaje").getAsString());

                } else if (response1.getStatusMessage().equals("OK")){


                    presenter.respuestaSalida(false,data.get("mensaje").getAsString());

                }
            }else {
                presenter.respuestaSalida(true,"metodo no existe");
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // A transport failure reports the shared connection error text from StringConfig.
            presenter.respuestaSalida(true, StringConfig.errorConexion);
            t.printStackTrace();
        }
    }

    /**
     * Uses the same status mapping as ResponseCallBack but delivers it through
     * respuestaInspeccion.
     */
    private class ResponseCallBackInspeccion implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {

            Log.v("response ","responseInspeccion");
            if (response.isSuccessful()){
                ResponseJson responseJson = response.body();
                JsonObject data = responseJson.getData().get("data").getAsJsonObject();
                if (responseJson.getStatusMessage().equals("BAD")) {
                    presenter.respuestaInspeccion(true,
                            data.get("mensaje").getAsString());
                } else if (responseJson.getStatusMessage().equals("OK")) {

                    presenter.respuestaInspeccion(false,data.get("mensaje").getAsString());

                }

            }else {
                presenter.respuestaInspeccion(true,"metodo no existe");
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            presenter.respuestaInspeccion(true,StringConfig.errorConexion);
            t.printStackTrace();
        }
    }


    /**
     * Builds a ResponseParqueadero from the entry list reply and always passes it to
     * respuestaAprobaciones, on success, error status or failure.
     */
    private class ResponseCallBackCargarAprobaciones implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {

            ResponseParqueadero responseParqueadero = new ResponseParqueadero();
            if (response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject data = responseJson.getData();
                if (responseJson.getStatusMessage().equals("BAD")) {
                    // BAD sets error to true, takes mensaje from the top level of getData() and
                    // marks the reply as having no visitors.
                    responseParqueadero.setError(true);
                    responseParqueadero.setMensaje(data.get("mensaje").getAsString());
                    responseParqueadero.setVisitantes(false);

                } else if (responseJson.getStatusMessage().equals("OK")) {
                    // For OK the error flag and isVisitantes come from info_tabla while mensaje
                    // still comes from the top level; for example info_tabla {error:false,
                    // isVisitantes:true, Entradas:[...]} yields a parsed entry list, while
                    // isVisitantes false leaves the entry list unset.
                    responseParqueadero.setError(data.get("info_tabla").getAsJsonObject().get("error").getAsBoolean());
                    responseParqueadero.setMensaje(data.get("mensaje").getAsString());
                    responseParqueadero.setVisitantes(data.get("info_tabla").getAsJsonObject().get("isVisitantes").getAsBoolean());
                    if (responseParqueadero.isVisitantes()) {


                        List<PojoVisitantesParqueadero> list = new ArrayList<>();

                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List element type, so
                        // Gson builds PojoVisitantesParqueadero objects rather than maps.
                        Type VisitantesType = new TypeToken<List<PojoVisitantesParqueadero>>() {
                        }.getType();

                        list.addAll(gson.fromJson(
                                data.get("info_tabla").getAsJsonObject().get("Entradas").getAsJsonArray()
                                ,
                                VisitantesType));
                        responseParqueadero.setEntradas(list);
                    }
                }
            }

            // A non-success HTTP reply skips both branches, so the ResponseParqueadero built above
            // is passed with no fields set here.
            presenter.respuestaAprobaciones(responseParqueadero);
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // A failure always reports error true with no visitors and a fixed no-connection
            // message.
            t.printStackTrace();
            ResponseParqueadero responseParqueadero = new ResponseParqueadero();
            responseParqueadero.setError(true);
            responseParqueadero.setMensaje("No es posible contactarse a internet");
            responseParqueadero.setVisitantes(false);
            presenter.respuestaAprobaciones(responseParqueadero);
        }
    }
}
