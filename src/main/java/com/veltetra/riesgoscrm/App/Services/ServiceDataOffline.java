/*
 * Uploads the records the logged-in user saved while offline: first the pending visits, one
 * request at a time, then the pending photos, showing progress and outcome as notifications. Each
 * pass starts in InicializarData, called from onCreate and from a connectivity receiver that
 * onStartCommand registers. Each reply callback removes the head of its queue and either sends the
 * next item or moves on to the photos and then to finalizarservicio. The callbacks share state
 * through fields: the id and name of the visit being sent, the subiendo flag (also written to
 * SharedPreferences), errorEnvio, and the progress counters.
 */
package com.veltetra.riesgoscrm.App.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Util.MensajesErrorRetrofit;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Util;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.Offline.Pojo.VisitasPendientesPojo;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceDataOffline extends Service {
    Context context;
    ApiAdapter api;
    String serial="";
    BDVisitasOffiline dataVisitasOffline;
    SeifRoomBD database;
    BDFotosOffline dataFotosOffline;
    /**
     * Queue of visits for the current pass. Index 0 is the visit being sent, and it is removed
     * when its reply arrives, whatever the outcome; InicializarData appends to this list instead
     * of replacing it.
     */
    List<VisitasPendientesPojo> visitasPendientesPojos=new ArrayList<>();
    /**
     * Photos for the current pass. InicializarData replaces this list, and the head is the photo
     * being uploaded.
     */
    List<FotosPendietesPojo>fotosPendietesPojos=new ArrayList<>();
    /**
     * Id of the visit being sent. enviarData copies it here because the async callback needs it to
     * mark or delete the stored record; it is set to "0" after a delete.
     */
    String idRegistro="";
    String NombreVisita="";
    /**
     * Set to 1 once the progress notification exists for this pass, so a pass builds it only once;
     * both finish methods reset it so the next pass rebuilds it with a fresh total.
     */
    int Notificacion=0;
    /**
     * Number of stored visits when the progress notification was built; cantidadSubidas is derived
     * from it in actualizarNotificacionVisitas.
     */
    int cantidadPendientes=0;
    int cantidadSubidas=0;
    /**
     * True from the first request of a pass until it ends; the receiver and onCreate start a pass
     * only while it is false.
     */
    boolean subiendo=false;
    //Un registro de la pasada fue rechazado
    boolean errorEnvio=false;
    NotificationManager managerData;
    /**
     * Created in NotificacionVisitas and reused by actualizarNotificacionVisitas, so the progress
     * notification must be built before the first enviarData of a pass.
     */
    NotificationCompat.Builder builderData;
    /**
     * Logged-in user read from Room; its id selects which stored visits and photos belong to this
     * pass.
     */
    private LoginDBPojo dataUser;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.v("SERVICE","onCreate");
        InicializarVariables();
        if (!subiendo){
            Log.v("SERVICE","subiendo:"+subiendo);
            InicializarData();
        }

    }

    /**
     * Runs on every onCreate and onStartCommand, so the API adapter, stores and user are rebuilt
     * each time. The user is read synchronously from Room.
     */
    private void InicializarVariables() {
        context=getApplicationContext();
        api= new ApiAdapter(context);
        serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        dataVisitasOffline= new BDVisitasOffiline(context);
        database= SeifRoomBD.getDatabase(ServiceDataOffline.this);
        dataUser=database.loginDao().ObtenerUsuario();
        dataFotosOffline= new BDFotosOffline(context);
        managerData=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        createNotificationChannel();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        InicializarVariables();
        registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        return Service.START_NOT_STICKY;
    }

    //CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            int status = NetworkUtil.getConnectionStatus(context);
            // A status of 0 means no connection. Any other value restarts the upload unless one is
            // already running. The sticky broadcast delivered at registration only repeats the state
            // onCreate already acted on: its pass may have ended already (replies come back on
            // Retrofit's own thread), and restarting it would send the refused records again.
            if (status!=NetworkUtil.TYPE_NOT_CONNECTED) {
                Log.v("SERVICE","subiendo:"+subiendo);
                if (!subiendo && !isInitialStickyBroadcast()) {
                    Log.v("SERVICE"," re subiendo:"+subiendo);
                    InicializarData();
                }
            }else{
                Log.v("SERVICE","NO ONLINE - subiendo:"+subiendo);
            }
        }
    };

    /**
     * Loads the stored visits and photos of the user and starts with visits; photos are sent
     * directly only when no visit is pending. With no connection, or nothing stored, it just
     * clears subiendo. For example, 0 visits and 2 photos go straight to postDataFotosOffline,
     * with no progress notification.
     */
    private void InicializarData() {
        int status = NetworkUtil.getConnectionStatus(context);
        if (status!=NetworkUtil.TYPE_NOT_CONNECTED) {
            visitasPendientesPojos.addAll(dataVisitasOffline.getDataAllVisitas(String.valueOf(dataUser.getIduser())));
            fotosPendietesPojos=dataFotosOffline.getDataAllFotosOffline(String.valueOf(dataUser.getIduser()));

            if (visitasPendientesPojos.size()>0){
                if (Notificacion==0) {
                    Notificacion = 1;
                    NotificacionVisitas();
                }
                enviarData();
            }else if (fotosPendietesPojos.size()>0){
                postDataFotosOffline();
            }else{
                subiendo=false;
            }


        }else {
            subiendo=false;

        }
    }

    /**
     * Marks the pass as running, in the field and in preferences, before sending, then sends the
     * head of the queue. The name chosen here selects the endpoint in postDataVisitasOffline.
     */
    private void enviarData() {
        actualizarNotificacionVisitas();
        subiendo=true;
        guardarValor(context,"Subiendo",String.valueOf(true));
        idRegistro=visitasPendientesPojos.get(0).getIdVisita();
        NombreVisita=visitasPendientesPojos.get(0).getNombreVisita();
        postDataVisitasOffline(visitasPendientesPojos.get(0).getJsonObject());
    }

    private void actualizarNotificacionVisitas() {
        // Uploaded count is the starting total minus what is still stored, so it rises as records
        // are deleted. With 4 at the start and 2 already deleted, the text reads "Subiendo 2 de
        // 4".
        cantidadSubidas=cantidadPendientes-dataVisitasOffline.getCantidadVisitas(String.valueOf(dataUser.getIduser()));
        Log.v("SERVICE","Subiendo "+cantidadSubidas+" de "+cantidadPendientes);
        builderData.setContentText("Subiendo "+cantidadSubidas+" de "+cantidadPendientes);
        // Id 15 is shared with NotificacionVisitas and with the cancel calls in the finish
        // methods, so each update replaces the same notification instead of adding one.
        managerData.notify((int) 15, builderData.build());
    }

    /**
     * Snapshots the stored visit count as the pass total and builds the progress notification on
     * the "veltetra" channel.
     */
    private void NotificacionVisitas() {
        Log.v("SERVICE","NOTIFICACION");

        createNotificationChannel();
        cantidadPendientes=dataVisitasOffline.getCantidadVisitas(String.valueOf(dataUser.getIduser()));

        this.builderData = new NotificationCompat.Builder(context, "veltetra").setAutoCancel(false)
                .setContentTitle("Datos Sincronizados")
                .setContentText("Subiendo Datos 0 de "+cantidadPendientes)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(context, R.color.amdp_red))
                .setSmallIcon(R.drawable.icon_update);
        managerData.notify((int) 15, builderData.build());

    }

    /**
     * Converts the org.json object to a Gson JsonObject by serialising and re-parsing it, then
     * picks the endpoint by visit name; unknown names go to the generic postCallApiRest. If
     * anything here throws, the exception is only printed, no callback runs, the pass does not
     * continue and subiendo stays true.
     */
    private void postDataVisitasOffline(JSONObject jsonObject) {
        try {
            JsonObject objectJson= (JsonObject)new JsonParser().parse(jsonObject.toString());
            Call<ResponseJson> resultCall=null;
            switch (NombreVisita){
                case "Ronda Riesgos":
                    resultCall = ApiAdapter.postRonda(objectJson);
                    break;
                case "Ronda Preguntas":
                    resultCall=api.postRondaPreguntas(objectJson);
                    break;
                case "GPS":
                    resultCall = api.postGps(objectJson);
                    break;
                case "Parqueadero Entrada":
                    resultCall = api.postRegistroParqueadero(objectJson);
                    break;
                default:
                    resultCall = ApiAdapter.getApiService().postCallApiRest(objectJson);
                    break;
            }
            resultCall.enqueue(new ResponseCallback());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Turns each visit reply into a call to responsePostDataView. A "BAD" status or an HTTP error
     * marks the record with state 0 and counts as a refusal. A successful response whose status is
     * neither "BAD" nor "OK" calls nothing, and the pass stops there.
     */
    class ResponseCallback implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if (response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                // Both status branches read "mensaje" from data.
                JsonObject data = responseJson.getData();
                if (responseJson.getStatusMessage().equals("BAD")) {
                    dataVisitasOffline.ActualizarEstado(idRegistro, 0);//Actualizo registro erroneo para que lo valide el servidor
                    responsePostDataView(true, data.get("mensaje").getAsString());
                } else if (responseJson.getStatusMessage().equals("OK")) {
                    responsePostDataView(false, data.get("mensaje").getAsString());
                }
            }else{
                dataVisitasOffline.ActualizarEstado(idRegistro, 0);//Actualizo registro erroneo para que lo valide el servidor
                responsePostDataView(true, "ERROR");
            }
        }
        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // MensajesErrorRetrofit decides from the failure message whether the record is marked
            // with state 0; either way the failure counts as an error for the pass.
            if (new MensajesErrorRetrofit().activarerror(t.getLocalizedMessage())){//Verifica si tuvo errores de formato para Actualizar estado o no
                dataVisitasOffline.ActualizarEstado(idRegistro, 0);//Actualizo registro erroneo para que lo valide el servidor
            }
            t.printStackTrace();
            responsePostDataView(true, StringConfig.errorConexion);

        }
    }
    /**
     * Drops the head of the queue for every outcome. The stored record is deleted only on success,
     * so a refused visit stays stored and is loaded again by the next pass, while errorEnvio
     * records the refusal. It then sends the next visit, or else the photos, or else ends the
     * pass.
     */
    public void responsePostDataView(boolean isERROR, String mensaje) {
        if (visitasPendientesPojos.size()>0)
            visitasPendientesPojos.remove(0);

        if (!isERROR){//SI NO ES ERROR ENTONCES LO BORRO Y SI HUBO UN ERROR NO LO BORRO
            dataVisitasOffline.borrarVisitasOffline(idRegistro);
            idRegistro="0";
        } else
            errorEnvio=true;

        if (visitasPendientesPojos.size()>0) {
            enviarData();
        }else if (fotosPendietesPojos.size()>0){
            postDataFotosOffline();
        } else
            finalizarservicio();

    }

    /**
     * Shows the error notice under id 0, the same slot as the success notice, so a later result
     * replaces it. It then removes the progress notification and clears the running flag in the
     * field and in preferences.
     */
    private void finalizarservicioerror() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "veltetra")
                .setAutoCancel(false)
                .setContentTitle("Inconvenientes de Sincronizaci\u00f3n")
                .setContentText("Hemos detectado inconvenientes de sincronizaci\u00f3n. Valide la conexi\u00f3n a internet")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(context, R.color.conect_red))
                .setSmallIcon(R.drawable.ic_error_outline_black_24dp);

        NotificationManager mNotificationManager =
                (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, builder.build());
        Notificacion=0;
        managerData.cancel((int) 15);
        subiendo=false;
        guardarValor(context,"Subiendo",String.valueOf(false));

    }

    /**
     * Ends a pass. It clears the counters so the next progress notification starts from a fresh
     * total.
     */
    private void finalizarservicio() {
        // A pass in which a record was refused ends with the error notice.
        if (errorEnvio) {
            errorEnvio=false;
            finalizarservicioerror();
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "veltetra")
                .setAutoCancel(false)
                .setContentTitle("Datos Sincronizados")
                .setContentText("Hemos sincronizado tus datos offline")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(context, R.color.secondaryLightColor))
                .setSmallIcon(R.drawable.ic_ok_hand);

        NotificationManager notificationManager =
                (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is separate from the progress id 15 and the photo id 1.
        notificationManager.notify(0, builder.build());
        Notificacion=0;
        managerData.cancel((int) 15);
        subiendo=false;
        Notificacion=0;
        cantidadPendientes=0;
        cantidadSubidas=0;
        subiendo=false;
        guardarValor(context,"Subiendo",String.valueOf(false));


    }

    /**
     * Uploads the head photo as a base64 payload with accion "SubirFoto". A file that no longer
     * exists is dropped from the list and the next one is tried recursively. When the list runs
     * out, it goes to responsePostDataFotosView with an empty message.
     */
    private void postDataFotosOffline() {
        String Mensaje="";
        if (fotosPendietesPojos.size()>0) {
            subiendo=true;
            File image = new File(fotosPendietesPojos.get(0).getUriList());
            Log.v("SERVICE", "SUBIENDO FOTO:" + fotosPendietesPojos.get(0).getUriList());
            if (image.exists()) {
                String encodedBase64 = Util.ReadFile(image);
                JSONObject imageData = new JSONObject();
                try {
                    imageData.put("nombre", image.getName());
                    imageData.put("image", encodedBase64);
                    imageData.put("accion", "SubirFoto");
                    imageData.put("imei", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsonObject gsonObject = (JsonObject) new JsonParser().parse(imageData.toString());
                Call<ResponseJson> callPost = ApiAdapter.getApiService().postCallApiRest(gsonObject);
                Log.v("SERVICE", " SBIENDO FOTO EN COLA -" + fotosPendietesPojos.get(0).getUriList());
                callPost.enqueue(new ServiceDataOffline.ResponseCallbackFotos());
            } else {
                // Removed only from the in-memory list; the stored row for this photo is left as
                // it is.
                fotosPendietesPojos.remove(0);
                if (fotosPendietesPojos.size()>0) postDataFotosOffline(); else responsePostDataFotosView(Mensaje);
            }
        }else{
            responsePostDataFotosView(Mensaje);
        }

    }


    /**
     * On "OK" it deletes the uploaded file and its stored row, drops the head and uploads the next
     * photo. After the last one, it finishes with the server's message. A "BAD" status, an HTTP
     * error or a failure ends the photo pass at once with errorConexion, leaving the remaining
     * photos for a later pass.
     */
    class ResponseCallbackFotos implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if (response.isSuccessful()) {
                ResponseJson responseJson = response.body();
                JsonObject data = responseJson.getData();

                if (responseJson.getStatusMessage().equals("BAD")) {
                    responsePostDataFotosView(StringConfig.errorConexion);

                } else if (responseJson.getStatusMessage().equals("OK")) {
                    if (fotosPendietesPojos.size()>0) {
                        File image = new File(fotosPendietesPojos.get(0).getUriList());
                        image.delete();
                        dataFotosOffline.borrarFotosOfllineUnidad(fotosPendietesPojos.get(0).getUriList());
                        fotosPendietesPojos.remove(0);
                        Log.v("SERVICE", " FOTO SUBIDO");
                    }
                    if (fotosPendietesPojos.size()==0){
                        Log.v("SERVICE", " FOTO FIN");
                        responsePostDataFotosView(data.get("mensaje").getAsString());
                    }else{
                        postDataFotosOffline();
                    }

                }
            } else {
                Log.v("SERVICE", " FOTO ERRROR ENVIO");
                responsePostDataFotosView(StringConfig.errorConexion);
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            Log.v("SERVICE", " FOTO ERRROR ENVIO");
            if (new MensajesErrorRetrofit().activarerror(t.getLocalizedMessage())){//Verifica si tuvo errores de formato para Actualizar estado o no
                dataVisitasOffline.ActualizarEstado(idRegistro, 0);
            }
            t.printStackTrace();
            responsePostDataFotosView(StringConfig.errorConexion);

        }
    }


    /**
     * Shows the photo result under id 1, so it sits beside the visit result under id 0, then
     * always calls finalizarservicio. That call decides the visit notice from errorEnvio.
     */
    public void responsePostDataFotosView(String mensaje) {
        Log.v("SERVICE", " FOTO RESPONSE FIN");
        if (!mensaje.equals(StringConfig.errorConexion)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "veltetra")
                    .setAutoCancel(false)
                    .setContentTitle("Fotos Sincronizadas")
                    .setContentText("Hemos sincronizado tus fotos offline")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setColor(ContextCompat.getColor(context, R.color.secondaryLightColor))
                    .setSmallIcon(R.drawable.ic_google_photo);

            managerData.notify((int) 1, builder.build());
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "veltetra")
                    .setAutoCancel(false)
                    .setContentTitle("Inconvenientes de Sincronizaci\u00f3n")
                    .setContentText("Hemos detectado problemas de sincronizacion de fotos. Intenta mas tarde")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setColor(ContextCompat.getColor(context, R.color.conect_red))
                    .setSmallIcon(R.drawable.ic_google_photo);

            managerData.notify((int) 1, builder.build());
            subiendo=false;
        }

        finalizarservicio();



    }

    /**
     * Writes synchronously with commit, so the "Subiendo" flag is on disk in the
     * "SubiendoDataOffline" file before the pass goes on.
     */
    public void guardarValor(Context context, String Key, String valor){
        SharedPreferences preferences=context.getSharedPreferences(PREFS_KEY,context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(Key,valor);
        editor.commit();
    }
    private String PREFS_KEY="SubiendoDataOffline";

    /**
     * Called from InicializarVariables and NotificacionVisitas. On API 26 and later, the channel's
     * IMPORTANCE_LOW governs how the notifications show; the PRIORITY_HIGH set on the builders
     * applies only below API 26.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "prueba";
            String description = "prueba2";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The id "veltetra" must match the id passed to the progress notification builder.
            // Creating a channel that already exists with the same id does not add a second one.
            NotificationChannel channel = new NotificationChannel("veltetra", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
