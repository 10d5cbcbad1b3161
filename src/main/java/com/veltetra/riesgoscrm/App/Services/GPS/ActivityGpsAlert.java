/*
 * Re-authenticates the stored user with a password only, on a screen that a tap outside can't
 * close. onCreate loads the saved user once and gathers device data once: ANDROID_ID, battery
 * percent, Firebase token, manufacturer and model. Each press of the button, when the device is
 * online and the password isn't blank, reads fresh GPS coordinates and the current date, then
 * calls LoginPresenter.loguearUsuario. The presenter answers through VerRespuesta, which closes
 * the screen, resends the login, or shows the server message. The resend uses the gps and fecha
 * objects, so it needs an earlier button press to have created them.
 */
package com.veltetra.riesgoscrm.App.Services.GPS;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.veltetra.riesgoscrm.Api.Response.ConfiguracionResponse;
import com.veltetra.riesgoscrm.App.Data.BDPermisos;
import com.veltetra.riesgoscrm.App.Data.BDSafetytrack;
import com.veltetra.riesgoscrm.App.Data.Model.LoginViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.R;
import com.veltetra.riesgoscrm.Seguridad.Interface.Login;
import com.veltetra.riesgoscrm.Seguridad.Model.LoginUser;
import com.veltetra.riesgoscrm.Seguridad.Presenter.LoginPresenter;

public class ActivityGpsAlert extends FragmentActivity implements Login.View {
    private Context context;
    private EditText etPassword;
    private String nameUser = "";
    private String PREFS_KEY_SESSION = "VariablesSesion";
    /**
     * Starts false, so the first press sends a plain login. VerRespuesta overwrites it with the
     * server's isLogin, and later presses send that value.
     */
    private boolean isLoginCerrarSesion = false;
    private BDSafetytrack dataPrincipal;
    private BDPermisos datapermisos;
    private String imei;
    private SharedPreferencesManejo variables;
    private LoginDBPojo userListData;
    private GPSTracker gps;
    private GetFecha fecha;
    LoginViewModel dataLogin;
    private String bateria;
    private LoginPresenter loginPresenter;
    private String token;
    private Button btnEnviar;
    private TextView textViewNameUser;
    /**
     * Model and Marca keep "Desconocido" only if reading the Build field throws.
     */
    String Model = "Desconocido";
    String Marca = "Desconocido";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_alert);
        // Touches outside the activity window don't finish it, so the user has to leave through
        // the button flow or the back key.
        setFinishOnTouchOutside(false);

        context = getApplicationContext();
        dataLogin = new ViewModelProvider(this).get(LoginViewModel.class);
        try {
            Marca = Build.MANUFACTURER;
        } catch (Exception e) {
        }
        try {
            Model = Build.MODEL;
        } catch (Exception e) {
        }
        btnEnviar = (Button) findViewById(R.id.idBtnEnviar);
        textViewNameUser = (TextView) findViewById(R.id.idTextViewNameUser);
        etPassword = (EditText) findViewById(R.id.idEditTxtPassword);

        dataPrincipal = new BDSafetytrack(context);
        datapermisos = new BDPermisos(context);
        variables = new SharedPreferencesManejo(context);

        // The saved user's username is sent with the login and its display name is shown, so this
        // screen expects a user to be stored already.
        userListData = dataLogin.ObtenerUsuario();
        // ANDROID_ID is what goes into the imei argument of every login call.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Battery is read only here, so every login from this screen sends the level from when it
        // opened.
        bateria = String.valueOf(getBatteryLevel());
        // Subscribes to the "safetytrack" topic each time the screen is created.
        FirebaseMessaging.getInstance().subscribeToTopic("safetytrack");
        // The deprecated FirebaseInstanceId.getToken() returns null until a token exists, and the
        // value is passed on unchanged.
        token = FirebaseInstanceId.getInstance().getToken();
        loginPresenter = new LoginPresenter(this, context);
        nameUser = userListData.getNombreusuario();
        textViewNameUser.setText("Usuario: "+nameUser);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so an offline press shows "Sin Internet" even
                // with an empty password.
                if (NetworkUtil.getConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    // Only the trimmed length is checked, and the untrimmed text is what gets
                    // sent.
                    if (etPassword.getText().toString().trim().length() > 0) {
                        // A new GPSTracker and GetFecha on each press gives the coordinates and
                        // date at the moment of sending. VerRespuesta reuses these same objects.
                        gps = new GPSTracker(context);
                        fecha = new GetFecha(context);
                        loginPresenter.loguearUsuario(userListData.getUsername(), etPassword.getText().toString(),
                                imei, bateria, token, String.valueOf(gps.getLatitude()), String.valueOf(gps.getLongitude()),
                                fecha.getFechaActual(), isLoginCerrarSesion, "0", Model, Marca);
                    } else {
                        etPassword.requestFocus();
                        etPassword.setError("Campo Contraseña Vacio");
                    }
                } else {
                    Toast.makeText(context, "Sin Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void VerRespuesta(LoginUser datosUser) {
        // Three outcomes. No error with isLogin false counts as success. isLogin true with an
        // iduser other than "0" sends the same login again with the flag set and the returned
        // iduser. Anything else shows the server message.
        isLoginCerrarSesion = datosUser.isLogin();
        if (!datosUser.isError() && !datosUser.isLogin()) {
            Toast.makeText(context, "Inicio de Sesión exitoso", Toast.LENGTH_LONG).show();
            finish();

        } else if (!"0".equals(datosUser.getIduser()) && datosUser.isLogin()) {
            // Repeats the request with isLogin true and the server's iduser in place of "0",
            // keeping the original coordinates and date.
            loginPresenter.loguearUsuario(userListData.getUsername(), etPassword.getText().toString(),
                    imei, bateria, token, String.valueOf(gps.getLatitude()), String.valueOf(gps.getLongitude()),
                    fecha.getFechaActual(), datosUser.isLogin(), datosUser.getIduser(), Model, Marca);
        } else {
            Toast.makeText(context, datosUser.getMensaje(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Required by Login.View. This screen doesn't act on the access configuration.
     */
    @Override
    public void ConfigurarAcceso(ConfiguracionResponse configuracionResponse) {

    }

    /**
     * Returns the charge as a percentage. For example, level 37 and scale 100 give 37.0, and level
     * 3 with scale 4 gives 75.0.
     */
    public float getBatteryLevel() {
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED broadcast without
        // registering anything.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // If either extra is missing, it reports 50 rather than dividing by -1.
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        // Both values are cast to float before dividing, so the result isn't truncated to 0 by
        // integer division.
        return ((float) level / (float) scale) * 100.0f;
    }
}
