/*
 * Acts as the main screen after login: it builds the toolbar, navigation drawer and header, then
 * either runs the logout checks or starts normally. A normal start shows the data-download
 * fragment when an update is due, copies general parameters into preferences, and uses them to set
 * the panic button and tracking interval. It then filters drawer items by the user's permissions,
 * prepares NFC, starts the location services, and redirects to login or to the unfinished escort
 * screen when needed. State is shared through fields: isConnect is written by the connectivity
 * receiver and by onCreate, and read by the logout flow. NFC foreground dispatch and the receiver
 * are switched on in onResume and off in onPause, always as a pair.
 */
package com.veltetra.riesgoscrm.Menu.View;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.veltetra.riesgoscrm.App.Config.AppConfig;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDLogin;
import com.veltetra.riesgoscrm.App.Data.BDPermisos;
import com.veltetra.riesgoscrm.App.Data.BDSafetytrack;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.Data.Model.LoginViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.Services.GPS.LocationServices;
import com.veltetra.riesgoscrm.App.Services.GPS.ServiceGPS;
import com.veltetra.riesgoscrm.App.Services.ServiceDataOffline;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.LecturaQR;
import com.veltetra.riesgoscrm.App.Util.LogOut;
import com.veltetra.riesgoscrm.App.Util.NFCLectura;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.SessionManager;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.Configuracion.BasesDatos.View.ActivityBasesDatos;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.View.ActivityHistoricoNotificaciones;
import com.veltetra.riesgoscrm.DescargaData.View.DescargaDatosFragment;
import com.veltetra.riesgoscrm.Menu.Interfaces.InterfacesMainMenu;
import com.veltetra.riesgoscrm.Menu.Presenter.PresenterMainMenu;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.View.ActivityCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.View.ActivityAcompanamiento;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.View.ActivityFinalizarAcompanamiento;
import com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.View.ActivityInspeccion;
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.View.TabViewActivityParqueadero;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.View.ActivityRegistroElementos;
import com.veltetra.riesgoscrm.Modulos.Rondas.View.ActivityRondas;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.View.ActivitySalidaConFirma;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.View.ActivityServiciosPublicos;
import com.veltetra.riesgoscrm.Modulos.Visitantes.View.TabViewActivityVisitantes;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.Offline.Pojo.VisitasPendientesPojo;
import com.veltetra.riesgoscrm.Offline.View.ActivityOfflinePendientes;
import com.veltetra.riesgoscrm.Perfil.View.ActivityPerfil;
import com.veltetra.riesgoscrm.R;
import com.veltetra.riesgoscrm.Seguridad.ActivityLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the view side of the main-menu contract, so the presenter created in onCreate reports
 * panic-alarm results back through responsePostDataPanico.
 */
public class ActivityMainMenu extends AppCompatActivity implements InterfacesMainMenu.InterfacesMainMenuView {

    /**
     * Header labels filled by loadNavHeader with the user's profile, username and device id.
     */
    private TextView txtName, txtWebsite,txtImei;
    private TextView textViewNombreGuarda;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private FrameLayout frame;

    // urls to load navigation header background image
    // and profile image
    private String urlProfileImg = "";
    private final static String urlNavHeaderBg = "https://api.androidhive.info/images/nav-menu-header-bg.jpg";

    // index to identify current nav menu item
    public static int navItemIndex = 0;

    // tags used to attach the fragments
    private static final String TAG_HOME = "home";
    /**
     * Tag that loadHomeFragment looks up in the fragment manager; onBackPressed resets it to
     * TAG_HOME.
     */
    public static String CURRENT_TAG = TAG_HOME;

    // toolbar titles respected to selected nav menu item
    private String[] activityTitles;

    // flag to load home fragment when user presses back key
    private boolean shouldLoadHomeFragOnBackPress = true;
    private Handler mHandler;
    private GPSTracker gpsTracker;
    private Intent gpsTrackerIntent;
    // Navigation view header
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private ImageView imgNavHeaderBg, imgProfile;
    LinearLayout Container;
    private View navHeader;
    Context context;
    Activity activity;
    NFCLectura nfc;
    private SessionManager session;
    /**
     * These three database helpers receive the activity while it is being constructed, before
     * onCreate has run.
     */
    BDSafetytrack dataPrincipal = new BDSafetytrack(this);
    BDLogin dataPerfil = new BDLogin(this);
    BDPermisos datapermisos = new BDPermisos(this);
    LogOut logout;
    /**
     * Obtained in onCreate; supplies the logged-in user to the header, the logout flow and the
     * escort check.
     */
    LoginViewModel dataLogin;

