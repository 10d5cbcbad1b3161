/*
 * Sends a question round to the server. If the call fails, or the server answers with a
 * non-success HTTP status, it stores the same JSON body as an offline visit instead. In every case
 * where the server's status is not some other value, the outcome reaches the presenter through
 * VerRespuesta. Photos travel separately: postDataFotos hands their Uris to ServiceUploadFoto and
 * then reports an empty response.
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
import com.veltetra.riesgoscrm.Modulos.Rondas.Interface.InterfacesPreguntaRiesgos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreguntaRiesgosModel implements InterfacesPreguntaRiesgos.Model {
    SeifRoomBD database;
    LoginDBPojo dataUser;
    private InterfacesPreguntaRiesgos.Presenter presenter;
    private  ApiAdapter apiAdapter;
    /**
     * A single body lives as long as the model; each registrarRiesgo call overwrites the same
     * keys, and the callback saves whatever the body holds at that moment.
     */
    private final JSONObject jsonBody;
    private Context context;

    public PreguntaRiesgosModel(InterfacesPreguntaRiesgos.Presenter presenter, Context context) {
        this.presenter = presenter;
        this.apiAdapter = new ApiAdapter(context);
        jsonBody = new JSONObject();
        this.context=context;
        database = SeifRoomBD.getDatabase(context);
        // The logged-in user is read once, when the model is built; its id keys every offline
        // record.
        dataUser = database.loginDao().ObtenerUsuario();
    }

    @Override
    public void registrarRiesgo(String punto,JSONArray novedad,String Latitud, String Longitud, String imei, String fecha) {
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("punto", punto);
            jsonBody.put("fecha", fecha);
            jsonBody.put("novedad", novedad);
            jsonBody.put("Latitud", Latitud);
            jsonBody.put("Longitud", Longitud);
            jsonBody.put("app", "ActivityListaPreguntas");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The org.json body is converted to a Gson JsonObject through its text, because
        // postRondaPreguntas takes a Gson object.
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonBody.toString());

        Call<ResponseJson> call = apiAdapter.postRondaPreguntas(gsonObject);
        // The call runs asynchronously, and its result arrives in ResponseCallback.
        call.enqueue(new ResponseCallback());
    }

    @Override
    public void postDataFotos(List<Uri> fileUri, String app, String idRegistro, String IdForm) {
        if (fileUri.size() > 0) {
            ArrayList<String> rutasDesktop = new ArrayList<>();
            for (int i = 0; i < fileUri.size(); i++) {
                // The Uris become strings so they fit in a Bundle string list, which the service
                // reads under "fileUri".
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
                // The status is compared exactly: if it is neither "BAD" nor "OK", the presenter
                // is not called at all.
                if (serverResponse.getStatusMessage().equals("BAD")) {
                    presenter.VerRespuesta(true,
                            dataResponse.get("mensaje").getAsString(), "Registro Subida Sin Imagen");
                } else if (serverResponse.getStatusMessage().equals("OK")) {
                    presenter.VerRespuesta(false,
                            dataResponse.get("mensaje").getAsString(), "Registro Subida Sin Imagen");
                }
            } else {
                // A non-2xx status, for example HTTP 500, is handled like a network failure: the
                // body is saved offline under the type "Ronda Preguntas".
                GetFecha fecha= new GetFecha(context);
                BDVisitasOffiline visitasOffiline=new BDVisitasOffiline(context);
                String fechaActual= String.valueOf(fecha.getFechaActual());
                visitasOffiline.addVisitaOffline(dataUser.getIduser(),"Ronda Preguntas",fechaActual,jsonBody.toString());
                // The saved visit is looked up again by user, the same fechaActual string and the
                // type, and its id goes to the presenter as the third argument.
                presenter.VerRespuesta(true,
                        "Registro Almacenado Offline",
                        visitasOffiline.getIdVisita(dataUser.getIduser(),fechaActual,"Ronda Preguntas"));
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseJson> call, @NonNull Throwable t) {
            // Runs on network or conversion errors and repeats the offline save of the non-2xx
            // branch, so a report is never lost silently.
            GetFecha fecha= new GetFecha(context);
            BDVisitasOffiline visitasOffiline=new BDVisitasOffiline(context);
            String fechaActual= String.valueOf(fecha.getFechaActual());
            visitasOffiline.addVisitaOffline(dataUser.getIduser(),"Ronda Preguntas",fechaActual,jsonBody.toString());
            presenter.VerRespuesta(true,
                    "Registro Almacenado Offline",
                    visitasOffiline.getIdVisita(dataUser.getIduser(),fechaActual,"Ronda Preguntas"));
            t.printStackTrace();
        }
    }
}
