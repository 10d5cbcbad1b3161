/*
 * Fills one JSON body with the end-of-escort fields, turns it into a Gson object and posts it
 * asynchronously through the ApiAdapter service. ResponseCallback reads the body and the user
 * loaded at construction, and it ends each BAD, OK, HTTP-error or failed call with one
 * responsePost on the presenter. postDataFotos is a separate path that uploads files through
 * SubirArchivos and passes its result string to the presenter.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.MensajesErrorRetrofit;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.FinAcomInterface;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the end-of-escort record. If the call fails or the server answers an HTTP error, the same
 * body is stored offline for the logged-in user.
 */
public class FinAcomModel implements FinAcomInterface.FinAcomModel {

    private FinAcomInterface.FinPresenter finPresenter;
    private ApiAdapter api;
    private Context context;
    /**
     * Read once in the constructor; its id keys both the offline insert and the lookup of the
     * stored visit.
     */
    LoginDBPojo dataUser;

    /**
     * One object for the life of the model: each postDataFinAcom overwrites the same keys, and the
     * callback serializes it when it runs, not when the call was sent.
     */
    private final JSONObject jsonBody;

    public FinAcomModel(FinAcomInterface.FinPresenter finPresenter, Context context) {
        // Loaded here so the callbacks need no database read of the user before storing offline.
        dataUser = SeifRoomBD.getDatabase(context).loginDao().ObtenerUsuario();
        this.finPresenter = finPresenter;
        api = new ApiAdapter(context);
        this.context = context;

        jsonBody = new JSONObject();
    }

    @Override
    public void postDataFinAcom(int idUserApp, String fechaInicioAcom, String latitud, String longitud, String tiempoTrasncurrido,
                                int estadoNovedadFinAcom, String firma, String horaFin, String imei, String accion,
                                String app, String fechaFinAcom){

        // Exceptions are only printed, so a field that fails to go in is left out and the post
        // still goes ahead.
        try {
            jsonBody.put("idUserApp", idUserApp);
            jsonBody.put("fechaInicioAcom", fechaInicioAcom);
            jsonBody.put("latitud", latitud);
            jsonBody.put("longitud", longitud);
            jsonBody.put("tiempoTrasncurrido", tiempoTrasncurrido);
            jsonBody.put("estadoNovedadFinAcom", estadoNovedadFinAcom);
            jsonBody.put("firma", firma);
            jsonBody.put("horaFin", horaFin);
            jsonBody.put("imei", imei);
            jsonBody.put("accion", accion);
            jsonBody.put("app", app);
            jsonBody.put("fechaFinAcom", fechaFinAcom);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The API service takes a Gson JsonObject, so the org.json body is round-tripped through
        // its text form.
        JsonParser parser = new JsonParser();
        JsonObject gsonObject = (JsonObject)parser.parse(jsonBody.toString());

        Call<ResponseJson> call = ApiAdapter.getApiService().postCallApiRest(gsonObject);
        // Returns at once; the result arrives later in ResponseCallback.
        call.enqueue(new ResponseCallback());
    }

    class ResponseCallback implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response ) {
            // Every error code leads to offline storage. A success with a status message other
            // than BAD or OK reaches no presenter call.
            if (response.isSuccessful()) {
                ResponseJson respuesta = null;
                respuesta = response.body();
                // The server message is read from data.mensaje in both the BAD and the OK branch.
                JsonObject jsonObject = respuesta.getData();

                // BAD reports an error flag of true with the server text; OK reports false.
                if(respuesta.getStatusMessage().equals("BAD")){
                    finPresenter.responsePost(
                            true,
                            jsonObject.get("mensaje").getAsString(),
                            "Registro Subida Sin Imagen"
                    );
                }else if(respuesta.getStatusMessage().equals("OK")){
                    finPresenter.responsePost(
                            false,
                            jsonObject.get("mensaje").getAsString(),
                            "Registro Subida Sin Imagen"
                    );
                }
            }else{
                GetFecha gf = new GetFecha(context);
                BDVisitasOffiline bd = new BDVisitasOffiline(context);
                // The same date string is used to insert the record and to look it up again, so
                // the lookup finds this row.
                String fecha = String.valueOf(gf.getFechaActual());
                // The stored payload is the exact text that was sent, so it can be replayed later.
                bd.addVisitaOffline(dataUser.getIduser(), "FINACOMPA\u00d1AMIENTO", fecha, jsonBody.toString());

                // Example: a 500 answer gives "Error 500. Registro Offline Activado"; only 405
                // gets its own wording. The third argument is the id of the offline row just
                // stored.
                finPresenter.responsePost(
                        true,
                        (response.code() == 405 ? "Metodo no soportado" : "Error " + response.code()) + ". Registro Offline Activado",
                        bd.getIdVisita(dataUser.getIduser(), fecha, "FINACOMPA\u00d1AMIENTO")
                );
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable e) {
            // Appending "" keeps the log call working when the exception has no message.
            Log.v("ERROR", e.getLocalizedMessage()+"");
            MensajesErrorRetrofit mensaje = new MensajesErrorRetrofit();
            GetFecha gf = new GetFecha(context);
            BDVisitasOffiline bd = new BDVisitasOffiline(context);
            String fecha = String.valueOf(gf.getFechaActual());
            // Same offline storage as an HTTP error, so a network failure loses no record.
            bd.addVisitaOffline(dataUser.getIduser(), "FINACOMPA\u00d1AMIENTO", fecha, jsonBody.toString());

            finPresenter.responsePost(
                    true,
                    mensaje.obtenerMensaje(e.getLocalizedMessage())+". Registro Offline Activado",
                    bd.getIdVisita(dataUser.getIduser(), fecha, "FINACOMPA\u00d1AMIENTO")
            );
            e.printStackTrace();
        }
    }

    @Override
    public void postDataFotos(List<Uri> uris, String url_api, String url_server, String url_web) {
        SubirArchivos su = new SubirArchivos(context);
        // The upload runs on the calling thread, and the presenter is called only after uploadFile
        // returns.
        String response =  su.uploadFile(uris, url_server, url_web);
        finPresenter.responsePostDataFotosView(response);
    }

    @Override
    public void pararServicio(Activity activity, Context context) {
    }
}
