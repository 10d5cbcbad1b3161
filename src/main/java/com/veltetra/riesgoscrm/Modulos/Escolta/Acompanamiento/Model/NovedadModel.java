/*
 * Builds a JSON body for an escort's incident list, including the JSONArray of incidents, and
 * posts it asynchronously through the ApiAdapter service. ResponseCallback then ends each path
 * with one responsePostDataNovedad on the presenter. BAD passes the server message as an error. OK
 * first overwrites a cached JSON copy of the body and then reports success. HTTP errors and failed
 * calls save the body in BDVisitasOffiline for the user read at construction and return the new
 * row's id. postDataFotos uploads files separately and forwards the upload result.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Model;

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
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.NovedadInterface;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the incident list for an escort. On OK it keeps a copy in the cache directory. On an HTTP
 * error or a failed call it stores the body offline under StringConfig.tagNovedad.
 */
public class NovedadModel implements NovedadInterface.NovedadModel {

    private NovedadInterface.NovedadaPresenter novedadaPresenter;
    private Context context;

    /**
     * Reused across calls: keys are overwritten each time, and the callback serializes whatever
     * the object holds when the response arrives.
     */
    private final JSONObject jsonBody;

    /**
     * Kept as a field but only used in the constructor to read the logged-in user.
     */
    SeifRoomBD database;
    /**
     * Its id is the owner key for offline rows and for finding them again by date and tag.
     */
    LoginDBPojo dataUser;

    public NovedadModel(NovedadInterface.NovedadaPresenter novedadaPresenter, Context context) {

        database = SeifRoomBD.getDatabase(context);
        dataUser = database.loginDao().ObtenerUsuario();
        this.novedadaPresenter = novedadaPresenter;
        this.context = context;

        jsonBody = new JSONObject();
    }

    @Override
    public void postDataNovedad(int idUser, String fechaIniAcom, String latitud, String longitud, JSONArray listaNovedad, String imei, String accion, String app, String fecha) {

        // A failing put is only printed, so the request is still sent with whatever fields went
        // in.
        try {
            jsonBody.put("imei", imei);
            jsonBody.put("accion", accion);
            jsonBody.put("app", app);
            jsonBody.put("fecha", fecha);
            jsonBody.put("idUserApp", idUser);
            jsonBody.put("fechaIniAcom", fechaIniAcom);
            jsonBody.put("latitud", latitud);
            jsonBody.put("longitud", longitud);
            // The array is nested as-is, so toString writes it inline as a JSON array inside the
            // body.
            jsonBody.put("listaNovedad", listaNovedad);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JsonParser parser = new JsonParser();
        // Converted to Gson because the API service method takes a Gson JsonObject.
        JsonObject gsonObject = (JsonObject)parser.parse(jsonBody.toString());
        Call<ResponseJson> call = ApiAdapter.getApiService().postCallApiRest(gsonObject);
        // Non-blocking; ResponseCallback handles every outcome.
        call.enqueue(new ResponseCallback());
    }

    @Override
    public void postDataFotos(List<Uri> uris, String url_api, String url_server, String url_web) {
        SubirArchivos su = new SubirArchivos(context);
        // uploadFile runs synchronously, so this method blocks the calling thread until the upload
        // returns a string.
        String response =  su.uploadFile(uris, url_server, url_web);
        novedadaPresenter.responsePostDataFotosViewNovedades(response);
    }

    class ResponseCallback implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response ) {
            if (response.isSuccessful()) {
                ResponseJson respuesta = null;
                respuesta = response.body();
                // data.mensaje is read in both the BAD and the OK branch.
                JsonObject jsonObject = respuesta.getData();

                // Any status other than BAD or OK on a 2xx answer reaches no presenter call.
                if(respuesta.getStatusMessage().equals("BAD")){
                    novedadaPresenter.responsePostDataNovedad(
                            true,
                            jsonObject.get("mensaje").getAsString(),
                            "Registro Subida Sin Imagen"
                    );
                }else if(respuesta.getStatusMessage().equals("OK")){
                    // Keep a copy of the submitted report in the cache directory
                    FileWriter file = null;

                    try {
                        // FileWriter without append replaces the file, so only the latest OK body
                        // is kept.
                        file = new FileWriter(context.getCacheDir()+"/novedadesacom.json");
                        file.write(jsonBody.toString());
                        System.out.println("Successfully Copied JSON Object to File...");
                        // Write errors are only printed below; the presenter is still told of
                        // success after the file is closed.
                        file.flush();
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            // file stays null if the constructor threw, so close is skipped then.
                            if (file!=null){
                                file.close();
                            }
                        } catch (IOException ex) {
                            System.out.println("Error while closing stream: "+ex);
                        }

                    }
                    novedadaPresenter.responsePostDataNovedad(
                            false,
                            jsonObject.get("mensaje").getAsString(),
                            "Registro Subida Sin Imagen"
                    );
                }
            }else{
                GetFecha gf = new GetFecha(context);
                BDVisitasOffiline bd = new BDVisitasOffiline(context);
                // The same date string is used to insert and to look up the row, which is how the
                // matching id is found.
                String fecha = String.valueOf(gf.getFechaActual());
                bd.addVisitaOffline(
                        dataUser.getIduser(),
                        StringConfig.tagNovedad,
                        fecha,
                        jsonBody.toString()
                );

                // Example: a 404 answer gives "Error 404. Registro Offline Activado"; a 405 answer
                // gives "Metodo no soportado. Registro Offline Activado".
                novedadaPresenter.responsePostDataNovedad(
                        true,
                        (response.code() == 405 ? "Metodo no soportado" : "Error " + response.code()) + ". Registro Offline Activado",
                        bd.getIdVisita(dataUser.getIduser(), fecha, StringConfig.tagNovedad)
                );
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable e) {
            // The empty-string append avoids a null message in the log call.
            Log.v("ERROR", e.getLocalizedMessage()+"");
            MensajesErrorRetrofit mensaje = new MensajesErrorRetrofit();
            GetFecha gf = new GetFecha(context);
            BDVisitasOffiline bd = new BDVisitasOffiline(context);
            String fecha = String.valueOf(gf.getFechaActual());
            // Stores the same payload as the HTTP-error path, so either failure can be resent
            // later from the offline table.
            bd.addVisitaOffline(
                    dataUser.getIduser(),
                    StringConfig.tagNovedad,
                    fecha,
                    jsonBody.toString()
            );

            novedadaPresenter.responsePostDataNovedad(
                    true,
                    mensaje.obtenerMensaje(e.getLocalizedMessage())+". Registro Offline Activado",
                    bd.getIdVisita(dataUser.getIduser(), fecha, StringConfig.tagNovedad)
            );
            e.printStackTrace();
        }
    }
}
