/*
 * Logs the current user out: desloguearusuario asks the server first, and deslogueo clears local
 * state and sends the app to the login screen. While the request runs, a non-cancelable loading
 * dialog is shown, and each outcome closes it. A server "OK" goes on to deslogueo with the
 * server's message, and "BAD" shows that message in a validation dialog. A request error or a JSON
 * build error shows a fixed message instead. The activity given at construction inflates layouts
 * and is finished at the end, so it must still be alive when the response arrives.
 */
package com.veltetra.riesgoscrm.App.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.App.Data.BDLogin;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Services.GPS.ServiceGPS;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.R;
import com.veltetra.riesgoscrm.Seguridad.ActivityLogin;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogOut {

    /**
     * session, variables and dataLogin are built from the context in the constructor and are used
     * only by deslogueo.
     */
    private SessionManager session;
    private SharedPreferencesManejo variables;
    private BDLogin dataLogin;
    String  imei;
    Context context;
    /**
     * Name of the preferences store in which idUser is blanked on logout.
     */
    private String PREFS_KEY_SESSION = "VariablesSesion";
    Activity activity;
    /**
     * imei is sent as the "imei" field; context shows dialogs, stops the service and starts login;
     * activity inflates layouts and is finished.
     */
    public LogOut(String imei, Context context,Activity activity) {
        this.imei = imei;
        this.context = context;
        this.activity = activity;
        session = new SessionManager(context);
        dataLogin = new BDLogin(context);
        variables = new SharedPreferencesManejo(context);
    }

    public String getImei() {
        return imei;
    }

    public Context getContext() {
        return context;
    }

    /**
     * loginDBPojo must not be null, since its user id goes into the request.
     */
    public void desloguearusuario(LoginDBPojo loginDBPojo){

        // Inflated without a parent because the dialog becomes its container through setView.
        View view = activity.getLayoutInflater().inflate(R.layout.alertacarga, null);
        BoxLoaderView blv = view.findViewById(R.id.blv);
        blv.setSpeed(20);

        AlertDialog.Builder alerta = new AlertDialog.Builder(getContext());
        alerta.setView(view);
        alerta.setCancelable(false);
        AlertDialog dialog = alerta.create();
        // The loader stays up until the response, the error or the JSON failure branch dismisses
        // it.
        dialog.show();

        // Body sent, e.g. {"imei": the imei, "app": "LogOut", "userID": the user id, "accion":
        // "logend"}.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("imei",getImei());
            jsonObject.put("app","LogOut");
            jsonObject.put("userID",loginDBPojo.getIduser());
            jsonObject.put("accion","logend");

            // Rebuilt as a Gson JsonObject by serializing and parsing again, the type postApiRest
            // takes here.
            JsonObject postDeslogueo = (JsonObject) new JsonParser().parse(jsonObject.toString());

            new ApiAdapter(context);
            // The network call runs on an io thread and callbacks on the main thread, so the
            // dialogs and views below can be touched inside them.
            ApiAdapter.postApiRest(postDeslogueo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(respuesta -> {
                // Closed first, for every status the server returns.
                dialog.dismiss();
                JsonObject jsonObjectResponse = respuesta.getData();
                // Only "BAD" and "OK" act; any other status just leaves the loader closed. Both
                // read "mensaje" from the data object.
                switch (respuesta.getStatusMessage()){
                    case "BAD":
                        View mensajevalidacion = activity.getLayoutInflater().inflate(R.layout.mensaje_validacion, null);
                        TextView tituloerror = mensajevalidacion.findViewById(R.id.titulo);
                        TextView contenidoerror1 = mensajevalidacion.findViewById(R.id.contenido);
                        Button aceptar = mensajevalidacion.findViewById(R.id.aceptar);

                        tituloerror.setText("Intento de deslogueo");
                        contenidoerror1.setText(jsonObjectResponse.get("mensaje").getAsString());

                        // Has no buttons of its own; the layout's aceptar button closes it.
                        AlertDialog.Builder alerta2 = new AlertDialog.Builder(getContext());
                        alerta2.setView(mensajevalidacion);
                        alerta2.setCancelable(false);
                        AlertDialog dialog1 = alerta2.create();
                        dialog1.show();
                        aceptar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        break;
                    case "OK":
                        String mensaje = jsonObjectResponse.get("mensaje").getAsString();
                        // The server's message is carried on to the login screen.
                        deslogueo(mensaje);
                        break;
                }
            },throwable -> {
                // Every failure, whatever its cause, is shown to the user as having no internet
                // connection.
                View mensajevalidacion = activity.getLayoutInflater().inflate(R.layout.mensaje_validacion, null);
                TextView tituloerror = mensajevalidacion.findViewById(R.id.titulo);
                TextView contenidoerror1 = mensajevalidacion.findViewById(R.id.contenido);
                Button aceptar = mensajevalidacion.findViewById(R.id.aceptar);

                tituloerror.setText("Intento de deslogueo");
                contenidoerror1.setText("No hay Conexión a Internet");

                AlertDialog.Builder alerta2 = new AlertDialog.Builder(getContext());
                alerta2.setView(mensajevalidacion);
                alerta2.setCancelable(false);
                AlertDialog dialog1 = alerta2.create();
                dialog1.show();
                aceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                // The loader is closed here too, since an error skips the success callback.
                dialog.dismiss();
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the body shows a format message instead of sending
            // anything.
            View mensajevalidacion = activity.getLayoutInflater().inflate(R.layout.mensaje_validacion, null);
            TextView tituloerror = mensajevalidacion.findViewById(R.id.titulo);
            TextView contenidoerror1 = mensajevalidacion.findViewById(R.id.contenido);
            Button aceptar = mensajevalidacion.findViewById(R.id.aceptar);

            tituloerror.setText("Intento de deslogueo");
            contenidoerror1.setText("Formato de Json Incorrecto");

            AlertDialog.Builder alerta2 = new AlertDialog.Builder(getContext());
            alerta2.setView(mensajevalidacion);
            alerta2.setCancelable(false);
            AlertDialog dialogMensaje = alerta2.create();
            dialogMensaje.show();
            aceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMensaje.dismiss();
                }
            });
            // Closes the loader, since no request was made.
            dialog.dismiss();
        }
    }

    /**
     * Public, so it can also log out locally without the server. Order: stop the GPS service,
     * delete the stored login, mark the session out, blank idUser, then open login.
     */
    public void deslogueo(String log){
        Intent detener = new Intent(context, ServiceGPS.class);
        context.stopService(detener);

        dataLogin.BorrarTablaLogin();
        session.setLogin(false);
        // Stores an empty string under idUser in the VariablesSesion store.
        variables.guardarValor("idUser","",PREFS_KEY_SESSION);
        // The caller's class name is only logged.
        String name = activity.getLocalClassName();
        Log.v("hpta name",name);
        Intent intent = new Intent(context, ActivityLogin.class);
        // The message reaches the login screen as the "logoutmsg" extra.
        intent.putExtra("logoutmsg",log);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK with CLEAR_TASK starts login as the only activity in a fresh task, so back
        // cannot return to the logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Also ends the calling activity explicitly.
        activity.finish();

    }
}
