package com.veltetra.riesgoscrm.App.Notificaciones;

import com.google.firebase.messaging.FirebaseMessagingService;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Despite the name, this extends FirebaseMessagingService and only overrides onNewToken.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Se llama cuando Firebase genera un nuevo token de registro.
     */
    @Override
    public void onNewToken(String token) {
        // Firebase calls this for the first token and again on every rotation, so both steps
        // repeat for each new token.
        registerToken(token);

        System.out.println("TOKEN");
        sendRegistrationToServer(token);
    }


    private void registerToken(String token) {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("Token", token)
                .build();
        System.out.println("TOKEN");
    }


    // Sin implementar: el token no se envía al servidor
    private void sendRegistrationToServer(String token) {

    }

}
