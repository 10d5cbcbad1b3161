// The start of the app on this machine (no device here): Robolectric plays the phone. It starts
// the stand-in backend, points AppConfig.SERVER_CONF at it, launches the launcher activity
// (Splash), lets its 4 s pass, and shows the screen it reaches: its visible texts on stdout and
// a PNG under target/. Tests use the same steps (arrancar, siguiente, textos).
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.App.Config.AppConfig;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Data.BDSafetytrack;
import com.veltetra.riesgoscrm.App.Services.GPS.ServiceGPS;
import com.veltetra.riesgoscrm.Menu.Splash;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Minuta.MinutaRepository;
import com.veltetra.riesgoscrm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInBackend backend = new StandInBackend();
        try {
            Activity screen = arrancar(backend);
            System.out.println("Screen reached: " + screen.getClass().getName());
            for (String t : textos(screen)) System.out.println("  " + t);
            File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
            captura(screen, png);
            System.out.println("PNG: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /** Plays the device's part (permissions, GPS on, battery, network, device id), launches Splash and returns the screen it opens. */
    public static Activity arrancar(StandInBackend backend) throws InterruptedException {
        AppConfig.SERVER_CONF = backend.confUrl();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        nuevoProceso();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Thread.sleep(4200);
        return siguiente(splash);
    }

    /** A start is a new process: the statics an earlier start cached (Retrofit services, the Room database, the last geofence events, FileProvider's roots) are gone. */
    private static void nuevoProceso() {
        try {
            for (String campo : new String[]{"API_SERVICECONF", "API_SERVICEMAPS"}) {
                Field f = ApiAdapter.class.getDeclaredField(campo);
                f.setAccessible(true);
                f.set(null, null);
            }
            Field geocercas = ServiceGPS.class.getDeclaredField("geo_report");
            geocercas.setAccessible(true);
            geocercas.set(null, new org.json.JSONArray());
            // FileProvider keeps each authority's roots, and every test has its own external storage directory.
            Field raices = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            raices.setAccessible(true);
            ((java.util.Map<?, ?>) raices.get(null)).clear();
            Field db = SeifRoomBD.class.getDeclaredField("INSTANCE");
            db.setAccessible(true);
            // Opened again at once for this start's application, so no thread left from an earlier start reopens it on its own.
            synchronized (SeifRoomBD.class) {
                db.set(null, null);
                SeifRoomBD.getDatabase(RuntimeEnvironment.getApplication());
            }
            // The logbook's singleton LiveData would hand the new screen the last message and list of an earlier start.
            Field dato = androidx.lifecycle.LiveData.class.getDeclaredField("mData");
            Field version = androidx.lifecycle.LiveData.class.getDeclaredField("mVersion");
            Field sinDato = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
            dato.setAccessible(true);
            version.setAccessible(true);
            sinDato.setAccessible(true);
            for (Object vivo : new Object[]{MinutaRepository.INSTANCE.getListMinutas(), MinutaRepository.INSTANCE.getResponseMinuta()}) {
                dato.set(vivo, sinDato.get(null));
                version.setInt(vivo, -1);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        servicioDelServidor(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the app's main Retrofit service from the stored server, as its first call would, at once: a reply
     * left over from an earlier start (tests share one JVM and one main looper) would otherwise build it for that
     * start's server. Nothing is built while no server is stored.
     */
    private static void servicioDelServidor(Context context) {
        ApiAdapter.resetAPISERVICE();
        new ApiAdapter(context);
        if (!context.getSharedPreferences("ConfigServer", Context.MODE_PRIVATE).getString("SERVER", "").isEmpty()) {
            ApiAdapter.getApiService();
        }
    }

    /** From the login screen: loads the connection code, types the credentials and logs in. Returns the screen reached. */
    public static Activity iniciarSesion(Activity login, String usuario, String clave) throws InterruptedException {
        cargarCodigo(login, "SEGURIDAD01");
        ((EditText) login.findViewById(R.id.idEditTxtUserName)).setText(usuario);
        ((EditText) login.findViewById(R.id.idEditTxtPassword)).setText(clave);
        login.findViewById(R.id.idButtonLogin).performClick();
        esperar(() -> abierta(login) != null || login.findViewById(R.id.idButtonLogin).isShown());
        return abierta(login) != null ? siguiente(login) : login;
    }

    /** Starts the app, logs in and waits until the first menu has downloaded the user's tables. */
    public static ActivityMainMenu menu(StandInBackend backend, String usuario, String clave) throws InterruptedException {
        Activity login = arrancar(backend);
        Activity menu = iniciarSesion(login, usuario, clave);
        if (!(menu instanceof ActivityMainMenu)) throw new AssertionError("login did not reach the menu: " + menu);
        esperar(() -> !new BDSafetytrack(menu).validarActualizacion());
        sinAvisos(login, menu);
        return (ActivityMainMenu) menu;
    }

    /**
     * Lets the clock run until no snackbar is left on these screens (10 s at most), as the guard reads the menu:
     * Material's SnackbarManager holds a bar queued behind a showing one only weakly, so a garbage collection
     * while the login's bar is up can drop the next screen's message.
     */
    public static void sinAvisos(Activity... pantallas) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            boolean aviso = false;
            for (Activity a : pantallas) aviso |= a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null;
            if (!aviso) return;
            Thread.sleep(10);
        }
    }

    /** Opens the drawer entry of the menu (R.id.navVisitantes...) as a finger would and returns the screen it starts. */
    public static Activity modulo(ActivityMainMenu menu, int entrada) {
        ((com.google.android.material.navigation.NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entrada, 0);
        return siguiente(menu);
    }

    /** Types the connection code on the login screen and waits until the reply is stored (isDescargado written). */
    public static void cargarCodigo(Activity login, String codigo) throws InterruptedException {
        ((EditText) login.findViewById(R.id.idEditTxtConexion)).setText(codigo);
        SharedPreferences conf = login.getSharedPreferences("ConfigServer", Context.MODE_PRIVATE);
        AtomicBoolean respondido = new AtomicBoolean();
        SharedPreferences.OnSharedPreferenceChangeListener oyente = (p, clave) -> respondido.compareAndSet(false, "isDescargado".equals(clave));
        conf.registerOnSharedPreferenceChangeListener(oyente);
        login.findViewById(R.id.idImageViewConexion).performClick();
        esperar(respondido::get);
        conf.unregisterOnSharedPreferenceChangeListener(oyente);
        servicioDelServidor(login);
    }

    /** Idles the main looper until the condition holds (10 s at most): replies arrive through it. */
    public static void esperar(java.util.function.BooleanSupplier condicion) throws InterruptedException {
        long fin = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            retenerAviso();
            if (condicion.getAsBoolean()) return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < fin);
    }

    /** Idles the main looper and starts the activity that the given one asked for. */
    public static Activity siguiente(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = abierta(from);
        if (next == null) return null;
        shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen of the app that the activity asked to open, passing over the system's permission requests. */
    public static Intent abierta(Activity from) {
        Intent next;
        while ((next = shadowOf(from).peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The texts (and hints of empty fields) of every view shown on the activity. */
    public static List<String> textos(Activity activity) {
        return textos(activity.getWindow().getDecorView());
    }

    /** The same for any view tree, e.g. a dialog's window: dialog.getWindow().getDecorView(). */
    public static List<String> textos(View raiz) {
        List<String> out = new ArrayList<>();
        recoger(raiz, out);
        return out;
    }

    /** Clicks the view showing the text (or the clickable view that holds it), as a finger would; false if none is shown. */
    public static boolean pulsar(View raiz, String texto) {
        if (!raiz.isShown()) return false;
        if (raiz instanceof TextView && texto.contentEquals(((TextView) raiz).getText())) {
            View v = raiz;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.performClick();
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                if (pulsar(((ViewGroup) raiz).getChildAt(i), texto)) return true;
            }
        }
        return false;
    }

    private static void recoger(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) t = "[" + ((EditText) v).getHint() + "]";
            if (t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) recoger(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The camera (the host's part): writes a photo where the activity's latest camera request says (EXTRA_OUTPUT) and returns RESULT_OK. */
    public static Uri fotografiar(Activity activity) throws IOException {
        ShadowActivity.IntentForResult pedido = pedidoDe(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri destino = pedido.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap imagen = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        imagen.eraseColor(Color.rgb(30, 120, 200));
        if ("file".equals(destino.getScheme())) new File(destino.getPath()).getParentFile().mkdirs();
        try (OutputStream out = activity.getContentResolver().openOutputStream(destino)) {
            imagen.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).callOnActivityResult(pedido.requestCode, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return destino;
    }

    /** The ID-card or QR scanner (the host's part): answers the activity's latest scan request with the code read, as the scanner hands it ("Barcode"). */
    public static void escanear(Activity activity, String leido, int formato) {
        ShadowActivity.IntentForResult pedido = pedidoDe(activity, null);
        Barcode codigo = new Barcode();
        codigo.rawValue = leido;
        codigo.displayValue = leido;
        codigo.format = formato;
        shadowOf(activity).callOnActivityResult(pedido.requestCode, Activity.RESULT_OK, new Intent().putExtra("Barcode", codigo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest request for a result that the activity started with that action (any action when null).
     * The started activities come newest first, and plain starts are among them with request code -1.
     */
    private static ShadowActivity.IntentForResult pedidoDe(Activity activity, String accion) {
        ShadowActivity.IntentForResult pedido, ultimo = null;
        while ((pedido = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (ultimo == null && pedido.requestCode >= 0
                    && (accion == null ? pedido.intent.getComponent() != null : accion.equals(pedido.intent.getAction()))) ultimo = pedido;
        }
        if (ultimo == null) throw new AssertionError("no request for " + (accion == null ? "a scan" : accion));
        return ultimo;
    }

    /** A finger on a spinner that opens its list in a dialog (the searchable spinners): opens it, lets the looper run, and picks the item with that text. */
    public static void elegir(View spinner, String item) {
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        elegirEnLista(org.robolectric.shadows.ShadowDialog.getLatestDialog(), item);
    }

    /** Picks the item with that text in the list the dialog shows. */
    public static void elegirEnLista(android.app.Dialog dialogo, String item) {
        android.widget.ListView lista = buscar(dialogo.getWindow().getDecorView(), android.widget.ListView.class);
        for (int i = 0; lista != null && i < lista.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(lista.getAdapter().getItem(i)))) {
                lista.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static <T extends View> T buscar(View v, Class<T> tipo) {
        if (tipo.isInstance(v)) return tipo.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = buscar(((ViewGroup) v).getChildAt(i), tipo);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A finger scrolls the list down, one item at a time, until that row shows a later item (the list handed the row on); returns that item's position. */
    public static int desplazarHastaReusar(RecyclerView lista, View fila) {
        for (int i = 1; i < lista.getAdapter().getItemCount() && lista.getChildAdapterPosition(fila) <= 0; i++) {
            lista.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lista.getChildAdapterPosition(fila);
    }

    /** The rows of a list (RecyclerView), laid out at once: the looper runs no frames while the clock stands still. */
    public static List<View> filas(ViewGroup lista) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 720, lista.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) out.add(lista.getChildAt(i));
        return out;
    }

    /** A finger on the signature pad: one stroke across it. */
    public static void firmar(View pad) {
        long t = SystemClock.uptimeMillis();
        float ancho = Math.max(pad.getWidth(), 200), alto = Math.max(pad.getHeight(), 100);
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ancho * 0.1f, alto * 0.5f, 0));
        for (int i = 1; i <= 8; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, ancho * (0.1f + i * 0.1f), alto * (i % 2 == 0 ? 0.3f : 0.7f), 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, ancho * 0.9f, alto * 0.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The field inside the TextInputLayout with that id. */
    public static EditText campo(View raiz, int id) {
        return ((TextInputLayout) raiz.findViewById(id)).getEditText();
    }

    public static EditText campo(Activity a, int id) {
        return campo(a.getWindow().getDecorView(), id);
    }

    /** Texts of the dialog shown last, or none if it is closed. */
    public static List<String> textosDialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? Collections.emptyList() : textos(d.getWindow().getDecorView());
    }

    public static boolean contiene(List<String> textos, String parte) {
        for (String t : textos) if (t.contains(parte)) return true;
        return false;
    }

    /** The dialog shown last shows a text holding that part. */
    public static boolean dice(String parte) {
        return contiene(textosDialogo(), parte);
    }

    /** Presses that button (DialogInterface.BUTTON_POSITIVE...) of the AlertDialog shown last. */
    public static void pulsarBotonDialogo(int cual) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(cual).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accepts the dialog shown last: the positive button of an AlertDialog, or the button reading Aceptar of another one. */
    public static void aceptar() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        else {
            pulsar(d.getWindow().getDecorView(), "Aceptar");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits (10 s at most) until the screen shows one of the messages, letting the clock run so
     * that a snackbar already shown makes way for the next one.
     */
    public static boolean mensajeMostrado(Activity a, String... mensajes) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            retenerAviso();
            List<String> vistos = textos(a);
            for (String texto : mensajes) if (contiene(vistos, texto)) return true;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return false;
    }

    /** Snackbars queued behind a showing one, kept here so that a garbage collection can't drop them. */
    private static final List<Object> enCola = new ArrayList<>();

    /**
     * Material's SnackbarManager refers to a bar waiting behind a showing one only weakly, and nothing else
     * refers to it until it shows: a GC while the first bar runs out drops the message. Waits call this each turn.
     */
    public static void retenerAviso() {
        try {
            Class<?> gestor = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            java.lang.reflect.Method instancia = gestor.getDeclaredMethod("getInstance");
            instancia.setAccessible(true);
            Field siguiente = gestor.getDeclaredField("nextSnackbar");
            siguiente.setAccessible(true);
            Object registro = siguiente.get(instancia.invoke(null));
            if (registro == null) return;
            Field aviso = registro.getClass().getDeclaredField("callback");
            aviso.setAccessible(true);
            Object callback = ((java.lang.ref.WeakReference<?>) aviso.get(registro)).get();
            if (callback != null && !enCola.contains(callback)) {
                if (enCola.size() > 20) enCola.remove(0);
                enCola.add(callback);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The network the device had before the last red(a, false), given back by red(a, true). */
    private static NetworkInfo redDelDispositivo;

    /** The device's network goes or comes back, and the system says so. */
    public static void red(Activity a, boolean conectada) {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!conectada) {
            redDelDispositivo = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (redDelDispositivo != null) {
            shadowOf(cm).setActiveNetworkInfo(redDelDispositivo);
            redDelDispositivo = null;
        }
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the activity's fragment of that type. */
    public static View pagina(FragmentActivity a, Class<? extends Fragment> tipo) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (tipo.isInstance(f)) return f.getView();
        throw new AssertionError("no " + tipo.getSimpleName());
    }

    /** Taps the tab with that title (R.id.tablayout), checks that the pager (R.id.viewpager) moved to that position and returns the page. */
    public static View pestaña(FragmentActivity a, String titulo, int posicion, Class<? extends Fragment> tipo) {
        pulsar(a.findViewById(R.id.tablayout), titulo);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(posicion, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        return pagina(a, tipo);
    }

    /** Opens the date picker of that button and sets the day that many days from today; returns it as yyyy-MM-dd. */
    public static String fecha(View pagina, int boton, int dias) {
        pagina.findViewById(boton).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, dias);
        picker.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return String.format("%04d-%02d-%02d", dia.get(Calendar.YEAR), dia.get(Calendar.MONTH) + 1, dia.get(Calendar.DAY_OF_MONTH));
    }

    /** How many posts to the project's API the stand-in received with that accion in their body. */
    public static int posts(StandInBackend backend, String accion) {
        int n = 0;
        synchronized (backend) {
            for (JsonObject r : backend.received) {
                if (r.has("body") && r.getAsJsonObject("body").has("accion") && r.getAsJsonObject("body").get("accion").getAsString().equals(accion)) n++;
            }
        }
        return n;
    }

    /** An ID card's PDF417 as the scanner hands it (new layout: cédula after "_" + 18, padded to 10 digits, then four 23-character names). */
    public static String pdf417(String cedula, String... nombres) {
        StringBuilder raw = new StringBuilder("0345_PubDSK_1").append("ABCDEFGHI");
        raw.append(String.format("%10s", cedula).replace(' ', '0'));
        for (String n : nombres) {
            StringBuilder campo = new StringBuilder(n);
            while (campo.length() < 23) campo.append('\u0000');
            raw.append(campo);
        }
        return raw.append("0M19800101").toString();
    }

    /**
     * Adds a carried element through its dialog (Registro de Elementos, Salida con Firma): owner
     * (null when locked), type (null: none picked), serial, brand, observations, and a photo if asked.
     * Returns the element's dialog.
     */
    public static Dialog agregarElemento(Activity a, String propietario, String tipo, String serial, String marca, String obs, boolean foto) throws IOException {
        a.findViewById(R.id.idBtnAddElemento).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View raiz = d.getWindow().getDecorView();
        if (propietario != null) assertTrue(pulsar(raiz, propietario));
        if (tipo != null) {
            raiz.findViewById(R.id.idSpinnerTipoElemento).performClick();
            elegirEnLista(ShadowDialog.getLatestDialog(), tipo);
        }
        campo(raiz, R.id.idEditTextSerial).setText(serial);
        campo(raiz, R.id.idEditTextMarca).setText(marca);
        campo(raiz, R.id.idEditTextObservaciones).setText(obs);
        if (foto) {
            raiz.findViewById(R.id.idBtnCam).performClick();
            fotografiar(a);
        }
        raiz.findViewById(R.id.idBtnAceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    public static void captura(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
