/*
 * Downloads one catalog table from the remote API per request and hands the outcome to the
 * presenter. DescargarTabla maps an app-side table key to a server-side table name and one of four
 * endpoints. DescargarDatos stores the key and position in shared fields and enqueues the Retrofit
 * call. One of four callbacks then pulls a JSON array out of the response and calls
 * presenter.RefrescarVista. Each report carries either true with a non-empty array or false with
 * an empty one, plus the stored key and position.
 */
package com.veltetra.riesgoscrm.DescargaData.Model;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.DescargaData.Interface.DescargaDatos;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatosModel implements DescargaDatos.Model {
    /**
     * Receives every result; set once in the constructor and dereferenced on every callback path,
     * so it must not be null.
     */
    private DescargaDatos.Presenter presenter;
    ApiAdapter api;
    Context context;
    /**
     * App-side key of the most recently started download. Callbacks read it when the response
     * arrives, not when the request was sent, so a response reports the key of the latest
     * DescargarDatos call made before it arrived.
     */
    String TablaApp;
    /**
     * Position passed through untouched from DescargarTabla to RefrescarVista, with the same
     * read-on-arrival timing as TablaApp.
     */
    String pocision;
    SharedPreferencesManejo variable;
    /**
     * Builds its own ApiAdapter from the given context rather than receiving one.
     */
    public DatosModel(DescargaDatos.Presenter presenter, Context context ){
        this.presenter = presenter;
        api=new ApiAdapter(context);
        this.context = context;
        variable=new SharedPreferencesManejo(context);
    }
    @Override
    public void DescargarTabla(String NombreTabla, String Proyecto, String posicion) {
        Log.v("DESCARGA","LLAMA MODEL:"+NombreTabla);

        switch (NombreTabla){
            //TABLAS RIESGOS APP
            case "tipopersona":
                // Trace: "tipopersona" calls api.getTablas(Proyecto, ..., "TipoPersona"), and
                // ResponseCallbackDatos later reports under the key "tipopersona", not the server
                // name.
                DescargarDatos(Proyecto,posicion,"TipoPersona", NombreTabla,"tablas");
                break;
            case "accesos":
                DescargarDatos(Proyecto,posicion,"Accesos", NombreTabla,"tablas");
                break;
            case "proyecto":
                // The app key and server name can differ completely: "proyecto" downloads the
                // server table "Clientes".
                DescargarDatos(Proyecto,posicion,"Clientes", NombreTabla,"tablas");
                break;
            case "sede":
                DescargarDatos(Proyecto,posicion,"Sede", NombreTabla,"tablas");
                break;
            case "parametrosgenerales":
                DescargarDatos(Proyecto,posicion,"ParametrosGenerales", NombreTabla,"tablas");
                break;
            case "TipoTipificacionGeneral":
                DescargarDatos(Proyecto,posicion,"RiesgoGrupos", NombreTabla,"tablas");
                break;
            case "TipoTipificacionEspecifica":
                DescargarDatos(Proyecto,posicion,"RiesgoTipificacion", NombreTabla,"tablas");
                break;
            case "preguntas":
                DescargarDatos(Proyecto,posicion,"Preguntas_Riesgos", NombreTabla,"getPreguntasRiesgos");
                break;
            case "punto_ronda":
                DescargarDatos(Proyecto,posicion,"Puntos_Riesgos", NombreTabla,"TablaPuntosRiesgos");
                break;
            //TABLAS ESCOLTA
            case "tipo_acompanamiento":
                DescargarDatos(Proyecto,posicion,"ESCOLTA_tipo_acompanamiento", NombreTabla,"tablas");
                break;

            //TABLAS CORRESPONDENCIA
            case "TiposCorrespondencia":
                DescargarDatos(Proyecto,posicion,"CORRESPONDENCIA_Tipos", NombreTabla,"tablas");
                break;
            case "remitentesCorrespondencia":
                DescargarDatos(Proyecto,posicion,"CORRESPONDENCIA_Remitentes", NombreTabla,"tablas");
                break;
            case "Destinatarios":
                DescargarDatos(Proyecto,posicion,"CORRESPONDENCIA_Destinatarios", NombreTabla,"tablas");
                break;
            case "DestinatariosSP":
                DescargarDatos(Proyecto,posicion,"SERVICIOSPUBLICOS_Destinatarios", NombreTabla,"tablas");
                break;

            //TABLAS VISITANTES
            case "tipo_vehiculo_visitamntes":
                DescargarDatos(Proyecto,posicion,"VISITANTES_Tipos_Vehiculo", NombreTabla,"tablas");
                break;
            case "estado_visitantes":
                DescargarDatos(Proyecto,posicion,"VISITANTES_Estados", NombreTabla,"tablas");
                break;


            //TABLAS ELEMENTOS
            case "tipo_elementos":
                DescargarDatos(Proyecto,posicion,"ELEMENTOS_TipoElemento", NombreTabla,"tablas");
                break;

            case "propietario":
                DescargarDatos(Proyecto,posicion,"ELEMENTOS_Propietario", NombreTabla,"tablas");
                break;

            //TABLAS PARQUEADERO
            case "estado_parqueadero":
                DescargarDatos(Proyecto,posicion,"PARQUEADERO_Estados", NombreTabla,"tablas");
                break;
            case "tipo_vehiculo":
                DescargarDatos(Proyecto,posicion,"PARQUEADERO_Tipos_Vehiculo", NombreTabla,"tablas");
                break;
            case "acceso_vehiculo":
                DescargarDatos(Proyecto,posicion,"PARQUEADERO_Accesos_Parqueadero", NombreTabla,"tablas");
                break;
            case "parqueo_espacio":
                // Routing here depends only on the fifth argument, which selects getEspacioParqueo
                // and its own callback.
                DescargarDatos(Proyecto,posicion,"", NombreTabla,"EspaciosParqueo");
                break;
            case "departamento":
                DescargarDatos(Proyecto,posicion,"Departamentos", NombreTabla,"tablas");
                break;
            case "notificaciones":
                DescargarDatos(Proyecto,posicion,"Historico_Notificaciones", NombreTabla,"tablas");
                break;


        }

    }
    /**
     * TablasLocal is the table name sent to the API, TablasApp the key reported back, and
     * tablasApi picks the endpoint and matching callback. The fields are written before enqueue,
     * so they are already set when any callback for this call runs; enqueue returns before the
     * response arrives.
     */
    private void DescargarDatos(String Proyecto,String posicion, String TablasLocal, String TablasApp, String tablasApi){
        pocision=posicion;
        TablaApp=TablasApp;
        // Only the four endpoint names passed by DescargarTabla are matched; any other value sends
        // nothing.
        switch (tablasApi){
            case "tablas":
                api.getTablas(Proyecto, "DescargaDatosFragment", TablasLocal ).enqueue(new ResponseCallbackDatos());
                break;
            case "TablaPuntosRiesgos":
                api.getPuntoRonda(Proyecto, "DescargaDatosFragment", TablasLocal ).enqueue(new ResponseCallbackPuntos());
                break;
            case "getPreguntasRiesgos":
                api.getPreguntasRiesgos(Proyecto, "DescargaDatosFragment", TablasLocal ).enqueue(new ResponseCallbackPreguntas());
                break;
            case "EspaciosParqueo":
                api.getEspacioParqueo(Proyecto, "DescargaDatosFragment", TablasLocal ).enqueue(new ResponseCallbackEspaciosParqueo());
                break;
        }
    }
    /**
     * Handles the generic "tablas" endpoint, whose rows sit directly under "info_tabla" in the
     * object returned by getData().
     */
    class ResponseCallbackDatos implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            // Built up front so every failure branch hands the presenter an empty array rather
            // than null.
            JsonArray returnResponse = new JsonArray();
            if (response.isSuccessful()){
                final ResponseJson responseJson = response.body();

                // Statuses are compared exactly; a status other than "BAD" or "OK" matches neither
                // branch and sends no report for this request.
                if (responseJson.getStatusMessage().equals("BAD")){
                    presenter.RefrescarVista(TablaApp,false, returnResponse, pocision);
                }
                else if (responseJson.getStatusMessage().equals("OK")){
                    JsonArray jsonArrayInfoTabla =  responseJson.getData().getAsJsonArray("info_tabla");
                    // An empty table counts as failure: "OK" with [] reports false, while "OK"
                    // with three rows reports true and passes those three rows.
                    if ( jsonArrayInfoTabla.size() > 0){
                        presenter.RefrescarVista(TablaApp,true,jsonArrayInfoTabla, pocision);

                    }
                    else{
                        presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
                    }
                }
            }
            else {
                // A non-2xx HTTP status reports failure without reading the body.
                presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // Network and conversion errors are reported exactly like an empty result, so the
            // presenter cannot tell them apart; the stack trace is printed only after reporting.
            JsonArray returnResponse = new JsonArray();
            presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
            t.printStackTrace();
        }
    }
    /**
     * Same status handling as ResponseCallbackDatos, but the rows sit one level deeper, in
     * "PuntosRonda" inside a nested "data" object.
     */
    class ResponseCallbackPuntos implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            JsonArray returnResponse = new JsonArray();
            if (response.isSuccessful()){
                final ResponseJson responseJson = response.body();
                if (responseJson.getStatusMessage().equals("BAD")){
                    presenter.RefrescarVista(TablaApp,false, returnResponse, pocision);
                }
                else if (responseJson.getStatusMessage().equals("OK")){
                    JsonObject respuesta=responseJson.getData().getAsJsonObject("data");
                    // Gson returns null for a missing member, so an "OK" reply without the nested
                    // "data" object reports false here.
                    if(respuesta != null){
                        JsonArray jsonArrayInfoTabla =  respuesta.getAsJsonArray("PuntosRonda");
                        if ( jsonArrayInfoTabla.size() > 0){
                            presenter.RefrescarVista(TablaApp,true,jsonArrayInfoTabla, pocision);
                        }else{
                            presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
                        }
                    }else{
                        presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
                    }
                }
            }
            else {
                presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            JsonArray returnResponse = new JsonArray();
            presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
            t.printStackTrace();
        }
    }
    /**
     * Same shape as ResponseCallbackPuntos, with the array under "PreguntaRiesgos" in the nested
     * "data" object; the nested object is logged before extraction.
     */
    class ResponseCallbackPreguntas implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            JsonArray returnResponse = new JsonArray();
            if (response.isSuccessful()){
                final ResponseJson responseJson = response.body();
                if (responseJson.getStatusMessage().equals("BAD")){
                    presenter.RefrescarVista(TablaApp,false, returnResponse, pocision);
                }
                else if (responseJson.getStatusMessage().equals("OK")){
                    JsonObject respuesta=responseJson.getData().getAsJsonObject("data");
                    if(respuesta != null){
                        Log.v("jsonObjectInfoTabla",respuesta.toString());
                        JsonArray jsonArrayInfoTabla =  respuesta.getAsJsonArray("PreguntaRiesgos");
                        if ( jsonArrayInfoTabla.size() > 0){
                            presenter.RefrescarVista(TablaApp,true,jsonArrayInfoTabla, pocision);
                        }else{
                            presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
                        }
                    }else{
                        presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
                    }
                }
            }
            else {
                presenter.RefrescarVista(TablaApp, false, returnResponse, pocision);
            }
        }


        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            JsonArray returnResponse = new JsonArray();
            presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
            t.printStackTrace();
        }
    }

    /**
     * Besides the nested "data" object, requires the server's own "error" flag to be false before
     * accepting the "Espacios" array.
     */
    class ResponseCallbackEspaciosParqueo implements Callback<ResponseJson> {
        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            JsonArray returnResponse = new JsonArray();
            if (response.isSuccessful()){
                final ResponseJson responseJson = response.body();
                if (responseJson.getStatusMessage().equals("BAD")){
                    presenter.RefrescarVista(TablaApp,false, returnResponse, pocision);
                }
                else if (responseJson.getStatusMessage().equals("OK")){
                    JsonObject respuesta=responseJson.getData().getAsJsonObject("data");
                    // Short-circuit order keeps get("error") from running on a null object. Trace:
                    // {"error":false,"Espacios":[a,b]} gives error false and reports true with two
                    // entries; {"error":true}, or an object with no "error" member, gives error
                    // true and reports false.
                    boolean error = respuesta == null || respuesta.get("error") == null || respuesta.get("error").getAsBoolean();
                    if(!error){
                        JsonArray jsonArrayInfoTabla =  respuesta.getAsJsonArray("Espacios");
                        if ( jsonArrayInfoTabla.size() > 0){
                            presenter.RefrescarVista(TablaApp,true,jsonArrayInfoTabla, pocision);
                        }else{
                            presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
                        }
                    }else{
                        presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
                    }
                }
            }
            else{
                presenter.RefrescarVista(TablaApp,false, returnResponse, pocision);
            }
        }


        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            JsonArray returnResponse = new JsonArray();
            presenter.RefrescarVista(TablaApp,false,returnResponse, pocision);
            t.printStackTrace();
        }
    }
}