    /**
     * Value of the "logout" extra; only the string "true" starts the logout flow in onCreate.
     */
    String logoutaction;
    /**
     * Value of the "force" extra, defaulting to false; when true, the logout deletes offline data
     * without any checks.
     */
    boolean logoutactionforce;
    /**
     * Holds Settings.Secure.ANDROID_ID; shown in the header, passed to LogOut and sent with the
     * panic alarm.
     */
    String imei;
    View parentLayout;
    NfcAdapter adapterNfc;
    /**
     * Tracking period in milliseconds, derived from the TimeTracking minutes parameter in
     * onCreate.
     */
    private static long interval_track;
    private GetFecha getFecha;


    public static final String TAG = "Nfc";
    private LocalBroadcastManager broadcastManager;
    private AlarmManager alarmManager;
    SharedPreferencesManejo variables;
    SnackBarCustomize snackBarCustomize;
    /**
     * True when the last connectivity check found Wi-Fi or mobile data; DesloguearUsuario refuses
     * to log out while it is false.
     */
    private boolean isConnect = false;
    private int networkState;
    public static final String broadCastActiveServicesFotosOffline = "ActiveServicesFotos";
    /**
     * Name of the preference file used by guardarValor and obtenerValor.
     */
    String PREFS_KEY="LocationServices";
    String idRegistro="0";
        private IntentFilter mIntentFilter;
    private PendingIntent pendingIntent;
    /**
     * Built in cargarNfc and handed to enableForegroundDispatch, so tag intents are delivered back
     * to this activity.
     */
    private PendingIntent pendingIntentNfc;
    /**
     * NDEF message offered through enableForegroundNdefPush while the activity is resumed.
     */
    private NdefMessage mNdefPushMessage;
    /**
     * Preference file holding the offline upload flags "Subiendo", "errorSendVisitasOffline" and
     * "errorSendFotosOffline".
     */
    private String PREFS_KEYDATAOFFLINE="SubiendoDataOffline";
    private InterfacesMainMenu.InterfacesMainMenuPresenter interfacesMainMenuPresenter;

    BDFotosOffline dataFotosOffline;
    BDVisitasOffiline dataVisitasOffline;
    /**
     * Pending offline photos plus visits counted in onCreate; compared against
     * cantPendientesPermitidos in validarPendientesExcedidos.
     */
    int cantPendientes=0;
    /**
     * Parsed from the MaximosPendientes parameter; falls back to 0 when that value is missing or
     * not a number.
     */
    int cantPendientesPermitidos=0;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        // Must run before setToolbarTitle, which calls getSupportActionBar().
        setSupportActionBar(toolbar);
        // Created before loadNavHeader and DesloguearUsuario, which both read the user through
        // dataLogin.
        dataLogin = new ViewModelProvider(this).get(LoginViewModel.class);
        imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        logoutaction = getIntent().getStringExtra("logout");
        // getBooleanExtra already returns the default when the extra is absent; the catch also
        // forces false if reading the extra throws.
        try {
            logoutactionforce = getIntent().getBooleanExtra("force",false);
        }catch(Exception error){
            logoutactionforce = false;
        }

        mHandler = new Handler();
            // Both helpers are needed before loadNavHeader reads server settings and before any
            // panic response is shown as a snackbar.
            variables = new SharedPreferencesManejo(this);
            snackBarCustomize= new    SnackBarCustomize(this,this,findViewById(android.R.id.content));

        drawer = findViewById(R.id.drawer_layout);
        navigationView =  findViewById(R.id.nav_view);
        fab = findViewById(R.id.fab);
        frame = findViewById(R.id.frame);

        textViewNombreGuarda = findViewById(R.id.idTextviewNombreGuarda);

        // Navigation view header
        navHeader = navigationView.getHeaderView(0);
        txtName = navHeader.findViewById(R.id.name);
        txtWebsite = navHeader.findViewById(R.id.website);
        txtImei = navHeader.findViewById(R.id.imei);
        imgNavHeaderBg = navHeader.findViewById(R.id.img_header_bg);
        imgProfile = navHeader.findViewById(R.id.img_profile);
        // Plain aliases of this activity, used by dialog builders, listeners and the connectivity
        // receiver.
        context=this;
        activity=this;
        logout = new LogOut(imei,this,this);
        // Created before cargarNfc, which builds its push message with nfc.newTextRecord.
        nfc=new NFCLectura(this,context,ActivityMainMenu.this,this);

