/*
 * Checks GPS tracking through Robolectric. Tests log in so the main menu queues its service
 * starts. They then build ServiceGPS or LocationServices from those start intents and feed them
 * location fixes, geofence intents or provider changes. Results are read from the backend (posted
 * positions, alarms, sessions, login bodies), the offline queue, notifications and the activities
 * the app starts. posicion also sets the device's last known location, and later steps read the
 * position from there. servicioGps and iniciado must run after login, because they use the start
 * request the menu made.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Services.GPS.ActivityGpsAlert;
import com.veltetra.riesgoscrm.App.Services.GPS.ActivityVistaActivarGPS;
import com.veltetra.riesgoscrm.App.Services.GPS.LocationServices;
import com.veltetra.riesgoscrm.App.Services.GPS.ServiceGPS;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Offline.Pojo.VisitasPendientesPojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/**
 * GPS tracking (ServiceGPS, started by the main menu), its geofences, the GPS watchdog
 * (LocationServices), the two GPS screens and the position the panic alarm sends.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cadaPosicionSePublicaEnGps() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // Runs the ServiceGPS the menu asked for. The test then calls its location listener method
        // directly.
        ServiceGPS gps = servicioGps(menu);

        gps.onLocationChanged(posicion(menu, 4.6512, -74.0573));
        // Waits both for the post and for the service to record the server's answer in the
        // Conexion preferences.
        AppStart.esperar(() -> backend.posiciones.size() == 1 && "true".equals(menu.getSharedPreferences("Conexion", Context.MODE_PRIVATE).getString("ServerResponse", "")));

        JsonObject enviada = backend.posiciones.get(0);
        assertEquals("15", enviada.get("iduser").getAsString());
        assertEquals("4.6512", enviada.get("latitud").getAsString());
        assertEquals("-74.0573", enviada.get("longitud").getAsString());
        // A plain position report has mode 1 and no geofence events.
        assertEquals(1, enviada.get("mode_report").getAsInt());
        assertEquals(0, enviada.getAsJsonArray("geo_report").size());
        assertEquals("true", menu.getSharedPreferences("Conexion", Context.MODE_PRIVATE).getString("ServerResponse", ""));
        // The notification posted under id 12345678 shows the background status text.
        assertTrue(texto(notificacion(menu, 12345678)).startsWith("Segundo plano. Ult:"));
    }

    @Test
    public void sinConexionLaPosicionQuedaEnColaYUnRechazoDetieneElServicio() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        ServiceGPS gps = servicioGps(menu);

        ConnectivityManager red = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline step.
        NetworkInfo conectada = red.getActiveNetworkInfo();
        // With no active network, the fix is queued in the offline store under user 15 with the
        // name GPS, and nothing is posted.
        shadowOf(red).setActiveNetworkInfo(null);
        gps.onLocationChanged(posicion(menu, 4.6512, -74.0573));
        List<VisitasPendientesPojo> cola = new BDVisitasOffiline(menu).getDataAllVisitas("15");
        assertEquals(1, cola.size());
        assertEquals("GPS", cola.get(0).getNombreVisita());
        assertEquals("4.6512", cola.get(0).getJsonObject().getString("latitud"));
        assertEquals(0, backend.posiciones.size());

        // Back online, a session closed on the server is refused: the service stops.
        shadowOf(red).setActiveNetworkInfo(conectada);
        // Clearing every session makes the server refuse the next report.
        backend.sesiones.clear();
        gps.onLocationChanged(posicion(menu, 4.6513, -74.0574));
        // After the refusal the service stops itself.
        AppStart.esperar(() -> shadowOf(gps).isStoppedBySelf());
        assertTrue(shadowOf(gps).isStoppedBySelf());
    }

    @Test
    public void conGeovalladoLasSedesCercanasSonGeocercasYSusEventosSeReportan() throws Exception {
        // Set before login, because the login downloads the general parameters.
        parametro("ActivoGeoVallado", "1");
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        ServiceGPS gps = servicioGps(menu);
        Application app = RuntimeEnvironment.getApplication();
        // This is the intent that the geofence PendingIntent wraps. It is rebuilt here only to
        // look that PendingIntent up.
        Intent alReceptor = new Intent(app, ServiceGPS.GeofenceBroadcastReceiver.class);

        gps.onLocationChanged(posicion(menu, 4.6512, -74.0573));
        // The reply named both sedes (within 5 km): the app handed Play services its geofence intent.
        AppStart.esperar(() -> PendingIntent.getBroadcast(app, 0, alReceptor, PendingIntent.FLAG_NO_CREATE) != null);
        PendingIntent geocercas = PendingIntent.getBroadcast(app, 0, alReceptor, PendingIntent.FLAG_NO_CREATE);
        assertNotNull(geocercas);

        // Play services (the host) reports the entry into Sede Norte.
        posicion(menu, 4.6860, -74.0478);
        // From request id 3-Sede Norte the report takes idSede 3, and the notification ends with
        // the whole id.
        geocercas.send(app, 0, evento(Geofence.GEOFENCE_TRANSITION_ENTER, "3-Sede Norte"));
        // Index 0 holds the first fix's report, so the event's report is at index 1.
        AppStart.esperar(() -> backend.posiciones.size() == 2);
        JsonObject reporte = backend.posiciones.get(1).getAsJsonArray("geo_report").get(0).getAsJsonObject();
        // The IN label keeps its trailing space, because the comparison is exact.
        assertEquals("GEOCERCA IN ", reporte.get("eventType").getAsString());
        assertEquals("3", reporte.get("idSede").getAsString());
        assertEquals("4.686", backend.posiciones.get(1).get("latitud").getAsString());
        assertTrue(texto(notificacion(menu, 12345678)).endsWith(": 3-Sede Norte"));

        // An exit from the same geofence posts a third report.
        geocercas.send(app, 0, evento(Geofence.GEOFENCE_TRANSITION_EXIT, "3-Sede Norte"));
        AppStart.esperar(() -> backend.posiciones.size() == 3);
        assertEquals("GEOCERCA OUT", backend.posiciones.get(2).getAsJsonArray("geo_report").get(0).getAsJsonObject().get("eventType").getAsString());

        // Those events came under the app's signature permission; without it, another app's broadcast reaches nothing.
        String permiso = null;
        // Finds the receiver registered for the GPS action and takes the permission it requires of
        // senders.
        for (ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) {
            if (r.intentFilter.hasAction("com.veltetra.riesgoscrm.App.Services.GPS")) permiso = r.broadcastPermission;
        }
        assertEquals("com.veltetra.riesgoscrm.permission.GPS", permiso);
    }

    @Test
    public void elVigilanteAbreLosAjustesMientrasElGpsEstaApagado() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        Application app = RuntimeEnvironment.getApplication();
        // Drains the activities started so far, so only a settings request made by the watchdog
        // counts.
        ajustesPedidos(app);
        // Built from the start intent the app queued after login. iniciado fails if the app queued
        // none.
        ServiceController<LocationServices> vigilante = Robolectric.buildService(LocationServices.class, iniciado(LocationServices.class)).create();
        try {
            // Turning the GPS provider off is the change the watchdog must react to.
            shadowOf((LocationManager) menu.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            boolean[] abiertos = {false};
            // Each poll drains the queue, so |= keeps a true seen once instead of losing it on the
            // next poll.
            AppStart.esperar(() -> abiertos[0] |= ajustesPedidos(app));
            assertTrue(abiertos[0]);
        } finally {
            // Destroying in finally stops the watchdog even when the wait fails.
            vigilante.destroy();
        }
    }

    @Test
    public void activarGpsSeCierraCuandoVuelveConElGpsEncendido() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS starts off, so the screen has something to ask for.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity activar = Robolectric.buildActivity(ActivityVistaActivarGPS.class).setup().get();

        activar.findViewById(R.id.conf_lanzar).performClick();
        // Tapping the button starts the location settings for a result.
        Intent pedido = shadowOf(activar).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, pedido.getAction());
        // Coming back with GPS still off leaves the screen open.
        shadowOf(activar).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertFalse(activar.isFinishing());

        activar.findViewById(R.id.conf_lanzar).performClick();
        pedido = shadowOf(activar).getNextStartedActivityForResult().intent;
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both returns carry RESULT_CANCELED and only the provider state differs, so the screen
        // decides by the GPS state, not by the result code.
        shadowOf(activar).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertTrue(activar.isFinishing());
    }

    @Test
    public void gpsAlertVuelveAIniciarSesionConLaClaveDelUsuarioGuardado() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // The session moved to another device meanwhile.
        backend.sesiones.put("15", "otro-dispositivo");
        Activity alerta = Robolectric.buildActivity(ActivityGpsAlert.class).setup().get();
        // The alert shows the name of the user saved at login.
        assertTrue(AppStart.textos(alerta).contains("Usuario: Juan Pérez"));

        ((EditText) alerta.findViewById(R.id.idEditTxtPassword)).setText("clave15");
        // Sends the login again with the typed password.
        alerta.findViewById(R.id.idBtnEnviar).performClick();
        AppStart.esperar(alerta::isFinishing);

        assertTrue(alerta.isFinishing());
        assertEquals("Inicio de Sesión exitoso", ShadowToast.getTextOfLatestToast());
        // The backend's session for user 15 is replaced by the value from the new login.
        assertEquals("a1b2c3d4e5f60718", backend.sesiones.get("15"));
        JsonObject reintento = backend.last("login").getAsJsonObject("body");
        assertEquals("guarda1", reintento.get("username").getAsString());
        // The retry's body names the saved user, sets islogin, and carries id 15 with the device's
        // brand and model.
        assertTrue(reintento.get("islogin").getAsBoolean());
        assertEquals("15", reintento.get("iduser").getAsString());
        assertEquals(Build.MANUFACTURER, reintento.get("marca").getAsString());
        assertEquals(Build.MODEL, reintento.get("modelo").getAsString());
    }

    @Test
    public void panicoEnviaLaPosicionDelMomentoDeLaPulsacion() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // A first fix, made before this menu opens.
        posicion(menu, 4.6512, -74.0573);
        // A second menu instance, opened with logout set to false, hosts the panic button.
        ActivityMainMenu abierto = Robolectric.buildActivity(ActivityMainMenu.class,
                new Intent(menu, ActivityMainMenu.class).putExtra("logout", "false")).setup().get();

        // The fix just before the press. The alarm must carry this one, not the earlier 4.6512.
        posicion(menu, 4.7001, -74.0402);
        abierto.findViewById(R.id.fab).performClick();
        AppStart.esperar(() -> backend.alarmas.size() == 1);

        assertEquals("4.7001", backend.alarmas.get(0).get("Latitud").getAsString());
        assertEquals("-74.0402", backend.alarmas.get(0).get("Longitud").getAsString());
    }

    // ---- steps ----

    /** Sets a general parameter on the server before the login downloads them. */
    private void parametro(String nombre, String valor) {
        // Sets Observacion on every matching row of the ParametrosGenerales table in the catalogs
        // the backend serves.
        for (JsonElement e : backend.catalogos.getAsJsonObject("tablas").getAsJsonArray("ParametrosGenerales")) {
            if (e.getAsJsonObject().get("Parametro").getAsString().equals(nombre)) e.getAsJsonObject().addProperty("Observacion", valor);
        }
    }

    /** The device's part: a GPS fix, also left as the last known location. */
    private static Location posicion(Context context, double lat, double lng) {
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(lat);
        aqui.setLongitude(lng);
        aqui.setTime(System.currentTimeMillis());
        // simulateLocation makes this fix the provider's last known location.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);
        return aqui;
    }

    /** The system's part: runs the ServiceGPS that the main menu started. */
    private static ServiceGPS servicioGps(Context context) {
        // Calls create, then startCommand with flags 0 and start id 1, as the system would after
        // the app's start request.
        return Robolectric.buildService(ServiceGPS.class, iniciado(ServiceGPS.class)).create().startCommand(0, 1).get();
    }

    /** The start the app asked of that service. */
    private static Intent iniciado(Class<?> tipo) {
        Application app = RuntimeEnvironment.getApplication();
        Intent i, pedido = null;
        // Drains every queued start and keeps the last one for this class, so earlier starts are
        // not left for the next call.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(tipo.getName())) pedido = i;
        }
        assertNotNull("the app did not start " + tipo.getSimpleName(), pedido);
        return pedido;
    }

    /** What Play services fills in the geofence intent: the transition and the geofences it crossed. */
    private static Intent evento(int transicion, String idGeocerca) {
        // A circle of 100 m around Sede Norte that never expires and has the event's transition.
        Geofence geocerca = new Geofence.Builder().setRequestId(idGeocerca).setCircularRegion(4.6861, -74.0478, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transicion).build();
        ArrayList<byte[]> lista = new ArrayList<>();
        // The Geofence is serialized as a SafeParcelable, the byte form that the geofence list
        // extra holds.
        lista.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) geocerca));
        // These are the extras keys Play services puts in geofence intents: the transition and the
        // list of crossed geofences.
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", transicion)
                .putExtra("com.google.android.location.intent.extra.geofence_list", lista);
    }

    private static boolean ajustesPedidos(Application app) {
        Intent i;
        // Drains started activities up to the first location-settings request and returns true
        // there. Any started after it stay queued.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(i.getAction())) return true;
        }
        return false;
    }

    private static Notification notificacion(Context context, int id) {
        // Looks up the notification posted under this id.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String texto(Notification n) {
        // String.valueOf turns a missing text into "null" instead of throwing, so a failing
        // assertion still shows a message.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
