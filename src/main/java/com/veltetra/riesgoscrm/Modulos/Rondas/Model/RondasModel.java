/*
 * Sends a single risk report to the server and reports the result to the presenter. If the call
 * fails, or the server answers with a non-success HTTP status, it stores the JSON body as an
 * offline visit of type "Ronda Riesgos". Photo Uris go separately to ServiceUploadFoto through
 * postDataFotos. The body is one field reused by every request, and the callback reads it to build
 * the offline copy.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.Model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Services.ServiceUploadFoto;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.Modulos.Rondas.Interface.Rondas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RondasModel implements Rondas.Model {
    SeifRoomBD database;
    LoginDBPojo dataUser;
    private Rondas.Presenter presenter;
    private ApiAdapter apiAdapter;
    /**
     * Every registrarRiesgo call reuses this object and overwrites its keys; the callback stores
     * its current content when it saves offline.
     */
    private final JSONObject jsonBody;
    private Context context;

    public RondasModel(Rondas.Presenter presenter, Context context) {
        database = SeifRoomBD.getDatabase(context);
        // The logged-in user is read at construction, and its id keys the offline records.
        dataUser = database.loginDao().ObtenerUsuario();
        this.presenter = presenter;
        this.apiAdapter = new ApiAdapter(context);
        this.jsonBody = new JSONObject();
        this.context=context;
    }

    @Override
    public void registrarRiesgo(String gestion, int idSede, String escenario, String punto, String riesgos, String observaciones, JSONArray galeria, String latitud, String longitud, String imei, String app, String fecha, String idTipificacionEspecifica) {
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);
            jsonBody.put("idSede", idSede);
            jsonBody.put("gestion", gestion);
            // The request keys do not follow the parameter names: escenario goes out as "zona",
            // and punto as "escenario".
            jsonBody.put("zona", escenario);
            jsonBody.put("escenario", punto);
            jsonBody.put("riesgo", riesgos);
            jsonBody.put("observaciones", observaciones);
            jsonBody.put("idTipificacionEspecifica", idTipificacionEspecifica);
            jsonBody.put("galeria", galeria);
            jsonBody.put("Latitud", latitud);
            jsonBody.put("Longitud", longitud);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonBody.toString());

        // postRonda is called on the ApiAdapter class rather than on the instance; the Gson object
        // comes from the body's text.
        Call<ResponseJson> call = ApiAdapter.postRonda(gsonObject);
        call.enqueue(new ResponseCallback());
    }

    @Override
    public void postDataFotos(List<Uri> fileUri, String app, String idRegistro, String IdForm) {
        // With an empty list no service starts, but the presenter still receives the empty
        // response below.
        if (fileUri.size() > 0) {
            ArrayList<String> rutasDesktop = new ArrayList<>();
            for (int i = 0; i < fileUri.size(); i++) {
                rutasDesktop.add(fileUri.get(i).toString());
            }
            Intent intent = new Intent(context, ServiceUploadFoto.class);
            Bundle bundle = new Bundle();
            bundle.putString("idRegistro", idRegistro);
            bundle.putString("Formulario", IdForm);
            bundle.putStringArrayList("fileUri", rutasDesktop);
            intent.putExtras(bundle);
            context.startService(intent);
        }
        presenter.responsePostDataFotosView("");
    }

    class ResponseCallback implements Callback<ResponseJson> {
        @Override
        public void onResponse(@NonNull Call<ResponseJson> call, @NonNull Response<ResponseJson> response) {

            if (response.isSuccessful()) {
                ResponseJson serverResponse = response.body();
                JsonObject dataResponse = serverResponse.getData();
                // Only the exact statuses "BAD" and "OK" reach the presenter; any other status
                // leaves it uncalled.
                if (serverResponse.getStatusMessage().equals("BAD")) {
                    presenter.VerRespuesta(true,
                            dataResponse.get("mensaje").getAsString(), "Registro Subida Sin Imagen");
                } else if (serverResponse.getStatusMessage().equals("OK")) {
                    // On "OK" the message sits one level deeper than on "BAD": it is read from
                    // data.data.mensaje, not data.mensaje.
                    presenter.VerRespuesta(false,
                            dataResponse.getAsJsonObject("data").get("mensaje").getAsString(), "Registro Subida Sin Imagen");
                }
            } else {
                // A non-2xx status, for example HTTP 404, saves the body offline with the current
                // date and reports the id of the stored visit.
                GetFecha fecha= new GetFecha(context);
                BDVisitasOffiline visitasOffiline=new BDVisitasOffiline(context);
                String fechaActual= String.valueOf(fecha.getFechaActual());
                // The id is looked up again with the same fechaActual string, user and type that
                // were used to save the visit.
                visitasOffiline.addVisitaOffline(dataUser.getIduser(),"Ronda Riesgos",fechaActual,jsonBody.toString());
                presenter.VerRespuesta(true,
                        "Registro Almacenado Offline",
                        visitasOffiline.getIdVisita(dataUser.getIduser(),fechaActual,"Ronda Riesgos"));
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseJson> call, @NonNull Throwable t) {
            // Network or conversion errors take the same offline path as a non-2xx status, so the
            // report is still kept on the device.
            GetFecha fecha= new GetFecha(context);
            BDVisitasOffiline visitasOffiline=new BDVisitasOffiline(context);
            String fechaActual= String.valueOf(fecha.getFechaActual());
            visitasOffiline.addVisitaOffline(dataUser.getIduser(),"Ronda Riesgos",fechaActual,jsonBody.toString());
            presenter.VerRespuesta(true,
                    "Registro Almacenado Offline",
                    visitasOffiline.getIdVisita(dataUser.getIduser(),fechaActual,"Ronda Riesgos"));
            t.printStackTrace();
        }
    }
}
