/*
 * Model side of the visitor exit flow: it fetches the visitor list and posts an exit record,
 * reporting both to the presenter. The visitor query is enqueued through a static ApiAdapter call.
 * Its callback fills the single responseLocales object, building one PojoVisitanteSalida per entry
 * with its element list decoded by Gson. The exit record is written into the shared jsonBody,
 * converted to a Gson tree and sent through Retrofit. Here the boolean passed back for an exit
 * means success: true for OK, false for BAD or a failed connection.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface.InterfaceSalidaVisitante;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElementoVisitante;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoVisitanteSalida;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ModelRegistroSalida implements InterfaceSalidaVisitante.InterfacesVisitantesModel {
    private InterfaceSalidaVisitante.InterfacesVisitantesPresenter presenter;
    private ApiAdapter api;
    /**
     * One ResponseLocal shared by every visitor query. A BAD reply sets only the error flag and
     * the message, so the list and its flag stay as an earlier OK reply left them.
     */
    private final ResponseLocal responseLocales;
    private Context context;
    /**
     * Exit request body reused across postDataSalida calls; each call writes the same nine keys.
     */
    private final JSONObject jsonBody;

    public ModelRegistroSalida(InterfaceSalidaVisitante.InterfacesVisitantesPresenter presenter, Context context) {
        this.presenter = presenter;
        api = new ApiAdapter(context);
        this.context = context;
        jsonBody = new JSONObject();
        responseLocales = new ResponseLocal();
    }


    @Override
    public void getDataVisitantes(String app, String imei, String accion, String fecha) {
        // Runs asynchronously; the visitor list reaches the presenter only through
        // ResponseCallbackAporbaciones.
        ApiAdapter.ConsultarVisitantes(app, accion, fecha).enqueue(new ResponseCallbackAporbaciones());

    }

    @Override
    public void postDataSalida(String idEntrada, String observacionesSalida, String idAcceso, JSONArray listaElementos,
                               String imei, String accion, String app, String fecha, String cedula) {
        // A JSONException from a put is printed, and the body is sent as it stands.
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("accion", accion);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);
            jsonBody.put("idEntrada", idEntrada);
            jsonBody.put("idAcceso", idAcceso);
            jsonBody.put("observacionesSalida", observacionesSalida);
            jsonBody.put("listaElementos", listaElementos);
            jsonBody.put("cedula", cedula);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialised and reparsed because the service method takes a Gson JsonObject.
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonBody.toString());
        ApiAdapter.getApiService().RegistroSalida(gsonObject).enqueue(new ResponseCallbackRegistroSalida());
    }

    /**
     * Unlike the entry flow, true means the exit was recorded: OK passes true with the nested data
     * mensaje, and BAD passes false with the top-level mensaje.
     */
    private class ResponseCallbackRegistroSalida implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, retrofit2.Response<ResponseJson> response) {
            // Non-2xx responses and unknown statuses produce no presenter call.
            if (response.isSuccessful()) {
                ResponseJson Json = response.body();
                JsonObject data = Json.getData();
                if (Json.getStatusMessage().equals("BAD"))
                    presenter.responsePostDataSalida(false, data.get("mensaje").getAsString());
                else if (Json.getStatusMessage().equals("OK"))
                    presenter.responsePostDataSalida(true, data.getAsJsonObject("data").get("mensaje").getAsString());
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            presenter.responsePostDataSalida(false, StringConfig.errorConexion);
            t.printStackTrace();
        }
    }

    private class ResponseCallbackAporbaciones implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, retrofit2.Response<ResponseJson> response) {
            if (response.isSuccessful()) {
                ResponseJson Json = response.body();
                JsonObject data = Json.getData();
                // BAD forces the error flag on whatever the payload says.
                if (Json.getStatusMessage().equals("BAD")) {
                    responseLocales.setError(true);
                    responseLocales.setMensaje(data.get("mensaje").getAsString());
                } else if (Json.getStatusMessage().equals("OK")) {
                    responseLocales.setError(data.get("error").getAsBoolean());
                    responseLocales.setMensaje(data.get("mensaje").getAsString());
                    // isVisitantes lives inside the nested data object, while error and mensaje
                    // come from the outer one.
                    responseLocales.setIsListObject(data.getAsJsonObject("data").get("isVisitantes").getAsBoolean());
                    if (responseLocales.isListObject()) {
                        List<PojoVisitanteSalida> visitanteSalidaLs = new ArrayList<>();
                        if (responseLocales.isListObject()) {
                            JsonArray visitantes = data.getAsJsonObject("data").get("infoVisitantes").getAsJsonArray();
                            if (visitantes != null) {
                                // Each infoVisitantes entry becomes one PojoVisitanteSalida; e.g.
                                // two entries with three and zero Elementos give two visitors with
                                // lists of three and zero items. The seven string fields are read
                                // with getAsString, so each entry must carry them.
                                for (int i = 0; i < visitantes.size(); i++) {
                                    JsonObject visitanteObj = visitantes.get(i).getAsJsonObject();
                                    List<PojoElementoVisitante> elmentoVsLs = new ArrayList<>();
                                    Gson gson = new Gson();
                                    // TypeToken keeps the generic element type, so Gson returns
                                    // PojoElementoVisitante objects rather than untyped maps.
                                    Type type = new TypeToken<List<PojoElementoVisitante>>() {
                                    }.getType();
                                    elmentoVsLs.addAll(gson.fromJson((visitanteObj.getAsJsonArray("Elementos")), type));
                                    visitanteSalidaLs.add(new PojoVisitanteSalida(
                                            visitanteObj.get("FechaRegistro").getAsString(),
                                            visitanteObj.get("idEntrada").getAsString(),
                                            visitanteObj.get("idAcceso").getAsString(),
                                            visitanteObj.get("idPersona").getAsString(),
                                            visitanteObj.get("nombrePersona").getAsString(),
                                            visitanteObj.get("NumIdentificacion").getAsString(),
                                            visitanteObj.get("FotoPersona").getAsString(),
                                            elmentoVsLs));
                                }
                            }
                            responseLocales.setListObject(visitanteSalidaLs);
                        }
                    }
                }
                // Reached for BAD, OK and any other status on a 2xx response, so in each of those
                // cases the presenter gets the shared object.
                presenter.responseGetDataVisitantes(responseLocales);
            }
        }
        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // Connection failures reuse the shared object with a fixed literal message instead of
            // StringConfig.errorConexion.
            responseLocales.setError(true);
            responseLocales.setMensaje("No es posible contactarse a internet");
            presenter.responseGetDataVisitantes(responseLocales);
        }

    }
}
