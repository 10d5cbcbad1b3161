/*
 * Runs the login screen in two stages: first the user enters a connection code, the presenter
 * fetches the server settings, and ConfigurarAcceso stores them and unlocks the user and password
 * fields. Then LoguearUsuario sends the credentials, device id, battery level, location, date and
 * device make and model to the presenter, whose answer comes back through VerRespuesta. On success
 * VerRespuesta replaces the stored login and permissions and registers or deletes the local
 * catalog tables for each permitted module before opening the main menu. State is shared through
 * three SharedPreferences files: "ConfigServer" for server settings, "LocationServices" for the
 * LOGIN flag and "VariablesSesion" for the user id. A collapsing app bar fades the title and its
 * container as it scrolls.
 */
package com.veltetra.riesgoscrm.Seguridad;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelProvider;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Model.PermisosModel;
import com.veltetra.riesgoscrm.Api.Response.ConfiguracionResponse;
import com.veltetra.riesgoscrm.App.Data.BDPermisos;
import com.veltetra.riesgoscrm.App.Data.BDSafetytrack;
import com.veltetra.riesgoscrm.App.Data.Model.LoginViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.SessionManager;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.R;
import com.veltetra.riesgoscrm.Seguridad.Interface.Login;
import com.veltetra.riesgoscrm.Seguridad.Model.LoginUser;
import com.veltetra.riesgoscrm.Seguridad.Presenter.LoginPresenter;

import java.io.File;

/**
 * Acts as the presenter's view, which calls back VerRespuesta and ConfigurarAcceso, and listens to
 * app bar offsets to drive the toolbar title fades.
 */
public class ActivityLogin extends AppCompatActivity implements Login.View, AppBarLayout.OnOffsetChangedListener {
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    Button btnLogin;
    AppCompatEditText etUserName, etPassword,etCodigo;
    AppCompatImageView ivpassword;
    BoxLoaderView barraprogreso;
    Login.Presenter loginPresenter;
    /**
     * Set during instance construction, so the dialog builders, preference helpers and receivers
     * can use the activity as their Context.
     */
    Context context = this;
    LoginViewModel dataLogin;
    private SessionManager session;
    /**
     * Holds the Settings.Secure.ANDROID_ID read in onCreate and is sent as the device identifier
     * with every login request.
     */
    public String imei;
    /**
     * The battery percentage as text, for example "87.0". It is captured once in onCreate and
     * reused for every login attempt from this screen.
     */
    String bateria;
    /**
     * Name of the preferences file holding PROJECT, SERVER, isDescargado, CODIGO and LOGO, read by
     * obtenerValor and written by the three-argument guardarValor.
     */
    String PREFS_KEY="ConfigServer";
    /**
     * Name of the preferences file holding the LOGIN flag, written only through guardarValorGPS.
     */
    String PREFS_KEY_GPS="LocationServices";
    String UrlLogo="";
    BDSafetytrack dataPrincipal = new BDSafetytrack(this);
    BDPermisos datapermisos = new BDPermisos(this);
    GetFecha fecha = new GetFecha(this);
    LocationListener locationListener;
    LocationManager locationManager;
    SnackBarCustomize snackBarCustomize;
    View parentLayout;
    AlertDialog alert=null;
    /**
     * lastDownload receives the id returned by DownloadManager.enqueue and stays -1 until a logo
     * download has been queued.
     */
    private String mensajelogout;private long lastDownload=-1L;
    private DownloadManager mgr=null;
    String token;
    /**
     * Copy of the stored "isDescargado" flag; it decides in onCreate whether the connection code
     * section or the login form is active.
     */
    boolean isDescargado=false;
    /**
     * Path of the app folder on external storage; onCreate creates it when it does not exist.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio
            + "/";
    ImageView ivIconConexion;
    LinearLayout SeccionIP;
    /**
     * These defaults are sent with the login when reading Build.MANUFACTURER or Build.MODEL
     * throws.
     */
    String Model="Desconocido",Marca="Desconocido";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Resets the LOGIN flag at every start; it only becomes "true" again when a saved session
        // is found or a login succeeds.
        guardarValorGPS(context,"LOGIN","false");

