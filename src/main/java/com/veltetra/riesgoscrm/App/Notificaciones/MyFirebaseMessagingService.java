/*
 * Turns incoming Firebase Cloud Messaging data messages into local notifications and, for most
 * kinds, into an activity launch. onMessageReceived reads "message", "title" and "code" from the
 * data map and picks a handler by code. "8" and "9" log the user out, "1" shows a message, "2"
 * notifies a download, "3" a parking notice, and "4" a database update gated by a BDSafetytrack
 * check. Each handler calls createNotificationChannel before it posts, so the shared "veltetra"
 * channel exists. Any other code, or a missing one, posts nothing and only reaches the logging.
 */
package com.veltetra.riesgoscrm.App.Notificaciones;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.App.Data.BDSafetytrack;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.View.ActivityNotificacion;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.View.ActivityNotificacionBasesDatos;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.View.ActivityNotificacionParqueadero;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * These fields are overwritten on every received message. The handlers get values read again
     * from the data map, not these fields.
     */
    String titulo = "";
    String mensaje = "";
    String code = "";

    /**
     * Set only for codes 1 to 4, so after a code 8 or 9 message it still holds the sender from an
     * earlier message handled by this service instance.
     */
    String remitente = "";

    /**
     * Llamado cuando se recibe un mensaje
     *
     * @param remoteMessage Objeto que representa el mensaje recibido desde Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // getData().get returns null for an absent key, and the handlers pass that null on to the
        // notification builder as title or text.
        mensaje = remoteMessage.getData().get("message");
        titulo = remoteMessage.getData().get("title");
        code= remoteMessage.getData().get("code");

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Each comparison starts from the constant, so a null code matches no branch instead of
        // throwing.
        if("8".equalsIgnoreCase(code)){
            showNotificationLogout(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"));
        }else if("1".equalsIgnoreCase(code)){
            remitente = remoteMessage.getData().get("remitente");
            showNotification(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"),remitente);
        }else if("2".equalsIgnoreCase(code)){
            remitente = remoteMessage.getData().get("remitente");
            DescargarParametros(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"),remitente);
        }else if("3".equalsIgnoreCase(code)){
            remitente = remoteMessage.getData().get("remitente");
            showNotificationParqueadero(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"),remitente);
        }else if("4".equalsIgnoreCase(code)){
            remitente = remoteMessage.getData().get("remitente");
            // Forwarded unchanged, null included when the key is absent, both to the BDSafetytrack
            // check and to the launched activity.
            String tabla = remoteMessage.getData().get("tabla");
            showNotificationDescargaData(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"),remitente,tabla);
        }else if("9".equalsIgnoreCase(code)){
            showNotificationLogoutForce(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"));
        }

        // Logged for every message, unmatched codes included, after the chosen handler returns.
        Log.d(TAG, "Code: " +code);

    }


    /**
     * Posts a download notice, then builds a request object. Unlike the other handlers it starts
     * no activity.
     */
    private void DescargarParametros(String message, String title, String remitente) {

        // ID 0 is shared with the message, parking and database handlers.
        // NotificationManager.notify replaces a still-showing notification with the same ID, so a
        // newer notice of any of these kinds replaces the older one.
        int notificationId = 0 ;
        // Crear el canal de notificación, pero solo en API 26+ porque
        // la clase NotificationChannel es nueva y no está en la Librería de soporte
        createNotificationChannel();

        String CHANNEL_ID = "veltetra";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_download);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());

        ArrayList<String> parameters = new ArrayList<>();
        JSONObject obj = new JSONObject();


        try {
            // The device identifier sent under the key "imei" is Settings.Secure.ANDROID_ID, read
            // through the content resolver.
            obj.put("imei",  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            obj.put("tag", "datos");
            obj.put("accion", "DescargaInicial");
            JsonParser parser = new JsonParser();
            // The org.json object is serialized and parsed back into a Gson JsonObject. The cast
            // holds because the text always starts as a JSON object.
            JsonObject parametros = (JsonObject) parser.parse(obj.toString());


        } catch (JSONException e) {
            // Only printed; the notification posted above stays shown.
            e.printStackTrace();
        }



    }

    /**
     * Posts a logout notice and opens the main menu with a "logout" extra. It differs from
     * showNotificationLogoutForce only by lacking the "force" extra.
     */
    private void showNotificationLogout(String mensaje, String titulo) {
        // Both logout handlers use ID 1, so a forced logout replaces a pending normal logout
        // notice and leaves the ID 0 notices alone.
        int notificationId = 1 ;
        Log.d("ingresoservision", "ingresoservicio");

        // Crear el canal de notificación, pero solo en API 26+ porque
        // la clase NotificationChannel es nueva y no está en la Librería de soporte
        createNotificationChannel();

        String CHANNEL_ID = "veltetra";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setContentTitle(titulo)
                .setContentText(mensaje)
                .setSmallIcon(R.mipmap.ic_launcher);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());

        Intent menu = new Intent(this, ActivityMainMenu.class);
        // The value is the string "true", not a boolean, so the receiving activity has to read it
        // with getStringExtra.
        menu.putExtra("logout", "true");
        menu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // setFlags replaces every flag added before it, so this intent ends with
        // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP. NEW_TASK is required because a
        // Service has no task of its own to start an activity in.
        menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The activity is started straight from the service. The notification carries no content
        // intent, so tapping it does not open this screen.
        startActivity(menu);
    }

    private void showNotificationLogoutForce(String mensaje, String titulo) {
        int notificationId = 1 ;
        Log.d("ingresoservision", "ingresoservicio");

        // Crear el canal de notificación, pero solo en API 26+ porque
        // la clase NotificationChannel es nueva y no está en la Librería de soporte
        createNotificationChannel();

        String CHANNEL_ID = "veltetra";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setContentTitle(titulo)
                .setContentText(mensaje)
                .setSmallIcon(R.mipmap.ic_launcher);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());

        Intent menu = new Intent(this, ActivityMainMenu.class);
        menu.putExtra("logout", "true");
        // Unlike "logout", this extra is a boolean, so the two are read with different getter
        // types.
        menu.putExtra("force", true);
        menu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(menu);
    }

    /**
     * Posts a message notice and opens ActivityNotificacion with the title, body and sender under
     * "titulo", "cuerpo" and "remitente".
     */
    private void showNotification(String message, String title, String remitente) {
        int notificationId = 0 ;
        // Crear el canal de notificación, pero solo en API 26+ porque
        // la clase NotificationChannel es nueva y no está en la Librería de soporte
        createNotificationChannel();

        String CHANNEL_ID = "veltetra";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_message);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());

        Intent menu = new Intent(this, ActivityNotificacion.class);
        menu.putExtra("titulo", title);
        menu.putExtra("cuerpo", message);
        menu.putExtra("remitente", remitente);
        menu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(menu);
    }

    /**
     * Same flow as showNotification, but with the parking icon and ActivityNotificacionParqueadero
     * as the target, using the same three extra keys.
     */
    private void showNotificationParqueadero(String message, String title, String remitente) {
        int notificationId = 0 ;
        // Crear el canal de notificación, pero solo en API 26+ porque
        // la clase NotificationChannel es nueva y no está en la Librería de soporte
        createNotificationChannel();

        String CHANNEL_ID = "veltetra";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_menu_parking);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());

        Intent menu = new Intent(this, ActivityNotificacionParqueadero.class);
        menu.putExtra("titulo", title);
        menu.putExtra("cuerpo", message);
        menu.putExtra("remitente", remitente);
        menu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(menu);
    }

    /**
     * Notifies and opens the database screen only when db.validarActualizacionAutomatica(tabla)
     * returns true. Otherwise the message is dropped with no notification.
     */
    private void showNotificationDescargaData(String message, String title, String remitente, String tabla) {

        BDSafetytrack db = new BDSafetytrack(this);
        boolean act_automatica = db.validarActualizacionAutomatica(tabla);

        if(act_automatica == true) {
            int notificationId = 0;
            // Crear el canal de notificación, pero solo en API 26+ porque
            // la clase NotificationChannel es nueva y no está en la Librería de soporte
            createNotificationChannel();

            String CHANNEL_ID = "veltetra";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_database);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(notificationId, builder.build());

            Intent menu = new Intent(this, ActivityNotificacionBasesDatos.class);
            menu.putExtra("titulo", title);
            menu.putExtra("cuerpo", message);
            menu.putExtra("remitente", remitente);
            // Besides the three extras shared with the other screens, this one passes the table
            // name.
            menu.putExtra("tabla", tabla);
            menu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(menu);
        }
    }

    /**
     * Registers the "veltetra" channel on API 26 and above; on older versions the builders ignore
     * the channel ID. Re-creating an existing channel ID keeps any importance the user has
     * changed, so this can run before every notification.
     */
    private void createNotificationChannel() {
        // Crear Canal de Notificación, pero sólo para API 26+ porque
        // La clase NotificationChannel es nueva y no está en la Librería de soporte
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "prueba";
            String description = "prueba2";
            // Must stay equal to the CHANNEL_ID used by every handler. A different value would
            // make them post to a channel this method never creates.
            String CHANNEL_ID = "veltetra";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Registrar el canal en el sistema
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