        // load toolbar titles from string resources
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);
        // Needs drawer, toolbar and navigationView, which are all looked up above.
        setUpNavigationView();
        parentLayout = findViewById(android.R.id.content);
        Container=findViewById(R.id.idContainer);
        // initializing navigation menu
        loadNavHeader();

        Log.v("Logout",""+logoutaction);
        // After DesloguearUsuario returns, the rest of onCreate still runs, because that method
        // only shows dialogs or hands off to LogOut.
        if (logoutaction.equals("true")) {
            isConnect = NetworkUtil.getConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED;
            DesloguearUsuario();
        }else{
            Log.v("ACTUALIZACION",""+dataPrincipal.validarActualizacion());
            // When an update is pending, the frame is shown and DescargaDatosFragment is added
            // into it; otherwise the frame keeps its layout visibility.
            if (dataPrincipal.validarActualizacion()) {

                frame.setVisibility(View.VISIBLE);
                // load the initial fragment
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.frame, new DescargaDatosFragment());
                Log.v("VIEW","VISTA CREADA");
                fragmentTransaction.commit();

            }
        }
            // Parameters are copied into the "LocationServices" preferences, and later steps read
            // them back from there.
            DataParametrosGenerales dataParametrosGenerales = new DataParametrosGenerales(this.context);
            guardarValor(this.context,"TimeTracking",dataParametrosGenerales.ObtenerValor("TimeTracking"));
            String valorPanico="";
            Log.v("Panico Activo",obtenerValor(this.context,"Panico"));
            // Keeps "" when the Panico parameter is empty, so the stored value never carries a
            // stale flag.
            if (!dataParametrosGenerales.ObtenerValor("Panico").equals("")){
                valorPanico=dataParametrosGenerales.ObtenerValor("Panico");
            }
            guardarValor(this.context,"Panico",valorPanico);
            // The panic button is shown only for the exact value "1"; anything else, including the
            // "" default, hides it.
            if (obtenerValor(this.context,"Panico").equals("1")){
                fab.setVisibility(View.VISIBLE);
            }else{
                fab.setVisibility(View.GONE);
            }
           try {
               // Converts minutes to milliseconds, e.g. TimeTracking "5" gives 5 * 60000 = 300000
               // ms; an empty or non-numeric value throws NumberFormatException and the catch uses
               // 60000, one minute.
               interval_track = (Long.parseLong(obtenerValor(this.context, "TimeTracking"))) * 60000;
           }
           catch (Exception error){
               interval_track = 60000;
           }
        // Runs after the navigation view is set up, so the menu items it hides and shows already
        // exist.
        hideItem();

        // Navigation view header click event loads ProfileActivity
        imgNavHeaderBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMainMenu.this, ActivityPerfil.class));
            }
        });

            cargarNfc();

            // Offline stores are assigned here and are needed for the pending count below.
            dataVisitasOffline=new BDVisitasOffiline(context);
            dataFotosOffline=new BDFotosOffline(context);

            // initializing navigation menu
            loadHomeFragment();
            // Stores the tracking values before startservice launches the location services.
            cargarVariablesTracking();
            startservice();

            // Example: 3 pending photos and 2 pending visits give cantPendientes = 5.
            cantPendientes=dataFotosOffline.getCantidadRegistros() + dataVisitasOffline.getCantidadRegistros();
            Log.v("MaximosPendientes",dataParametrosGenerales.ObtenerValor("MaximosPendientes"));
            try {
                 cantPendientesPermitidos=Integer.parseInt(dataParametrosGenerales.ObtenerValor("MaximosPendientes"));
                Log.v("cantPendientesPermitid",String.valueOf(cantPendientesPermitidos));

            }catch (Exception error){
                cantPendientesPermitidos=0;
            }
            // The method reference delivers the presenter's panic result to responsePostDataPanico
            // on this view.
            interfacesMainMenuPresenter = new PresenterMainMenu(this::responsePostDataPanico,context);

            getFecha=new GetFecha(context);
            // Both helpers are read when the panic button is tapped, not at creation, so the
            // coordinates and date are taken at tap time.
            gpsTracker=new GPSTracker(context);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The alarm is posted only when some connection exists; without one, a dialog
                    // explains that the feature needs Internet.
                    if (NetworkUtil.getConnectionStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
                        interfacesMainMenuPresenter.postDataPanico(String.valueOf(gpsTracker.getLatitude()),String.valueOf(gpsTracker.getLongitude()),"0","Panico",imei,"Alarma","app",getFecha.getFechaActual());
                    }
                    else{
                        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                        builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                        builder.setTitle("Sin Conexión a Internet");
                        builder.setMessage("Esta funcionalidad necesita conexión Internet");
                        builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.show();
                    }
                }
            });

            session = new SessionManager(context);
            // Without a logged-in session this screen hands over to ActivityLogin; the check is
            // skipped when the activity is already finishing, so no second screen is started.
            if (!session.isLoggedIn() && !isFinishing()) {
                Intent i = new Intent(context,ActivityLogin.class);
                startActivity(i);
                finish();
            }

            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(broadCastActiveServicesFotosOffline);
            Intent intentStopOfflineFotos = new Intent(ActivityMainMenu.this, BroadcastReceiver.class);
            startService(intentStopOfflineFotos);

            // Runs last because it may redirect and finish this activity.
            loadAcompanamiento();
    }

    /**
     * Cargar acompanamiento sino ha finalizado
     */
    private void loadAcompanamiento() {
        LoginDBPojo usuario =   dataLogin.ObtenerUsuario();
        // The presence of "initacom.json" in the cache directory marks an escort that has not been
        // finished.
        File f = new File(context.getCacheDir(), "initacom.json");
        if(f.exists()){
            // Sends the user id to the finishing screen and closes the menu, so the escort must be
            // closed before the menu is usable.
            Intent intent = new Intent(context, ActivityFinalizarAcompanamiento.class);
            intent.putExtra("idUsuario", usuario.getIduser());
            this.startActivity(intent);
            finish();
        }
    }

    private void cargarNfc(){
        // Returns null on devices without NFC; pendingIntentNfc and mNdefPushMessage then stay
        // null, and onResume/onPause skip all NFC calls.
        adapterNfc = NfcAdapter.getDefaultAdapter(context);
        if (adapterNfc == null) {
            Toast.makeText(this, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
        } else {

            adapterNfc.isEnabled();
            // FLAG_ACTIVITY_SINGLE_TOP makes tag intents reuse the running instance and arrive in
            // onNewIntent instead of creating a new activity.
            pendingIntentNfc = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            mNdefPushMessage = new NdefMessage(new NdefRecord[] { nfc.newTextRecord("Message from NFC Reader :-)", Locale.ENGLISH, true) });

        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // NFC tag intents from foreground dispatch land here and are parsed by NFCLectura.
        resolveIntent(intent);
    }

    private void resolveIntent(Intent intent) {
        nfc.resolveIntent(intent);
    }

    private void cargarVariablesTracking(){
        DataParametrosGenerales dataParametrosGenerales = new DataParametrosGenerales(context);
        // These go to the "TrackingService" file through SharedPreferencesManejo, separate from
        // the "LocationServices" file, so TimeTracking is stored in both.
        variables.guardarValor("TimeTracking",dataParametrosGenerales.ObtenerValor("TimeTracking"),"TrackingService");
        variables.guardarValor("DistanceTracking",dataParametrosGenerales.ObtenerValor("DistanceTracking"),"TrackingService");
    }

    /**
     * First hides all eight module items, then shows each one whose menu title exactly equals a
     * permission string; items such as Minuta, QR and logout are never touched.
     */
    private void hideItem()
    {
        navigationView = (NavigationView)findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        List<String> permission = datapermisos.ObtenerPermisos();
        nav_Menu.findItem(R.id.navParqueadero).setVisible(false);
        nav_Menu.findItem(R.id.navAcompañamiento).setVisible(false);
        nav_Menu.findItem(R.id.navInspeccion).setVisible(false);
        nav_Menu.findItem(R.id.navVisitantes).setVisible(false);
        nav_Menu.findItem(R.id.navSalidaFirma).setVisible(false);
        nav_Menu.findItem(R.id.navServiciosPublicos).setVisible(false);
        nav_Menu.findItem(R.id.navCorrespondencias).setVisible(false);
        nav_Menu.findItem(R.id.navRegistroElementos).setVisible(false);

        // The version item displays the device's Android release instead of a fixed label.
        nav_Menu.findItem(R.id.versionAndroid).setTitle("Android V." + Build.VERSION.RELEASE);

        // An empty permission list leaves all eight hidden; a duplicate permission only repeats a
        // setVisible(true). For example, a list holding only a string equal to the Visitantes
        // item's title shows just that item.
        for (int i=0;i<permission.size();i++) {
            String permiso =  permission.get(i);
            if (nav_Menu.findItem(R.id.navParqueadero).getTitle().equals(permiso)) {
                nav_Menu.findItem(R.id.navParqueadero).setVisible(true);
            }
            if (nav_Menu.findItem(R.id.navAcompañamiento).getTitle().equals(permiso)) {
                nav_Menu.findItem(R.id.navAcompañamiento).setVisible(true);
            }
            if (nav_Menu.findItem(R.id.navInspeccion).getTitle().equals(permiso)) {
                nav_Menu.findItem(R.id.navInspeccion).setVisible(true);
            }
            if (nav_Menu.findItem(R.id.navVisitantes).getTitle().equals(permiso)) {
                nav_Menu.findItem(R.id.navVisitantes).setVisible(true);
            }
            if (nav_Menu.findItem(R.id.navServiciosPublicos).getTitle().equals(permiso)) {
                nav_Menu.findItem(R.id.navServiciosPublicos).setVisible(true);
            }
            if (nav_Menu.findItem(R.id.navCorrespondencias).getTitle().equals(permiso)) {
                nav_Menu.findItem(R.id.navCorrespondencias).setVisible(true);
            }
            if (nav_Menu.findItem(R.id.navSalidaFirma).getTitle().equals(permiso)) {
                nav_Menu.findItem(R.id.navSalidaFirma).setVisible(true);
            }
            if (nav_Menu.findItem(R.id.navRegistroElementos).getTitle().equals(permiso)) {
                nav_Menu.findItem(R.id.navRegistroElementos).setVisible(true);
            }

        }
    }


    /**
     * Logout flow. A forced logout deletes this user's offline visits and photos, then calls
     * deslogueo and returns.
     * Without force, the checks are ordered: a stored visit-upload error, then pending visits,
     * then pending photos. Only when all three are clear does the user actually get logged out.
     */
    private void DesloguearUsuario()
    {

        // The user's id, as a string, keys every offline deletion and query below.
        LoginDBPojo usuario  = dataLogin.ObtenerUsuario();
        // Fresh helpers are created because this method can run from onCreate before the offline
        // store fields are assigned there.
        dataVisitasOffline=new BDVisitasOffiline(context);
        dataFotosOffline=new BDFotosOffline(context);
        if (logoutactionforce)
        {

            // A forced logout removes this user's offline visits and photos first, so nothing
            // pending survives, and then returns without checking connectivity.
            dataVisitasOffline.borrarVisitasOfflineUsuario(String.valueOf(usuario.getIduser()));
            dataFotosOffline.borrarVisitasOfflineUsuario(String.valueOf(usuario.getIduser()));
            logout.deslogueo("Deslogueo forzado por inicio de sesión en otro dispositivo");
            return;
        }

        // isConnect is set by broadcastReceiver, which is registered in onResume; when this method
        // runs from onCreate, onCreate reads the connection state first.
        if (isConnect)
        {
            // True while an offline upload is already running; it picks which message the
            // pending-data dialogs show.
            subiendoDataIffline = Boolean.parseBoolean(variables.obtenerValor("Subiendo",PREFS_KEYDATAOFFLINE));

            visitasPendientesPojos = dataVisitasOffline.getDataAllVisitas(String.valueOf(usuario.getIduser()));
            fotosPendietesPojos = dataFotosOffline.getDataAllFotosOffline(String.valueOf(usuario.getIduser()));

            // Counts visits with upload errors for the "idUser" stored in the session preferences;
            // when the count is zero, the stored error flag is reset to false so an old flag
            // cannot block logout.
            int cantidaderroresOffline = dataVisitasOffline.getDataconErrores(variables.obtenerValor("idUser", PREFS_KEY_SESSION));
            if (cantidaderroresOffline <= 0) {
                variables.guardarValor("errorSendVisitasOffline", String.valueOf(false), PREFS_KEYDATAOFFLINE);
            }

            // Read after the possible reset above, so it reflects the current error count.
            dataErrorOffline = Boolean.parseBoolean(variables.obtenerValor("errorSendVisitasOffline", PREFS_KEYDATAOFFLINE));
            dataErrorFotosOffline= Boolean.parseBoolean(variables.obtenerValor("errorSendFotosOffline",PREFS_KEYDATAOFFLINE));
            Log.v("dataErrorOfflineActP",String .valueOf(dataErrorOffline));
            Log.v("visitasPendientesPojos",String.valueOf(visitasPendientesPojos));
            Log.v("fotosPendietesPojos",String.valueOf(fotosPendietesPojos));
            Log.v("dataErrorFotosOffline",String.valueOf(dataErrorFotosOffline));
            Log.v("subiendoDataIffline",String.valueOf(subiendoDataIffline));

            // A stored upload error takes priority: the dialog sends the user to the pending-items
            // screen and closes the menu.
            if (dataErrorOffline) {
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                builder.setTitle("Error Subida Datos Offline");
                builder.setMessage("Gestione las visitas con error de subida offline antes de desloguear");
                builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, ActivityOfflinePendientes.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        });
                builder.show();
            } else if (visitasPendientesPojos.size() > 0) {

                if (!subiendoDataIffline) {
                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Sincronizando Datos Offline");
                    builder.setMessage("Sincronización de Datos Offline Activa. Cuando finalice te notificaremos para que puedas desloguearte");
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, ActivityMainMenu.class);
                                    intent.putExtra("logout", "false");
                                    startActivity(intent);
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Sincronizando Datos Offline");
                    builder.setMessage("Ya se están sincronizando sus Datos Offline");
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, ActivityMainMenu.class);
                                    intent.putExtra("logout", "false");
                                    startActivity(intent);
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }

            }
            else if (fotosPendietesPojos.size() > 0) {

                if (!subiendoDataIffline){
                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Sincronizando Datos Offline");
                    builder.setMessage("Sincronización de Fotos Offline Activa. Cuando finalice te notificaremos para que puedas desloguearte");
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, ActivityMainMenu.class);
                                    intent.putExtra("logout","false");
                                    startActivity(intent);
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }else{
                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Sincronizando Datos Offline");
                    builder.setMessage("Ya se están sincronizando sus Datos Offline");
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, ActivityMainMenu.class);
                                    intent.putExtra("logout","false");
                                    startActivity(intent);
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }

            }else {
                // Reached only when there is no upload error, no pending visits and no pending
                // photos.
                logout.desloguearusuario(usuario);
            }
        }
        else {
            // Without a connection the user is only told that logout needs Internet, and nothing
            // is changed.
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Sin Conexión a Internet");
            builder.setMessage("Actualmente no cuenta con internet para desloguearse");
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }
    private void toggleFab() {

    }

    /***
     * Load navigation menu header information
     * like background image, profile image
     * name, website, notifications action view (dot)
     */
    private void loadNavHeader() {
        // name, website

            LoginDBPojo usuario  = dataLogin.ObtenerUsuario();
            // When no user is stored, the labels keep their current text and urlProfileImg keeps
            // its previous value, which is "" on the first call.
            if (usuario!= null){
                //datos del usuario en el menu del lado izquierdo
                txtWebsite.setText(usuario.getPerfil());
                txtName.setText(usuario.getUsername());
                txtImei.setText(imei);
                //gettear la direccion de la imagen del usuario
                urlProfileImg =  variables.obtenerValor("SERVER","ConfigServer")+variables.obtenerValor("PROJECT","ConfigServer")+AppConfig.URL_IMG+usuario.getFoto();
                //Gettear el nombre del usuario en el header principal de la app
                textViewNombreGuarda.setText(""+usuario.getNombreusuario());
            }

        // Loading profile image
        Glide.with(this).load(urlProfileImg)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgProfile);

        // showing dot next to notifications label
        navigationView.getMenu().getItem(3).setActionView(R.layout.menu_dot);
    }

    /***
     * Loading home fragment
     */
    private void loadHomeFragment() {


        // selecting appropriate nav menu item
        selectNavMenu();

        // set toolbar title
        setToolbarTitle();

        // if user select the current navigation menu again, don't do anything
        // just close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            drawer.closeDrawers();

            // show or hide the fab button
            toggleFab();
            return;
        }

            toggleFab();
            drawer.closeDrawers();

            invalidateOptionsMenu();

    }

    private void setToolbarTitle() {
        // Throws if navItemIndex is outside activityTitles, since it is used directly as an array
        // index.
        getSupportActionBar().setTitle(activityTitles[navItemIndex]);
    }

    private void selectNavMenu() {
        // Treats navItemIndex as a menu position, so the order of items in the menu resource
        // matters.
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

              // This method will trigger on item Click of navigation menu
              @Override
              public boolean onNavigationItemSelected(MenuItem menuItem) {

                  //Check to see which item was being clicked and perform appropriate action
                  switch (menuItem.getItemId()) {
                      case R.id.navParqueadero:
                          startActivity(new Intent(ActivityMainMenu.this, TabViewActivityParqueadero.class));
                          drawer.closeDrawers();
                          return true;
                      case R.id.navMinuta:
                          startActivity(new Intent(ActivityMainMenu.this, ActivityMinuta.class));
                          drawer.closeDrawers();
                          return true;
                      case R.id.navLogout:
                          // Runs the full logout flow, including its connectivity and pending-data
                          // checks.
                          DesloguearUsuario();
                          return true;
                      case R.id.navInspeccion:
                          startActivity(new Intent(ActivityMainMenu.this, ActivityInspeccion.class));
                          drawer.closeDrawers();
                          return true;
                       case R.id.navCorrespondencias:
                          startActivity(new Intent(ActivityMainMenu.this, ActivityCorrespondencia.class));
                          drawer.closeDrawers();
                          return true;
                      case R.id.navAcompañamiento:
                          startActivity(new Intent(ActivityMainMenu.this, ActivityAcompanamiento.class));
                          drawer.closeDrawers();
                          return true;
                          case R.id.navRegistroElementos:
                              startActivity(new Intent(ActivityMainMenu.this, ActivityRegistroElementos.class));
                              drawer.closeDrawers();
                          return true;
                      case R.id.navModulos:
                          startActivity(new Intent(ActivityMainMenu.this, ActivityBasesDatos.class));
                          drawer.closeDrawers();
                          return true;
                     case R.id.navQR:
                         Toast.makeText(getApplicationContext(), "Lectura QR Iniciada", Toast.LENGTH_LONG).show();
                         startActivity(new Intent(ActivityMainMenu.this, LecturaQR.class));
                         return true;

                      case R.id.navVisitantes:
                          startActivity(new Intent(ActivityMainMenu.this, TabViewActivityVisitantes.class));
                          drawer.closeDrawers();
                          return true;
                      case R.id.navSalidaFirma:
                          startActivity(new Intent(ActivityMainMenu.this, ActivitySalidaConFirma.class));
                          drawer.closeDrawers();
                          return true;
                      case R.id.navServiciosPublicos:
                         startActivity(new Intent(ActivityMainMenu.this, ActivityServiciosPublicos.class));
                          drawer.closeDrawers();
                          return true;

                      case R.id.navHistorico:
                          startActivity(new Intent(ActivityMainMenu.this, ActivityHistoricoNotificaciones.class));
                          drawer.closeDrawers();
                          return true;
                      case R.id.navRiesgos:
                          // Rondas is opened with tipo "Manual".
                          Intent ron = new Intent(context, ActivityRondas.class);
                          ron.putExtra("tipo","Manual");
                          startActivity(ron);
                          drawer.closeDrawers();
                          return true;
                      case R.id.navPendientes:
                          Intent intent = new Intent(ActivityMainMenu.this, ActivityOfflinePendientes.class);
                          startActivity(intent);
                          drawer.closeDrawers();
                          return true;
                      default:
                          // Any item without a case sets the index back to home, then falls
                          // through to the check-state handling below.
                          navItemIndex = 0;
                  }
                  if (menuItem.isChecked()) {
                      menuItem.setChecked(false);
                  } else {
                      menuItem.setChecked(true);
                  }
                  menuItem.setChecked(true);

                  return true;
              }
          });

        // The toggle links the toolbar's navigation button to the drawer.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessay or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first and the back press ends there.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }

        // This code loads home fragment when back key is pressed
        // when user is in other fragment than home
        if (shouldLoadHomeFragOnBackPress) {
            // checking if user is on other navigation menu
            // rather than home
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;

                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The QR option starts LecturaQR and consumes the event; the two notification options only
        // show toasts and fall through to the superclass.
        if (id == R.id.lectura_qr) {
            Toast.makeText(getApplicationContext(), "Lectura QR Iniciada", Toast.LENGTH_LONG).show();
            startActivity(new Intent(ActivityMainMenu.this, LecturaQR.class));
            return true;
        }
        if (id == R.id.action_mark_all_read) {
            Toast.makeText(getApplicationContext(), "All notifications marked as read!", Toast.LENGTH_LONG).show();
        }
        if (id == R.id.action_clear_notifications) {
            Toast.makeText(getApplicationContext(), "Clear all notifications!", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // show menu only when home fragment is selected
        if (navItemIndex == 0) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        if (navItemIndex == 3) {
            getMenuInflater().inflate(R.menu.notifications, menu);
        }
        return true;
    }

    private void startservice() {
        // Starts both location services; if they are already running, Android delivers a new start
        // command to them instead of creating second instances.
        Intent mIntent = new Intent(context, LocationServices.class);
        context.startService(mIntent);
        Intent mIntentg = new Intent(context, ServiceGPS.class);
        context.startService(mIntentg);
    }

    public void guardarValor( Context context, String key, String value ){
        SharedPreferences sp = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously, so an obtenerValor call right after it, as in onCreate,
        // reads the new value.
        editor.commit();
    }

    public String obtenerValor(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        // Missing keys return "", which hides the panic button and makes the TimeTracking parse
        // fall back to one minute.
        String res = sp.getString(key, "");
        return res;
    }

    /**
     * Muestra una alerta y reinicia la subida offline si se alcanzo el maximo de pendientes.
     *
     * @return true si los pendientes alcanzan el maximo permitido
     */
    public boolean validarPendientesExcedidos(){
        boolean res=false;
        // Example: 5 pending and a limit of 5 gives 5 >= 5, so the alert shows; with the fallback
        // limit of 0, even 0 pending triggers it.
        if (cantPendientes >= cantPendientesPermitidos) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle(getResources().getString(R.string.text_accion_no_permitida));
            builder.setMessage("Tiene "+cantPendientes+" registros pendientes por sincronizar");
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stopping and then starting ServiceDataOffline restarts the offline
                            // upload when the user confirms.
                            Intent intentModulo = new Intent(context, ServiceDataOffline.class);
                            context.stopService(intentModulo);
                            Intent mIntentSubidaModulo = new Intent(context, ServiceDataOffline.class);
                            context.startService(mIntentSubidaModulo);
                            dialog.dismiss();
                        }
                    });
            builder.show();
            res=true;
        }

        return res;
    }
    @Override
    public void responsePostDataPanico(boolean error, String mensaje) {
        // Both the error and success messages are passed as title and text to the snackbar.
        if (error) {
            snackBarCustomize.showErrorMessage(mensaje,mensaje);
        } else {

            snackBarCustomize.showInfoSuccess(mensaje,mensaje);
        }
    }
    private boolean isWifiAlertEnabled = true;
    private boolean isGps = false;
    /**
     * Session preference file from which the logout flow reads "idUser".
     */
    private String PREFS_KEY_SESSION = "VariablesSesion";
    private boolean isLoginAlert = false;
    private boolean isRunServicesStateLogin = false;
    /**
     * These three flags are filled from preferences each time DesloguearUsuario runs with a
     * connection.
     */
    private boolean dataErrorOffline = false;
    private boolean subiendoDataIffline = false;
    private boolean dataErrorFotosOffline = false;

    /**
     * Start empty so size() is defined before the logout flow loads them.
     */
    private List<FotosPendietesPojo>fotosPendietesPojos =new ArrayList<>();
    private List<VisitasPendientesPojo>visitasPendientesPojos =new ArrayList<>();
    /**
     * Registered in onResume and unregistered in onPause, so isConnect only follows network
     * changes while this screen is in the foreground.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            networkState = NetworkUtil.getConnectionStatus(context);
            // A status not matched by any case leaves isConnect as it was.
            switch (networkState) {
                case NetworkUtil.TYPE_NOT_CONNECTED:
                    isConnect = false;
                    break;
                case NetworkUtil.TYPE_WIFI:
                    isConnect = true;
                    break;
                case NetworkUtil.TYPE_MOBILE:
                    isConnect = true;
            }

            NetworkUtil.showMessageOfflineOnline(isConnect,toolbar,activity);
           // The "ServerResponse" flag in the "Conexion" preferences chooses between showing the
           // real connection type and the no-server indicator.
           if ( Boolean.parseBoolean(variables.obtenerValor("ServerResponse","Conexion")))
           {
               NetworkUtil.showTypeConnection(NetworkUtil.getConnectionStatus(context),activity);
           }
           else
           {
               NetworkUtil.showTypeConnection(NetworkUtil.TYPE_SIN_SERVIDOR,activity);
           }


        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.v("estoyen","onResume");
        // Refreshes the header every time the screen returns, for example after the profile
        // screen.
        loadNavHeader();
        if(adapterNfc!=null) {
            // A disabled NFC radio only prompts the wireless settings dialog; dispatch is still
            // enabled right after.
            if (!adapterNfc.isEnabled())
                nfc.showWirelessSettingsDialog(context);
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in the foreground.
            adapterNfc.enableForegroundDispatch(this, pendingIntentNfc, null, null);
            adapterNfc.enableForegroundNdefPush(this, mNdefPushMessage);
        }
        // Connectivity broadcasts start the receiver, which updates isConnect and the
        // online/offline indicators.
        registerReceiver(broadcastReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("estoyen","onPause");

        if(adapterNfc!=null) {
            // Foreground dispatch has to be disabled before the activity leaves the foreground,
            // matching the enable in onResume.
            adapterNfc.disableForegroundDispatch(this);
            adapterNfc.disableForegroundNdefPush(this);
        }
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v("estoyen","onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