        // Snackbars attach to the root content view, so they show no matter which controls are
        // visible.
        snackBarCustomize=new SnackBarCustomize(this,this,findViewById(android.R.id.content));
        dataLogin = new ViewModelProvider(this).get(LoginViewModel.class);
        // requestPermissions is asynchronous, so the rest of onCreate goes on before the user
        // answers the permission prompts.
        validarPermisos();

        // Only builds the path object; the directory itself is created further down when it is
        // missing.
        File fotos = new File (Directorio_Galeria);

        //Marca y modelo del dispositivo
        try {
            Marca=android.os.Build.MANUFACTURER;
        }catch (Exception ex){}
        try {
            Model=android.os.Build.MODEL;
        }catch (Exception ex){}

        if (!fotos.exists())
        {
            fotos.mkdirs();
        }
        // The assignment sits inside the condition, so the dialog appears only when the launching
        // intent carries a "logoutmsg" extra.
        if ((mensajelogout = getIntent().getStringExtra("logoutmsg")) !=null){
            View mensaje_validacion = getLayoutInflater().inflate(R.layout.mensaje_validacion, null);
            //capturando los controles
            TextView titulo = (TextView) mensaje_validacion.findViewById(R.id.titulo);
            TextView contenido = (TextView) mensaje_validacion.findViewById(R.id.contenido);
            Button btnaceptar = (Button) mensaje_validacion.findViewById(R.id.aceptar);
            //agragando los valores a los controles
            titulo.setText("Intento de deslogueo");
            contenido.setText(mensajelogout);

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setView(mensaje_validacion);
            // Not cancelable, so only the accept button, which dismisses it, closes the message.
            alert.setCancelable(false);
            final AlertDialog dialogMensaje = alert.create();
            dialogMensaje.show();

            btnaceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogMensaje.dismiss();
                }
            });
        }

        parentLayout = findViewById(android.R.id.content);
        FirebaseApp.initializeApp(context);
        // ANDROID_ID is read here so it is ready before any login click.
        imei= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        etUserName = (AppCompatEditText)  findViewById(R.id.idEditTxtUserName);
        etPassword = (AppCompatEditText)  findViewById(R.id.idEditTxtPassword);
        cvcarga = (CardView) findViewById(R.id.cv_loading);
        barraprogreso = (BoxLoaderView) findViewById(R.id.blv);
        btnLogin = (Button) findViewById(R.id.idButtonLogin);
        etCodigo = (AppCompatEditText)  findViewById(R.id.idEditTxtConexion);
        SeccionIP=findViewById(R.id.idSeccionConexion);
        ivIconConexion=findViewById(R.id.idImageViewConexion);

        //obtenemos nivel de bateria
        bateria=String.valueOf(getBatteryLevel());
        // initToolbar must run before the next two lines, since it assigns mAppBarLayout and
        // mTitle, which would otherwise still be null.
        initToolbar();
        mAppBarLayout.addOnOffsetChangedListener(this);
        // A zero-length fade hides the toolbar title at once, matching the initial
        // mIsTheTitleVisible = false.
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);
        loginPresenter = new LoginPresenter(this, this);

        session = new SessionManager(this);
        // With a saved session, the form is skipped. LOGIN is set to "true", the main menu opens
        // with logout "false", and finish() keeps Back from returning here.
        if (session.isLoggedIn()) {
            guardarValorGPS(context,"LOGIN","true");
            Intent iaasignados = new Intent(context, ActivityMainMenu.class);
            iaasignados.putExtra("logout","false");
            startActivity(iaasignados);
            finish();
        }else{
            // The four-argument overload writes idAcceso = "0" into the separate "ACCESO"
            // preferences file.
            guardarValor(context,"idAcceso","0","ACCESO");
        }
        //verificamos que el GPS esté activo
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the login button stays disabled until the user chooses to open location
        // settings in alertNoGps or errorAlertNoGps.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )){
            btnLogin.setEnabled(false);
            alertNoGps();
        }

        try {
            // obtenerValor returns "" for a missing key, and Boolean.parseBoolean("") is false, so
            // a first run lands in the not-downloaded branch.
            isDescargado=Boolean.parseBoolean(obtenerValor(context,"isDescargado"));
        }catch (Exception ex){
            isDescargado=false;
        }
        if(!isDescargado){
            //Desabilitados todos los controles hasta que se haga la descarga del config del server
            SeccionIP.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            etPassword.setEnabled(false);
            etUserName.setEnabled(false);
            ivIconConexion.setColorFilter(context.getResources().getColor(R.color.conect_orange));
            snackBarCustomize.showInfoMessage("",getString(R.string.cargarcodigoserver));
        }else{
            // With settings already downloaded, the saved code is shown read-only and the icon
            // turns green and stops responding; onClickResetCodigo is the way back.
            etCodigo.setEnabled(false);
            etCodigo.setText(obtenerValor(context,"CODIGO"));
            etCodigo.setTextColor(context.getResources().getColor(R.color.silver));
            ivIconConexion.setColorFilter(context.getResources().getColor(R.color.connect_green));
            ivIconConexion.setEnabled(false);
        }

        // DownloadManager instance used by DescargarImagen to queue the logo download.
        mgr=(DownloadManager)getSystemService(DOWNLOAD_SERVICE);

        // Preference helper that VerRespuesta uses to store the user id under PREFS_KEY_SESSION.
        variables=new SharedPreferencesManejo(this);
    }

    //cuando vuelve otra vez a activitylogin
    @Override
    protected void onResume() {
        super.onResume();
        Log.v("jajaja",String.valueOf(session.isLoggedIn()));
        // Both download receivers are registered on every resume and unregistered in onPause, so
        // they are active only while the screen is in the foreground.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver (onComplete, filter);

        IntentFilter filter2 = new IntentFilter (DownloadManager. ACTION_NOTIFICATION_CLICKED );
        registerReceiver (onNotificationClick, filter2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(onNotificationClick);
        unregisterReceiver(onComplete);
    }

    /**
     * Runs when the user taps a download notification from the system download manager and shows a
     * toast.
     */
    BroadcastReceiver onNotificationClick=new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            Toast.makeText(ctxt, "Estamos de4scargando tus fotos", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Runs when any download-complete broadcast arrives. It posts a "Descarga Completada"
     * notification on the "veltetra" channel under the fixed id 455, so a later completion
     * replaces the earlier notification.
     */
    BroadcastReceiver onComplete=new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // The channel is created before posting because on API 26 and later a notification
            // must name an existing channel.
            createNotificationChannel();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "veltetra")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Foto Logo")
                    .setContentText("Descarga Completada");

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            int noteId = 455;
            notificationManager.notify(noteId, builder.build());
        }
    };

    /**
     * Click handler wired from the layout. A non-empty code goes to the presenter, whose answer
     * comes back through ConfigurarAcceso. An empty field only shows an informational snackbar.
     */
    public void CargarConfiguracion(View view) {
        if (etCodigo.getText().toString().length()>0){
            loginPresenter.CargarConfig(etCodigo.getText().toString());
        }else{
            snackBarCustomize.showInfoMessage("Informativo","Código de Conexión Vacío");
        }
    }

    /**
     * The first request, code 1, asks for the full permission set. Because requests are
     * asynchronous, the check below sees the state from before the user answers, and while fine
     * location is still missing it issues a second request with code 10 for location and
     * foreground service.
     */
    private void validarPermisos() {
        ActivityCompat.requestPermissions(((Activity) context), new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.FOREGROUND_SERVICE,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET},

        1);

        if (ActivityCompat.checkSelfPermission(((Activity) context),
                android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(((Activity) context),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.FOREGROUND_SERVICE},
                    10);
        }

    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its last
     * intent without keeping a registration. The result is level/scale*100; for example, level 45
     * and scale 50 give 90.0. When either extra is missing, the method returns 50.0.
     */
    public  float getBatteryLevel() {
        //Construir un filtro de intencion con el evento de cambio de bateria
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        //Recibir información de batería
        Intent batteryStatus = registerReceiver(null, filter);
        //Devuelve el nivel actual de batería
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        //Devuelve el valor de escala máximo de batería
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        //Verificar el nivel de batería
        if (level == -1 || scale == -1) {
            //Nivel fuera del rango
            return 50.0f;
        }
        //Retorna el valor de la bateria
        return ((float) level / (float) scale) * 100.0f;
    }

    /**
     * Login click handler. Before the fields are validated, it subscribes to the "safetytrack"
     * topic, reads the Firebase token and builds a GPSTracker for the current coordinates.
     */
    public void LoguearUsuario(View view) {
        //OBTENER TOKEN FIREBASE
        FirebaseMessaging.getInstance().subscribeToTopic("safetytrack");
        token = FirebaseInstanceId.getInstance().getToken();

        GPSTracker gpsRecord=new GPSTracker(context);

        // validarCampos returns true when something is missing, so the request is sent only when
        // it returns false.
        if(!validarCampos()){
            // The loader replaces the login button until VerRespuesta restores it, which blocks
            // repeated submissions.
            cvcarga.setVisibility(View.VISIBLE);
            btnLogin.setEnabled(false);
            btnLogin.setVisibility(View.GONE);

            barraprogreso.setSpeed(20);
            // A normal attempt sends isLoginCerrarSesion, which is false until a response sets it,
            // and "0" as the user id. The forced retry in VerRespuesta sends the returned values
            // instead.
            loginPresenter.loguearUsuario(etUserName.getText().toString(), etPassword.getText().toString(), imei
                    , bateria, token, String.valueOf(gpsRecord.getLatitude()), String.valueOf(gpsRecord.getLongitude())
                    ,fecha.getFechaActual(),isLoginCerrarSesion,"0", Model, Marca);
        }
    }

    /**
     * Returns true when the user name, the password or both are blank after trimming. It marks
     * each empty field with an error and lists one line per missing field in a non-cancelable
     * dialog; for example, both blank gives two lines.
     */
    private boolean validarCampos() {
        //capturar  y limpiar espacios columnas
        boolean ValidarCampos = false;
        String error = "";
        if (etUserName.getText().toString().trim().length() <= 0) {
            etUserName.setError("Campo Vacio");
            error += "" + "-Falta Llenar el Campo Nombre de Usuario.\n ";
            ValidarCampos = true;
        }
        if (etPassword.getText().toString().trim().length() <= 0) {
            etPassword.setError("Campo Vacio");
            error += "-Falta Llena el Campo Contraseña.\n ";
            ValidarCampos = true;
        }

        if (ValidarCampos) {
            View mensaje_validacion = getLayoutInflater().inflate(R.layout.mensaje_validacion, null);
            //capturando los controles
            TextView titulo = (TextView) mensaje_validacion.findViewById(R.id.titulo);
            TextView contenido = (TextView) mensaje_validacion.findViewById(R.id.contenido);
            Button btnaceptar = (Button) mensaje_validacion.findViewById(R.id.aceptar);
            //agragando los valores a los controles
            titulo.setText(getString(R.string.titulo_validaciondatos));
            contenido.setText(error);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(mensaje_validacion);
            alert.setCancelable(false);
            final AlertDialog dialogMensaje = alert.create();
            dialogMensaje.show();

            btnaceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogMensaje.dismiss();
                }
            });
        }
        return ValidarCampos;
    }


    /**
     * Updated from usuario.isLogin() on every response and passed with the next ordinary login
     * attempt.
     */
    private boolean isLoginCerrarSesion=false;
    @Override
    public void VerRespuesta(LoginUser usuario) {
        // The loader is hidden and the button restored before the outcome is checked, so the
        // screen is usable again after both success and failure.
        cvcarga.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        btnLogin.setVisibility(View.VISIBLE);

        isLoginCerrarSesion=usuario.isLogin();
        Log.v("LOG","validacion:"+String.valueOf((!usuario.isError() && usuario.isLogin() == false)));
        // Success means no error and no session open elsewhere. Only then is local data replaced
        // and the main menu opened.
        if (!usuario.isError() && usuario.isLogin() == false) {
            Log.v("LOG","ingresa");
            dataPrincipal.AnadirRegistro("login", fecha.getFechaActual(), "1", "LoginDBPojo");

            //Borramos los datos del login y los permisos
            dataLogin.deleteAllLogin();
            datapermisos.BorrarTablaPermisos();

            Log.v("idUserLogin",usuario.getIduser().toString());
            variables.guardarValor("idUser",usuario.getIduser(),PREFS_KEY_SESSION);

            LoginDBPojo d = new LoginDBPojo();
            // The user id arrives as text and is parsed with Integer.valueOf, so a non-numeric id
            // throws NumberFormatException here.
            d.setIduser(Integer.valueOf(usuario.getIduser()));
            d.setIdperfil(usuario.getIdperfil());
            d.setSubproyectoid(usuario.getSubproyectoid());
            d.setPerfil(usuario.getNombreperfil());
            d.setEmail(usuario.getEmail());
            // The stored user name is the text typed in the field, not a value from the response.
            d.setUsername(etUserName.getText().toString());
            d.setNombreusuario(usuario.getNombreusuario());
            d.setFoto(usuario.getFoto());


            dataLogin.insertLogin(d);

            Log.v("data permisos",""+usuario.getPermisos().size());
            //agregando los permisos
            if(usuario.getPermisos().size()>0){
                for(int i=0;i<usuario.getPermisos().size();i++){
                    PermisosModel permisos=(PermisosModel) usuario.getPermisos().get(i);
                    datapermisos.AnadirRegistro(permisos.getIdApp(),permisos.getNombre_app(),permisos.getLabel_app(),permisos.getPermiso(),permisos.getModuloid());
                }
            }

            snackBarCustomize.showInfoSuccess("",usuario.getMensaje());


            //Registramos las tablas esenciales del sistema
            dataPrincipal.AnadirRegistro("proyecto","","0","Proyectos");
            dataPrincipal.AnadirRegistro("parametrosgenerales","","0","Parametros");
            dataPrincipal.AnadirRegistro("departamento","","0","Departamento");
            dataPrincipal.AnadirRegistro("sede","","0","Sede");
            dataPrincipal.AnadirRegistro("punto_ronda","","0","Puntos Ronda");
            dataPrincipal.AnadirRegistro("accesos","","0","Accesos");
            dataPrincipal.AnadirRegistro("preguntas","","0","Preguntas");
            dataPrincipal.AnadirRegistro("TipoTipificacionGeneral","","0","Tipificación General");
            dataPrincipal.AnadirRegistro("TipoTipificacionEspecifica","","0","Tipificación Específica");

            //SI ES ACOMPAÑAMIENTO
            if(datapermisos.ObtenerPermisosModulo("6")){
                dataPrincipal.AnadirRegistro("tipo_acompanamiento","","0","Tipos Acompañamiento");
            }else{
                dataPrincipal.BorrarTablasPerfil("tipo_acompanamiento");
            }
            //SI ES PARQUEADERO
            if(datapermisos.ObtenerPermisosModulo("7")){
                dataPrincipal.AnadirRegistro("acceso_vehiculo","","0","Accesos Parqueadero");
                dataPrincipal.AnadirRegistro("tipopersona","","0","Tipos Persona");
                dataPrincipal.AnadirRegistro("tipo_vehiculo","","0","Tipos Vehiculo");
                dataPrincipal.AnadirRegistro("estado_parqueadero","","0","Estados Parqueadero");
                dataPrincipal.AnadirRegistro("parqueo_espacio","","0","Espacios Parqueadero");
            }else{
                dataPrincipal.BorrarTablasPerfil("tipopersona");
                dataPrincipal.BorrarTablasPerfil("tipo_vehiculo");
                dataPrincipal.BorrarTablasPerfil("acceso_vehiculo");
                dataPrincipal.BorrarTablasPerfil("estado_parqueadero");
                dataPrincipal.BorrarTablasPerfil("parqueo_espacio");
            }
            //SI ES ELEMENTOS
            if(datapermisos.ObtenerPermisosModulo("8")){
                if(!datapermisos.ObtenerPermisosModulo("7")){
                    dataPrincipal.AnadirRegistro("tipopersona","","0","Tipos Persona");
                }
                dataPrincipal.AnadirRegistro("propietario","","0","Propietarios Elementos");
                dataPrincipal.AnadirRegistro("tipo_elementos","","0","Tipo Elementos");
            }else{
                dataPrincipal.BorrarTablasPerfil("propietario");
                dataPrincipal.BorrarTablasPerfil("tipo_elementos");

                if(!datapermisos.ObtenerPermisosModulo("7")){
                    dataPrincipal.BorrarTablasPerfil("tipopersona");
                }
            }
            //SI ES VISITANTES
            if(datapermisos.ObtenerPermisosModulo("10")){
                dataPrincipal.AnadirRegistro("tipo_vehiculo_visitamntes","","0","Tipos vehiculo");
                dataPrincipal.AnadirRegistro("estado_visitantes","","0","Estados VisitantesInterfaces");
            }else{
                // "tipo_vehiculo_visitamntes" is deleted only when module "7" is also absent,
                // while "estado_visitantes" is deleted whenever module "10" is missing.
                if(!datapermisos.ObtenerPermisosModulo("7")){
                    dataPrincipal.BorrarTablasPerfil("tipo_vehiculo_visitamntes");
                }
                dataPrincipal.BorrarTablasPerfil("estado_visitantes");
            }
            //SI ES PAQUETES LLEGADOS SP
            if(datapermisos.ObtenerPermisosModulo("11")){
                dataPrincipal.AnadirRegistro("DestinatariosSP","","0","Destinatarios SP");
            }else{
                dataPrincipal.BorrarTablasPerfil("DestinatariosSP");
            }
            //SI ES CORRESPONDENCIA
            if(datapermisos.ObtenerPermisosModulo("12")){
                dataPrincipal.AnadirRegistro("TiposCorrespondencia","","0","Tipos de Correspondencia");
                dataPrincipal.AnadirRegistro("Destinatarios","","0","Destinatarios");
                dataPrincipal.AnadirRegistro("remitentesCorrespondencia","","0","Remitentes Correspondencia");
            }else{
                dataPrincipal.BorrarTablasPerfil("TiposCorrespondencia");
                dataPrincipal.BorrarTablasPerfil("Destinatarios");
                dataPrincipal.BorrarTablasPerfil("remitentesCorrespondencia");
            }

            // The session flag and the LOGIN flag are set before the main menu starts, so the next
            // onCreate takes the saved-session shortcut.
            session.setLogin(true);
            guardarValorGPS(context,"LOGIN","true");
            Intent iaasignados = new Intent(context, ActivityMainMenu.class);
            iaasignados.putExtra("logout","false");
            startActivity(iaasignados);
            finish();
        } else {
            // A non-"0" id together with isLogin() true means the account is open on another
            // device, so the user is asked whether to close that session; any other failure only
            // shows the server message.
            if (!"0".equals(usuario.getIduser()) && usuario.isLogin()) {
                CFAlertDialog.Builder builder=new CFAlertDialog.Builder(context);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                builder.setTitle("Cerrar Sesión Iniciada");
                builder.setMessage("Este usuario ya se encuentra logueado en otro Dispositivo. Si procede a loguearse puede perder toda la informaciòn del anterior dispositivo.");
                builder.addButton("No cerrar sesión", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                // Closing the other session repeats the login request. It passes
                // usuario.isLogin(), which is true here, and the returned user id instead of false
                // and "0", and shows the loader again.
                builder.addButton("Cerrar la sesión de otro Dispositivo", Color.parseColor("#FFFFFF"), Color.parseColor("#004e85"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        //OBTENER TOKEN FIREBASE
                        FirebaseMessaging.getInstance().subscribeToTopic("safetytrack");
                        token = FirebaseInstanceId.getInstance().getToken();

                        GPSTracker gpsRecord=new GPSTracker(context);
                        cvcarga.setVisibility(View.VISIBLE);
                        btnLogin.setEnabled(false);
                        btnLogin.setVisibility(View.GONE);
                        barraprogreso.setSpeed(20);
                        loginPresenter.loguearUsuario(etUserName.getText().toString(), etPassword.getText().toString(), imei
                                , bateria, token, String.valueOf(gpsRecord.getLatitude()), String.valueOf(gpsRecord.getLongitude())
                                ,fecha.getFechaActual(),usuario.isLogin(),usuario.getIduser(), Model, Marca);
                    }
                });
                // Not cancelable, so the user must choose one of the two buttons.
                builder.setCancelable(false);
                builder.show();
            }else {
                snackBarCustomize.showInfoMessage("", usuario.getMensaje());
            }
        }

    }

    /**
     * Called by the presenter with the result of the connection code lookup. Settings are stored
     * only when there is no error and both the project and server URLs are non-empty.
     */
    @Override
    public void ConfigurarAcceso(ConfiguracionResponse response) {
        if(!response.isError()){
            if(!response.getUrlProject().equals("") && !response.getUrlServer().equals("")){
                Log.v("URL",response.getUrlProject()+response.getUrlServer());
                snackBarCustomize.showInfoMessage("",response.getMensaje());
                // Once settings are stored, the code field is locked and the user name, password
                // and login button become usable.
                etCodigo.setEnabled(false);
                btnLogin.setVisibility(View.VISIBLE);
                etPassword.setEnabled(true);
                etUserName.setEnabled(true);
                guardarValor(context,"PROJECT",response.getUrlProject());
                guardarValor(context,"SERVER",response.getUrlServer());
                // isDescargado is stored as "true", so the next onCreate starts with the code
                // locked and the login form enabled.
                guardarValor(context,"isDescargado","true");
                guardarValor(context,"CODIGO",etCodigo.getText().toString());
                guardarValor(context,"LOGO",response.getUrlLogo());
                UrlLogo=response.getUrlLogo();
                System.out.println("Logo Repos2"+response.getUrlLogo());
                System.out.println("Logo Repos"+UrlLogo);
                // The logo download is queued only for a non-null, non-empty URL.
                if(UrlLogo != null && !UrlLogo.equals("")){
                    DescargarImagen();
                }
                ivIconConexion.setColorFilter(context.getResources().getColor(R.color.connect_green));
            }else{
                snackBarCustomize.showErrorMessage("","Variables del Servidor sin configurar. Contacte Administrador");
                // On either failure path, isDescargado is stored as "false" and the icon turns
                // red, so the next start shows the connection section again.
                guardarValor(context,"isDescargado","false");
                ivIconConexion.setColorFilter(context.getResources().getColor(R.color.conect_red));
            }
        }else{
            snackBarCustomize.showInfoMessage("",response.getMensaje());
            guardarValor(context,"isDescargado","false");
            ivIconConexion.setColorFilter(context.getResources().getColor(R.color.conect_red));
        }

    }

    /**
     * Reads a string from the "ConfigServer" file; a missing key yields "".
     */
    public String  obtenerValor(Context context, String variable){
        SharedPreferences preferences = context.getSharedPreferences (PREFS_KEY, context.MODE_PRIVATE);
        String resultado = preferences.getString (variable, "");
        return resultado;
    }

    /**
     * commit() writes synchronously, so the value is saved before the method returns.
     */
    public void guardarValor(Context context,String variable, String valor){
        SharedPreferences preferences = context.getSharedPreferences (PREFS_KEY, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(variable, valor);
        editor.commit();
    }
    /**
     * Same write as guardarValor, but into the "LocationServices" file.
     */
    public void guardarValorGPS(Context context,String variable, String valor){
        SharedPreferences preferences = context.getSharedPreferences (PREFS_KEY_GPS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(variable, valor);
        editor.commit();
    }

    private SharedPreferencesManejo variables;
    /**
     * Preferences file where VerRespuesta stores the logged-in user id.
     */
    private String PREFS_KEY_SESSION="VariablesSesion";
    /**
     * Queues the logo download over Wi-Fi or mobile data, not while roaming, saved as logo.jpg in
     * the public Pictures directory; the onComplete receiver then posts the completion
     * notification.
     */
    private void DescargarImagen(){
        System.out.println("Logo"+UrlLogo);
        Uri uri=Uri.parse(UrlLogo);
        lastDownload=
        mgr.enqueue( new DownloadManager.Request(uri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("Descargando")
                .setDescription("Almacenando fotos de visitantes")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "logo.jpg"));
    }


    private Toolbar mToolbar;
    private TextView mTitle;
    private LinearLayout mTitleContainer;
    private AppBarLayout mAppBarLayout;

    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;
    /**
     * Duration in milliseconds of every title fade.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    /**
     * The toolbar title fades in once the app bar is at least 90% collapsed.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    /**
     * The expanded title block fades out once the app bar is at least 30% collapsed.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    CardView cvcarga;
    /**
     * Only looks up the toolbar views; onCreate depends on it having run before it registers the
     * offset listener and hides mTitle.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        mTitle = (TextView) findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is negative while collapsing, so its absolute value is divided by the scroll
        // range. For example, range 300 and offset -270 give 0.9, which shows the title and keeps
        // the container hidden. A range of 0 gives NaN, which fails both thresholds, so the title
        // is hidden and the container shown.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }
    @Override
    public void onBackPressed(){
        // Back opens the home screen in a new, cleared task, finishes this activity and ends the
        // process with System.exit(0).
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        System.exit(0);
    }

    /**
     * The flag makes the fade run only when 0.9 is crossed, not on every offset callback.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if(!mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Same one-shot pattern as the title, using the 0.3 threshold for the title container.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Fades from 0 to 1 for VISIBLE and from 1 to 0 otherwise. setFillAfter keeps the final alpha,
     * because the animation never changes the view's visibility property.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * "Si" opens location settings and re-enables the login button; "No" leads to errorAlertNoGps.
     * The dialog is kept in alert so onDestroy can dismiss it.
     */
    public void alertNoGps() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("El sistema GPS está Desactivado, ¿Desea Activarlo?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        btnLogin.setEnabled(true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        errorAlertNoGps();
                    }
                });
        alert = builder.create();
        alert.show();

    }

    /**
     * Offers only "Activar" and cannot be cancelled, so the only way out is opening location
     * settings, which also re-enables the login button.
     */
    public void errorAlertNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Lo sentimos el sistema se Inicializara si no está activado el Sistema GPS, Activelo...!")
                .setCancelable(false)
                .setPositiveButton("Activar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        btnLogin.setEnabled(true);
                    }
                });
        alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses whichever GPS or reset dialog was last stored in alert, so no dialog stays
        // attached to the destroyed activity.
        if(alert != null){
            alert.dismiss();
        }
    }

    /**
     * Click handler that opens the home screen and finishes this activity without ending the
     * process, unlike onBackPressed.
     */
    public void onBackHome(View view){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Overload that writes to the preferences file named by LUGAR; onCreate uses it for the
     * "ACCESO" file.
     */
    public void guardarValor(Context context,String variable, String valor, String LUGAR){
        SharedPreferences preferences = context.getSharedPreferences (LUGAR, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(variable, valor);
        editor.commit();
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The id "veltetra" must match the channel id used by the NotificationCompat.Builder
            // in onComplete.
            NotificationChannel channel = new NotificationChannel("veltetra", "prueba", importance);
            channel.setDescription("prueba2");
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    /**
     * Click handler that asks for confirmation before forgetting the connection code.
     */
    public void onClickResetCodigo(View view) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Esta a punto de eliminar el código de conexion. ¿Desea aceptarlo?")
                        .setCancelable(false)
                        .setNegativeButton("No", null)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Confirming unlocks the code field, clears the five stored server
                                // keys, and calls ApiAdapter.resetAPISERVICE after the URLs are
                                // cleared. It also hides the login button, so a new code must be
                                // loaded before logging in.
                                etCodigo.setEnabled(true);
                                etCodigo.setText("");
                                etCodigo.setTextColor(context.getResources().getColor(R.color.black));
                                ivIconConexion.setColorFilter(context.getResources().getColor(R.color.conect_orange));
                                ivIconConexion.setEnabled(true);

                                guardarValor(context,"PROJECT","");
                                guardarValor(context,"SERVER","");
                                guardarValor(context,"isDescargado","false");
                                guardarValor(context,"CODIGO","");
                                guardarValor(context,"LOGO","");

                                ApiAdapter.resetAPISERVICE();

                                btnLogin.setVisibility(View.GONE);
                            }
                        });
                alert = builder.create();
                alert.show();
    }

}
