/*
 * Sends a panic alert to the server and reports the outcome back. postDataPanico packs the imei,
 * action, coordinates, point id and type into a JSON body, converts it to a Gson tree and enqueues
 * an asynchronous Retrofit call. ResponseCallback handles the reply. A successful HTTP response
 * registers the notification channel, posts a "Pánico Enviado" notification and tells the
 * presenter error=false. An unsuccessful response or a transport failure tells it error=true with
 * StringConfig.errorConexion. The context given to the constructor is used later for the
 * notification calls, so it is still in use when the reply arrives.
 */
package com.veltetra.riesgoscrm.Menu.Model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Menu.Interfaces.InterfacesMainMenu;
import com.veltetra.riesgoscrm.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelMainManu implements InterfacesMainMenu.InterfacesMainMenuModel {

    /**
     * Receives the result of each call that reaches Retrofit. It is set once in the constructor
     * and called from ResponseCallback.
     */
    private InterfacesMainMenu.InterfacesMainMenuPresenter interfacesMainMenuPresenter;
    private ApiAdapter api;
    private Context context;

    public ModelMainManu(InterfacesMainMenu.InterfacesMainMenuPresenter interfacesMainMenuPresenter,Context context) {
      this.context=context;
        this.interfacesMainMenuPresenter = interfacesMainMenuPresenter;
    }

    @Override
    public void postDataPanico(String latitud, String longitud, String idPunto, String tipo, String imei, String accion, String varLetra,String varletra) {
        JSONObject json = new JSONObject();
        try {
            String valueImei = imei;
            json.put("imei", valueImei);
            json.put("app", "ActivityMainMenu");
            json.put("accion",accion);
            json.put("Latitud", latitud);
            json.put("Longitud",longitud);
            json.put("idPunto", idPunto);
            json.put("Tipo", tipo);

            // The API service takes a Gson JsonObject, so the org.json text is parsed again into
            // that type. Key case is kept as written, e.g. "Latitud" and "Tipo".
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(json.toString());
            // enqueue returns at once. ResponseCallback runs later, on Android's main thread under
            // Retrofit's default executor.
            ApiAdapter.getApiService().postCallApiRest(jsonObject).enqueue(new ResponseCallback());

        } catch (JSONException e) {
            // If any put throws, the call is never enqueued and the presenter gets no response at
            // all.
            e.printStackTrace();
        }
    }

    class ResponseCallback implements Callback<ResponseJson>{

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
        Log.v("jaja",String.valueOf( response.isSuccessful()));
            // isSuccessful means an HTTP code from 200 to 299. Any other code, e.g. 500, takes the
            // error branch even if a body arrived.
            if (response.isSuccessful()) {

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // On API 26+ a notification posted to a channel that does not exist is not
                    // shown, so the channel is registered before notify. Registering the same id
                    // again does not create a second channel.
                    createNotificationChannel();
                // The channel id "veltetra" must match the one registered in
                // createNotificationChannel. The vibration pattern alternates 1000 ms off and on.
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context,"veltetra")
                                .setAutoCancel(false)
                                .setContentTitle("Pánico Enviado")
                                .setContentText("Hemos recibido su alerta")
                                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setPriority(Notification.PRIORITY_HIGH)
                        .setColor(ContextCompat.getColor(context, R.color.secondaryLightColor))
                                .setSmallIcon(R.drawable.ic_ok_hand);

           // notify below uses the fixed id 0, so each new success replaces the previous panic
           // notification instead of adding another.
           NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// Builds the notification and issues it.
                mNotifyMgr.notify(0, builder.build());

                interfacesMainMenuPresenter.responsePostDataPanico(false, "Pánico Enviado");
            }else{
                // A non-2xx reply is reported with the same connection-error text as a transport
                // failure, so the view cannot tell the two apart.
                interfacesMainMenuPresenter.responsePostDataPanico(true, StringConfig.errorConexion);

            }

        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.fillInStackTrace();
            // Reached on transport errors such as no network or a timeout, where no HTTP response
            // exists.
            interfacesMainMenuPresenter.responsePostDataPanico(true, StringConfig.errorConexion);

        }
    }

    /**
     * Registers channel "veltetra" only on API 26+. Older versions have no channels and use the
     * builder's priority instead.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "prueba";
                String description = "prueba2";
                // On API 26+ this channel importance, not setPriority(PRIORITY_HIGH), decides how
                // the notification is presented, so it arrives without sound.
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel("veltetra", name, importance);
                channel.setDescription(description);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);

        }
    }
}
