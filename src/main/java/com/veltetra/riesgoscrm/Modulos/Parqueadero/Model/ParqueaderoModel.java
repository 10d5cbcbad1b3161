/*
 * Does the network work behind the parking entry flow for its presenter: it looks up a person and
 * plate, sends an entry registration, and hands vehicle photos to a background upload service.
 * Requests go out asynchronously through ApiAdapter, and inner callbacks report back to the
 * presenter after the calling method has returned. The registration callback serializes the shared
 * jsonBody field again to store the entry offline when the server answers 405 or the call fails.
 * The offline records are tagged with the user id from the login row that the constructor reads
 * from the Room database.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.Api.Response.ResponseParqueadero;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Services.ServiceUploadFoto;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.MensajesErrorRetrofit;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Interface.Parqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.resConsultaPersona;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParqueaderoModel implements Parqueadero.ModelParqueadero{

    Context context;
    /**
     * Created once per model and filled by EnviarRegistro; put replaces keys by name, so the
     * object holds the body of the latest registration, which the callback saves for offline use.
     */
    private JSONObject jsonBody;
    private Parqueadero.PresenterParqueadero presenter;
    /**
     * Holds the last person lookup result; the lookup callback fills it from the reply or replaces
     * it with an error object before handing it to the presenter.
     */
    resConsultaPersona res = null;
    ApiAdapter api;
    SeifRoomBD database;
    /**
     * Read once at construction; both offline paths in ResponseCallback call getIduser on it.
     */
    LoginDBPojo dataUser;

    public ParqueaderoModel(Parqueadero.PresenterParqueadero presenter, Context context) {
        this.database = SeifRoomBD.getDatabase(context);
        dataUser = database.loginDao().ObtenerUsuario();
        this.presenter = presenter;
        this.api = new ApiAdapter(context);
        this.context = context;
        jsonBody = new JSONObject();

    }



    @Override
    public void consultarCedula(String Cedula, String placa,String idRegistro, String idSede, String nombre,String observas) {
        // The plate is passed ahead of the ID number, followed by the fixed app tag
        // "FramentRegistro"; the reply goes to ResponseCallBackValidarCedula.
        api.getValidarEntradaParqueadero(placa,Cedula,"FramentRegistro",idRegistro,idSede,nombre,observas
        ).enqueue(new ResponseCallBackValidarCedula());
    }

    @Override
    public void EnviarRegistro(String Imei, String Cedula, String NombrePersona, String IdTipoPersona, String Placa, String Marca,
                               String idTipoVehiculo, String nombreFotoPersona, JSONArray checklistVehiculos,
                               String Observaciones, String Idpuesto, String idSede, String fecha) {

        // A JSONException is only printed, so the request is still sent with whatever keys were
        // set before it.
        try {
            jsonBody.put("imei",Imei);
            jsonBody.put("app","Fragmentregistro");
            jsonBody.put("fecha",fecha);
            // Idpuesto is sent under the key idAcceso.
            jsonBody.put("idAcceso",Idpuesto);
            jsonBody.put("idSede",idSede);
            jsonBody.put("Cedula",Cedula);
            jsonBody.put("NombrePersona",NombrePersona);
            jsonBody.put("idTipoPersona",IdTipoPersona);
            jsonBody.put("Placa",Placa);
            jsonBody.put("Marca",Marca);
            jsonBody.put("idTipoVehiculo",idTipoVehiculo);
            jsonBody.put("nombreFotoPersona",nombreFotoPersona);
            // The checklist array is nested as it is, so it comes out as a JSON array in the text
            // parsed below.
            jsonBody.put("FotosVehiculo",checklistVehiculos);
            jsonBody.put("Observaciones",Observaciones);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is rebuilt as a Gson JsonObject by reparsing its text, because the API call
        // takes a Gson object rather than an org.json one.
        JsonParser parser = new JsonParser();
        JsonObject requestBody = (JsonObject)parser.parse(jsonBody.toString());

        api.postRegistroParqueadero(requestBody).enqueue(new ResponseCallback());

    }

    @Override
    public void postDataFotos(List<Uri> listaUris, String idVisita, String formulario) {
        // With an empty list no service starts, but the presenter is still notified below.
        if (listaUris.size()>0){


            // The Uris are turned into strings so they can travel in the Bundle as a string list.
            ArrayList<String> fileUris = new ArrayList<>();
            for (int i = 0; i <listaUris.size() ; i++) {
                fileUris.add(listaUris.get(i).toString());
            }

            // The upload runs in ServiceUploadFoto, which receives the keys idRegistro, Formulario
            // and fileUri; this method does not wait for it.
            Intent intent_service = new Intent(context, ServiceUploadFoto.class);
            Bundle bundle = new Bundle();
            bundle.putString("idRegistro",idVisita);
            bundle.putString("Formulario",formulario);
            bundle.putStringArrayList("fileUri",fileUris);
            intent_service.putExtras(bundle);
            context.startService(intent_service);
        }
        // The presenter gets an empty string at once, whether or not an upload was started.
        presenter.responsePostDataFotosView("");
    }



    /**
     * Handles the registration reply; the normal paths pass "Registro Subida Sin Imagen" as the
     * third value, while the offline paths pass the id of the stored visit instead.
     */
    class ResponseCallback implements Callback<ResponseJson>{
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if (response.isSuccessful()){
                ResponseJson responseJson = response.body();
                // The payload is read from getData().get("data"), so a successful reply must carry
                // that nested object with mensaje, and for OK also error.
                JsonObject data = responseJson.getData().get("data").getAsJsonObject();
                if (responseJson.getStatusMessage().equals("BAD")) {
                    // BAD always reports an error, whatever the data object says.
                    presenter.VerRespuesta(true,data.get("mensaje").getAsString(),"Registro Subida Sin Imagen");
                } else if (responseJson.getStatusMessage().equals("OK")) {
                    presenter.VerRespuesta(data.get("error").getAsBoolean(),data.get("mensaje").getAsString(),"Registro Subida Sin Imagen");
                }

            }else if (response.code()==405){

                // A 405 stores the request text offline under the current date and the type
                // "Parqueadero Entrada", then looks that row up by the same user, date and type to
                // pass its id on.
                GetFecha getFecha = new GetFecha(context);
                BDVisitasOffiline bdVisitasOffiline = new BDVisitasOffiline(context);
                String feha = String.valueOf(getFecha.getFechaActual());
                bdVisitasOffiline.addVisitaOffline(dataUser.getIduser(),"Parqueadero Entrada",feha,jsonBody.toString());

                presenter.VerRespuesta(true,"Metodo no soportado. Registro Offline Activado",
                        bdVisitasOffiline.getIdVisita(dataUser.getIduser(),feha,"Parqueadero Entrada"));
            }

        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            Log.v("ERROR",t.getLocalizedMessage()+"");
            MensajesErrorRetrofit mensajesErrorRetrofit = new MensajesErrorRetrofit();
            GetFecha getFecha = new GetFecha(context);
            BDVisitasOffiline bdVisitasOffiline = new BDVisitasOffiline(context);
            String feha = String.valueOf(getFecha.getFechaActual());
            // A transport failure saves the same offline record as the 405 path, so the entry is
            // kept even without a server reply.
            bdVisitasOffiline.addVisitaOffline(dataUser.getIduser(),"Parqueadero Entrada",feha,jsonBody.toString());

            // The message is whatever MensajesErrorRetrofit gives for the exception text, with ".
            // Registro Offline Activado" appended.
            presenter.VerRespuesta(true,mensajesErrorRetrofit.obtenerMensaje(t.getLocalizedMessage())+". Registro Offline Activado",
                    bdVisitasOffiline.getIdVisita(dataUser.getIduser(),feha,"Parqueadero Entrada"));
        }
    }

    /**
     * Both "BAD" and "OK" parse "info_tabla" into the field res. A reply that is not successful or
     * carries no info_tabla reaches the presenter as an error.
     */
    private class ResponseCallBackValidarCedula implements Callback<ResponseJson>{

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            ResponseParqueadero responseParqueadero = new ResponseParqueadero();
            if (response.isSuccessful()){
                ResponseJson responseJson = response.body();
                JsonObject data = responseJson.getData();
                Gson gson =new Gson();
                if (responseJson.getStatusMessage().equals("BAD")) {
                    Type VisitantesType = new TypeToken<resConsultaPersona>(){
                    }.getType();
                    res =gson.fromJson(data.getAsJsonObject("info_tabla"),VisitantesType);
                    responseParqueadero.setVisitantes(false);
                } else if (responseJson.getStatusMessage().equals("OK")) {

                    Type VisitantesType = new TypeToken<resConsultaPersona>(){
                    }.getType();

                    res =gson.fromJson(data.getAsJsonObject("info_tabla"),VisitantesType);



                }

            }
            if (res == null || !response.isSuccessful()) {
                res = new resConsultaPersona();
                res.setError(true);
                res.setMensaje("Error Comunicaci\u00f3n");
            }
            presenter.VerconsultaCedula(res);
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            // A network failure replaces res with a fresh error object carrying the same message
            // as the fallback in onResponse.
            res = new resConsultaPersona();
            res.setError(true);
            res.setMensaje("Error Comunicaci\u00f3n");
            presenter.VerconsultaCedula(res);
        }
    }
}
