/*
 * Uploads photos one at a time from a queue, as Base64 JSON through ApiAdapter, while showing a
 * progress notification. onStartCommand appends photos, each with its record id and form name. If
 * the queue was empty, it starts the loop: InicializarData, then enviarData, then
 * postDataSubirFoto, and the Retrofit callback or saveOffline. Each of these removes the head of
 * the queue and calls InicializarData again. Photos that fail are written to the cache and
 * recorded in BDFotosOffline. Once the queue empties, finalizarservicio posts a summary, removes
 * the progress notification and stops the service. Index 0 of the two parallel lists, together
 * with file and encodedString, always describes the photo in flight.
 */
package com.veltetra.riesgoscrm.App.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kosalgeek.android.photoutil.ImageBase64;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Util;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceUploadFoto extends Service {

    ApiAdapter api;
    Context context;
    String serial = "";
    private LoginDBPojo dataUser;
    SeifRoomBD database;
    GetFecha fecha;
    /**
     * fotosSubir and registrosSubir are parallel: the same index is the same photo, and every add
     * or remove touches both.
     */
    List<Uri> fotosSubir = new ArrayList<>();
    List<String[]> registrosSubir = new ArrayList<>();
    File file;
    /**
     * idRegistro and Formulario are overwritten by each start. Per-photo values live in
     * registrosSubir, and the summary text uses the last Formulario.
     */
    String idRegistro = "";
    String Formulario = "";
    BDFotosOffline dataFotosOffline;
    /**
     * Holds the Base64 of the photo in flight, so a failed upload can be saved without encoding it
     * again.
     */
    String encodedString = "";
    /**
     * Holds the outcome of the last photo that finished. saveOffline sets errorConexion, and an OK
     * response replaces it with the server's message. finalizarservicio reads it to pick the
     * summary.
     */
    String mensaje = "";
    NotificationManager managerData;
    /**
     * cantidadPendientes is set when the progress notification is created and grows when a later
     * start adds photos. cantidadSubidas
     * is derived from it and the queue size: 5 pending with 3 still queued gives "Subiendo 2 de
     * 5".
     */
    int cantidadPendientes = 0;
    int cantidadSubidas = 0;
    /**
     * Goes from 0 to 1 when the progress notification is first built, and stays 1 for the rest of
     * this service instance.
     */
    int Notificacion = 0 ;
    NotificationCompat.Builder builderData;
    String TAG = ServiceUploadFoto.class.getSimpleName();
    @Override
    public void onCreate() {
        context = getApplicationContext();
        api=new ApiAdapter( context);

        serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        database = SeifRoomBD.getDatabase(ServiceUploadFoto.this);
        // The user is read once at creation. Its iduser is stored with every offline photo.
        dataUser = database.loginDao().ObtenerUsuario();
        dataFotosOffline = new BDFotosOffline(context);
        managerData = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Same channel as ServiceDataOffline; creating it again keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            managerData.createNotificationChannel(new NotificationChannel("veltetra", "prueba", NotificationManager.IMPORTANCE_LOW));
        }

        fecha = new GetFecha(context);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system doesn't restart the service after killing it, so photos
        // still queued at that point are neither uploaded nor saved offline.
        idRegistro = intent.getExtras().getString("idRegistro");
        Formulario = intent.getExtras().getString("Formulario");
        // This is computed before adding. If photos were already queued, the running loop picks up
        // the new ones, and calling InicializarData again would start a second upload of the same
        // head.
        boolean enCurso = !fotosSubir.isEmpty();
        ArrayList<String> paths = intent.getExtras().getStringArrayList("fileUri");
        for (int i = 0; i < paths.size(); i++) {
            fotosSubir.add(Uri.parse(paths.get(i)));
            registrosSubir.add(new String[]{idRegistro, Formulario});
        }
        if (Notificacion == 1) {
            // Example: a first start with 3 photos sets the total to 3. After one upload the queue
            // holds 2, and a new start with 2 more raises the total to 5 with 4 queued, which
            // gives "Subiendo 1 de 5".
            cantidadPendientes += paths.size();
        }
        Log.v("TAG","INIT:"+fotosSubir.toString());
        if (!enCurso) {
            InicializarData();
        }
        return START_NOT_STICKY;
    }
    private void InicializarData() {

        if (fotosSubir.size() > 0) {
            if (Notificacion == 0){
                Notificacion = 1;
                NotificacionFotos();
            }
            enviarData();
        }
        else{
            // The queue is empty, either after the last photo or when a start carried no paths.
            finalizarservicio();
        }
    }

    private void enviarData() {
        // The head photo isn't counted as done yet, so the first pass shows 0.
        cantidadSubidas = cantidadPendientes - fotosSubir.size();
        builderData.setContentText("Subiendo "+cantidadSubidas+" de "+cantidadPendientes);
        // Id 10 is reused, so each update replaces the progress notification. finalizarservicio
        // cancels it.
        managerData.notify(10, builderData.build());
        Log.v("TAG","Subiendo "+cantidadSubidas+" de "+cantidadPendientes);
        // Always sends the head of the queue. Only the callback or saveOffline advances it.
        postDataSubirFoto(fotosSubir.get(0));
    }

    private void NotificacionFotos() {
        Log.v("TAG","Notificacion");
        // The total is taken from the queue size when the notification is created. Later starts
        // add to it in onStartCommand.
        cantidadPendientes  = fotosSubir.size();
        builderData = new NotificationCompat.Builder(context, "veltetra")
                .setAutoCancel(false)
                .setContentTitle("Sincronizacion de Fotos")
                .setContentText("Subiendo Fotos 0 de "+ cantidadPendientes)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(context, R.color.amdp_red))
                .setSmallIcon(R.drawable.icon_update);
        managerData.notify(10, builderData.build());
    }



    class ResponseCallbackFotos implements Callback<ResponseJson> {

        public ResponseCallbackFotos() {

        }


        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
            if (response.isSuccessful()) {
                ResponseJson respuesta = response.body();
                JsonObject data = respuesta.getData();
                // A "BAD" status is handled like a transport failure: the photo is kept offline
                // and the loop moves on.
                if (respuesta.getStatusMessage().equals("BAD")) {
                    saveOffline(encodedString, file.getName());
                } else if (respuesta.getStatusMessage().equals("OK")) {
                    File fdelete = file;
                    // On success the local file, already recompressed by savebitmap, is removed.
                    fdelete.delete();
                    // An OK response must carry a "mensaje" field in its data.
                    mensaje = data.get("mensaje").getAsString();
                    fotosSubir.remove(0);
                    registrosSubir.remove(0);
                    InicializarData();
                }
            }
            else{
                // A non-2xx HTTP response also routes the photo to offline storage.
                saveOffline(encodedString, file.getName());
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            // A network error or a conversion error ends the same way: the photo is saved offline
            // and the loop continues.
            saveOffline(encodedString, file.getName());
        }
    }


    private void postDataSubirFoto(Uri fileUri) {
        // file is shared with the callback and saveOffline, which use its name.
        file = Util.archivo(fileUri);
        // A missing file is dropped from the queue without an offline record, and the loop goes on
        // to the next photo.
        if (file.exists()) {
            // Overwrites the file in place with a smaller JPEG before it is read. The boolean is
            // not checked, so on failure the original file is read as-is.
            savebitmap(file, file.getPath());
            Bitmap bitmap = null;
            try {
                // The image is read back through the content resolver from the same Uri, which
                // picks up the recompressed file.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), fileUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            encodedString = ImageBase64.encode(bitmap);
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("nombre", file.getName());
                jsonParam.put("image", encodedString);
                jsonParam.put("imei","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Converts the org.json object into a Gson JsonObject, the body type postSubirArchivo
            // takes.
            JsonElement json = new JsonParser().parse(jsonParam.toString());
            // Asynchronous. The loop only continues from the callback, so at most one upload is in
            // flight.
            api.postSubirArchivo(((JsonObject) json)).enqueue(new ResponseCallbackFotos());
        }else{
            fotosSubir.remove(0);
            registrosSubir.remove(0);
            InicializarData();
        }

    }



    /**
     * Writes the Base64 text to a cache file named like the photo, then records it with the user
     * id, record id, form and current date. If the write fails, the original Uri path is stored
     * instead. Either way, the head is removed and the loop continues.
     */
    public void saveOffline(String encodedString, String name) {
        String path= "";
        String content=encodedString;
        try (FileWriter file = new FileWriter(context.getCacheDir()+"/"+name)) {
            file.write(content);
            file.flush();
            file.close();
            path = context.getCacheDir()+"/"+name;
        } catch (IOException e) {
            e.printStackTrace();
            path = fotosSubir.get(0).getPath();
        }
        dataFotosOffline.addFotosOffline(String.valueOf(dataUser.getIduser()), registrosSubir.get(0)[0], registrosSubir.get(0)[1], path, fecha.getFechaActual());
        mensaje = StringConfig.errorConexion;
        fotosSubir.remove(0);
        registrosSubir.remove(0);
        InicializarData();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Quality comes from the "CompresionFotos" parameter and falls back to 15 if it is missing or
     * not a number. inSampleSize 2 halves each side, so a 4000x3000 photo is saved as 2000x1500.
     * Returns false if decoding gives no bitmap or writing throws.
     */
    public boolean savebitmap(File file, String path) {
        DataParametrosGenerales datagenerales = new DataParametrosGenerales(context);
        int compresionFoto;
        try {
            compresionFoto = Integer.parseInt(datagenerales.ObtenerValor("CompresionFotos"));
        } catch (Exception e) {
            e.printStackTrace();
            compresionFoto = 15;
        }
        boolean result = false;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return false;
            }
            OutputStream outStream = null;
            outStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, compresionFoto, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        Log.e("file", "" + file);
        return result;
    }
    /**
     * Picks the summary from mensaje, meaning the outcome of the last finished photo. Id 1 differs
     * from the progress id 10, so the summary stays after cancel(10).
     */
    public void finalizarservicio(){
        if (!mensaje.equals(StringConfig.errorConexion)) {
            NotificationCompat.Builder builderFinal = new NotificationCompat.Builder(context, "veltetra")
                    .setAutoCancel(false)
                    .setContentTitle("Fotos Sincronizadas")
                    .setContentText("Hemos sincronizado las fotos de "+Formulario)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setColor(ContextCompat.getColor(context, R.color.secondaryLightColor))
                    .setSmallIcon(R.drawable.ic_google_photo);
            managerData.notify(1, builderFinal.build());
        }else{
            NotificationCompat.Builder builderFinal = new NotificationCompat.Builder(context, "veltetra")
                    .setAutoCancel(false)
                    .setContentTitle("Inconvenientes de Sincronización")
                    .setContentText("Las fotos se guardaron offline ya que no se puedieron sincronizar")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setColor(ContextCompat.getColor(context, R.color.conect_red))
                    .setSmallIcon(R.drawable.ic_google_photo);
            managerData.notify(1, builderFinal.build());
        }
        managerData.cancel(10);
        stopSelf();
    }

}
