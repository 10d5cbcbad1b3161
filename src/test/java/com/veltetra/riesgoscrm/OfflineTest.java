/*
 * Exercises the offline queues by filling BDVisitasOffiline and BDFotosOffline directly, the way
 * the modules would after a failed send. Each test then opens the pending screen from the drawer
 * and drives it by clicks, long presses and dialog buttons. Services do not run by themselves
 * here: iniciar takes the latest start the app requested for a service and runs create and
 * startCommand on it. Outcomes are checked in several places: requests and stored bodies on the
 * backend, local table counts, files in the cache and external dirs, and notifications by id, with
 * 0 for data and 1 for photos. Native graphics lets Bitmap.compress produce real JPEG bytes that
 * jpeg can recognise.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Services.ServiceDataOffline;
import com.veltetra.riesgoscrm.App.Services.ServiceUploadFoto;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Offline.Pojo.VisitasPendientesPojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/**
 * The offline queues: the pending-uploads screen (drawer navPendientes), their replay by
 * ServiceDataOffline and the photo upload service ServiceUploadFoto.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineTest {

    /**
     * Added to every queued body by cuerpo.
     */
    private static final String IMEI = "a1b2c3d4e5f60718";
    /**
     * Used as the date of every body and photo row. encolar also uses it as a prefix for the date
     * of each queued record.
     */
    private static final String FECHA = "2024/05/02 10:15:00";

    /**
     * Created before each test and stopped after it. Some tests stop it early to make uploads
     * fail.
     */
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
    public void pendientesListaLasVisitasConSusFotosYLasFotos() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // The returned local id ties the photo below to this record.
        String id = encolar(menu, "Ronda Riesgos", ronda());
        // encolarFoto always files photos under the visit name "Riesgos", which is why the screen
        // also lists "Visita: Riesgos".
        encolarFoto(menu, id, "IMG_ronda.jpg");

        Activity pendientes = AppStart.modulo(menu, R.id.navPendientes);

        List<String> textos = AppStart.textos(pendientes);
        assertTrue(textos.toString(), textos.contains("Visita: Ronda Riesgos"));
        assertTrue(textos.contains("ID Registro: # " + id));
        assertTrue(textos.contains("Estado: Pendiente"));
        assertTrue(textos.contains("Foto # 1"));
        assertTrue(textos.contains("Visita: Riesgos"));
        assertTrue(textos.contains("ID Visita: # " + id));
    }

    @Test
    public void enviarReenviaCadaTipoUnaVezYLuegoLasFotos() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // One record is queued for each route checked below, plus an accompaniment under
        // StringConfig.tagAcom.
        String id = encolar(menu, "Ronda Riesgos", ronda());
        encolar(menu, "Ronda Preguntas", cuerpo("{punto:'1', app:'ActivityListaPreguntas', Latitud:'4.6512', Longitud:'-74.0573',"
                + " novedad:[{Pregunta:'7', Respuesta:1, Foto:'sinfoto.jpg', Observaciones:''}, {Pregunta:'8', Respuesta:0, Foto:'sinfoto.jpg', Observaciones:'Cámara 2 apagada'}]}"));
        encolar(menu, "GPS", gps());
        encolar(menu, "Parqueadero Entrada", cuerpo("{app:'Fragmentregistro', idAcceso:'5', idSede:'3', Cedula:'1032456789', NombrePersona:'PEREZ GOMEZ JUAN',"
                + " idTipoPersona:'1', Placa:'ABC123', Marca:'MAZDA', idTipoVehiculo:'1', nombreFotoPersona:'p12.jpg', FotosVehiculo:[], Observaciones:'Entrega de paquete'}"));
        encolar(menu, StringConfig.tagAcom, cuerpo("{accion:'RegistroAcompanamiento', app:'ActivityAcompanamiento', idUserApp:15, idCliente:3, idTipoAcom:1,"
                + " nombreFuncionario:'Carlos Ruiz', listaEmpaque:[], textNovedad:'No', textObservacion:'', listFotosObs:[], latitud:'4.6512', longitud:'-74.0573', horaInicio:'10:15:00'}"));
        encolarFoto(menu, id, "IMG_ronda.jpg");
        Activity pendientes = AppStart.modulo(menu, R.id.navPendientes);

        // Enviar only shows the background-upload dialog and asks for the service; nothing is sent
        // until iniciar runs it.
        pendientes.findViewById(R.id.idBtnUpdate).performClick();
        assertTrue(AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("SUbiendo en Segundo Plano"));
        iniciar(ServiceDataOffline.class);
        // Waits until the photo queue is empty and the photo notification (id 1) exists, which
        // comes after the data notification (id 0) is checked.
        AppStart.esperar(() -> new BDFotosOffline(menu).getCantidadRegistros() == 0 && notificacion(menu, 1) != null);

        assertEquals(0, new BDVisitasOffiline(menu).getCantidadRegistros());
        // Each route gets exactly one request, so no record type was replayed twice.
        for (String ruta : new String[]{"registrorondas", "registroriesgospreguntas", "gps", "parqueadero_entradaregistro"}) {
            assertEquals(ruta, 1, recibidos(ruta));
        }
        assertEquals(2, recibidos("blank_API_REST_PROYECTO.php"));
        assertEquals("Lobby", backend.rondasRiesgos.get(0).get("escenario").getAsString());
        assertEquals(2, backend.rondasPreguntas.get(0).getAsJsonArray("novedad").size());
        assertEquals("15", backend.posiciones.get(0).get("iduser").getAsString());
        JsonObject entrada = backend.entradasParqueadero.get(backend.entradasParqueadero.size() - 1).getAsJsonObject();
        assertEquals("ABC123", entrada.get("placa").getAsString());
        // The manager id comes from the user 15 the records were queued under.
        assertEquals("15", entrada.get("UsuarioGestorid").getAsString());
        assertEquals("Carlos Ruiz", backend.acompanamientos.get(0).get("nombreFuncionario").getAsString());
        assertTrue(jpeg(backend.imagenes.get("IMG_ronda.jpg")));
        // The photo's cached Base64 file is deleted once it is uploaded.
        assertFalse(new File(menu.getCacheDir(), "IMG_ronda.jpg").exists());
        assertEquals("Datos Sincronizados", notificacion(menu, 0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fotos Sincronizadas", notificacion(menu, 1).extras.getString(Notification.EXTRA_TITLE));
        // Nothing is posted under id 15, the user id the queue uses.
        assertNull(notificacion(menu, 15));
        // The upload flag in this preference file reads "false" once the replay has finished.
        assertEquals("false", menu.getSharedPreferences("SubiendoDataOffline", Context.MODE_PRIVATE).getString("Subiendo", ""));

        // Back from the menu, the screen shows the queue empty.
        AppStart.pulsar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aceptar");
        Activity otra = AppStart.modulo((ActivityMainMenu) AppStart.siguiente(pendientes), R.id.navPendientes);
        assertFalse(AppStart.textos(otra).contains("Visita: Ronda Riesgos"));
        // The empty-queue image shows when no records remain.
        assertTrue(otra.findViewById(R.id.idImagenviewVisitasOffline).isShown());
    }

    @Test
    public void loRechazadoQuedaEnColaConErrorYSinConexionNoSeEnvia() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        encolar(menu, "Ronda Riesgos", ronda());
        Activity pendientes = AppStart.modulo(menu, R.id.navPendientes);

        // The session was closed on the server: the record is refused and kept, marked with error.
        backend.sesiones.clear();
        pendientes.findViewById(R.id.idBtnUpdate).performClick();
        iniciar(ServiceDataOffline.class);
        // Waits for the data notification, which is posted once the refused record has been
        // handled.
        AppStart.esperar(() -> notificacion(menu, 0) != null);
        // The record was sent once and refused, not retried.
        assertEquals(1, recibidos("registrorondas"));
        List<VisitasPendientesPojo> cola = new BDVisitasOffiline(menu).getDataAllVisitas("15");
        assertEquals(1, cola.size());
        // Estado 0 is what the screen shows as "Con error de envío".
        assertEquals(0, cola.get(0).getEstado());
        assertTrue(AppStart.textos(AppStart.modulo(menu, R.id.navPendientes)).contains("Estado: Con error de envío"));
        assertEquals("Inconvenientes de Sincronización", notificacion(menu, 0).extras.getString(Notification.EXTRA_TITLE));

        // Without a network, Enviar only says so.
        Activity otra = AppStart.modulo(menu, R.id.navPendientes);
        // Removes the active network, then broadcasts the change so the screen's connectivity
        // listener hears it.
        shadowOf((ConnectivityManager) otra.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        otra.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Called with a condition that is already true, only for the waiting it does.
        AppStart.esperar(() -> true);
        otra.findViewById(R.id.idBtnUpdate).performClick();
        assertTrue(AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sin Conexión a Internet"));
        // No start of the replay service was requested, and the backend still counts only the one
        // earlier request.
        assertNull(siguienteServicio(ServiceDataOffline.class));
        assertEquals(1, recibidos("registrorondas"));
    }

    @Test
    public void borrarTrackingEliminaSoloLosRegistrosGps() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        encolar(menu, "GPS", gps());
        encolar(menu, "Ronda Riesgos", ronda());
        Activity pendientes = AppStart.modulo(menu, R.id.navPendientes);

        // The delete button asks for confirmation; only Aceptar goes on to delete.
        pendientes.findViewById(R.id.idBtnDelete).performClick();
        assertTrue(AppStart.pulsar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aceptar"));

        List<VisitasPendientesPojo> cola = new BDVisitasOffiline(menu).getDataAllVisitas("15");
        assertEquals(1, cola.size());
        assertEquals("Ronda Riesgos", cola.get(0).getNombreVisita());
        // The screen reopens after the delete and lists only the non-GPS record.
        List<String> textos = AppStart.textos(AppStart.siguiente(pendientes));
        assertTrue(textos.contains("Visita: Ronda Riesgos"));
        assertFalse(textos.contains("Visita: GPS"));
    }

    /** A screen left through back no longer hears the queue's broadcasts: a delete in the next one is answered once. */
    @Test
    public void pulsacionLargaEliminaUnaVisitaEnColaYLoAvisaUnaVezTrasVolverALaPantalla() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        encolar(menu, "GPS", gps());
        Activity primera = AppStart.modulo(menu, R.id.navPendientes);
        // Back shows a confirmation dialog; its positive button leaves for the main menu.
        primera.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        ActivityMainMenu vuelta = (ActivityMainMenu) AppStart.siguiente(primera);
        Instrumentation sistema = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are driven by hand, so the first screen goes through its full
        // teardown before the second screen opens.
        sistema.callActivityOnPause(primera);
        sistema.callActivityOnStop(primera);
        sistema.callActivityOnDestroy(primera);

        Activity pendientes = AppStart.modulo(vuelta, R.id.navPendientes);
        // A long press on the visit card offers Eliminar.
        pendientes.findViewById(R.id.idCardviewVisitasPendientes).performLongClick();
        assertTrue(AppStart.pulsar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Eliminar"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, new BDVisitasOffiline(menu).getCantidadRegistros());
        // Counted on this test's two screens: earlier tests' screens linger in the process-wide LocalBroadcastManager.
        int avisos = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if ((c == primera || c == pendientes) && AppStart.textos(d.getWindow().getDecorView()).contains(StringConfig.tagMessageVisitaEliminada)) avisos++;
        }
        assertEquals(1, avisos);
        // The pending screen started nothing afterwards.
        assertNull(AppStart.abierta(pendientes));
    }

    @Test
    public void pulsacionLargaEliminaUnaFotoEnCola() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        encolarFoto(menu, "7", "IMG_a.jpg");
        encolarFoto(menu, "8", "IMG_b.jpg");
        Activity pendientes = AppStart.modulo(menu, R.id.navPendientes);

        // findViewById returns the first photo card, which belongs to record 7, so record 8 is the
        // one left.
        View tarjeta = pendientes.findViewById(R.id.idCardviewFotosPendientes);
        tarjeta.performLongClick();
        assertTrue(AppStart.pulsar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Eliminar"));

        assertEquals(1, new BDFotosOffline(menu).getCantidadRegistros());
        assertEquals("8", new BDFotosOffline(menu).getDataAllFotosOffline("15").get(0).getIdVisita());
        List<String> textos = AppStart.textos(AppStart.siguiente(pendientes));
        assertTrue(textos.contains("ID Visita: # 8"));
        assertFalse(textos.contains("ID Visita: # 7"));
    }

    @Test
    public void subirFotoSubeCadaFotoYLaBorra() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // Written to the external files dir, where the modules keep their photos.
        File foto = fotoTomada(menu, "IMG_20240502_1.jpg");

        iniciar(menu, ServiceUploadFoto.class, subida(menu, foto));
        // Waits for both the upload on the backend and the photo notification.
        AppStart.esperar(() -> backend.imagenes.containsKey(foto.getName()) && notificacion(menu, 1) != null);

        assertTrue(jpeg(backend.imagenes.get(foto.getName())));
        // The camera file itself is deleted after the upload.
        assertFalse(foto.exists());
        assertEquals("Hemos sincronizado las fotos de Riesgos", notificacion(menu, 1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, new BDFotosOffline(menu).getCantidadRegistros());
    }

    @Test
    public void subirFotoSinServidorLaDejaEnLaColaDeFotos() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        File foto = fotoTomada(menu, "IMG_20240502_2.jpg");
        // With the backend stopped, every upload request fails.
        backend.stop();

        iniciar(menu, ServiceUploadFoto.class, subida(menu, foto));
        AppStart.esperar(() -> notificacion(menu, 1) != null);

        assertEquals("Inconvenientes de Sincronización", notificacion(menu, 1).extras.getString(Notification.EXTRA_TITLE));
        List<com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo> cola = new BDFotosOffline(menu).getDataAllFotosOffline("15");
        assertEquals(1, cola.size());
        assertEquals("7", cola.get(0).getIdVisita());
        assertEquals("Riesgos", cola.get(0).getNombreVisita());
        // The queued file holds Base64 text; decoding it must give back a JPEG.
        byte[] guardada = Base64.decode(com.veltetra.riesgoscrm.App.Util.Util.ReadFile(new File(cola.get(0).getUriList())), Base64.DEFAULT);
        assertTrue(jpeg(guardada));
    }

    /** Another record's photos arrive while the first photo is still on its way: each is kept once, under its own record. */
    @Test
    public void subirFotosDeOtroRegistroEnCursoGuardaCadaFotoConSuRegistro() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        File primera = fotoTomada(menu, "IMG_20240502_3.jpg");
        File segunda = fotoTomada(menu, "IMG_20240502_4.jpg");
        backend.stop();

        Service servicio = iniciar(menu, ServiceUploadFoto.class, subida(menu, primera));
        // A second start on the same service instance, with start id 2, overrides the record and
        // form extras to 8 and AnotacionesMinuta.
        servicio.onStartCommand(subida(menu, segunda).putExtra("idRegistro", "8").putExtra("Formulario", "AnotacionesMinuta"), 0, 2);
        // The failed uploads come back on the app's own executor, so the first may end before the second start.
        AppStart.esperar(() -> notificacion(menu, 1) != null && new BDFotosOffline(menu).getDataAllFotosOffline("15").size() >= 2);

        List<com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo> cola = new BDFotosOffline(menu).getDataAllFotosOffline("15");
        assertEquals(2, cola.size());
        // Each row keeps its own record id, visit name and file, even though both uploads were
        // running at once.
        assertEquals("7", cola.get(0).getIdVisita());
        assertEquals("Riesgos", cola.get(0).getNombreVisita());
        assertTrue(cola.get(0).getUriList().endsWith(primera.getName()));
        assertEquals("8", cola.get(1).getIdVisita());
        assertEquals("AnotacionesMinuta", cola.get(1).getNombreVisita());
        assertTrue(cola.get(1).getUriList().endsWith(segunda.getName()));
    }

    // ---- steps ----

    /** A record queued as the module does when its post fails; returns its local id. */
    private static String encolar(Context context, String tipo, JsonObject cuerpo) {
        // Records are queued under user 15, matching the user whose lists are read back with "15".
        BDVisitasOffiline bd = new BDVisitasOffiline(context);
        // Adding the type makes each date distinct, such as "2024/05/02 10:15:00 GPS", so with
        // user 15 and the type it picks the new row back out.
        String fecha = FECHA + " " + tipo;
        bd.addVisitaOffline(15, tipo, fecha, cuerpo.toString());
        return bd.getIdVisita(15, fecha, tipo);
    }

    /** A photo queued as ServiceUploadFoto does when its upload fails: its Base64 text in the cache dir. */
    private static void encolarFoto(Context context, String idRegistro, String nombre) throws IOException {
        // The file is named after the photo and lives in the cache dir, where the upload later
        // deletes it.
        File archivo = new File(context.getCacheDir(), nombre);
        try (FileWriter out = new FileWriter(archivo)) {
            out.write(Base64.encodeToString(jpegDeFoto(), Base64.DEFAULT));
        }
        // The row uses user "15", visit name "Riesgos" and the path of the Base64 file.
        new BDFotosOffline(context).addFotosOffline("15", idRegistro, "Riesgos", archivo.getPath(), FECHA);
    }

    /** A manual risk round at a known point, with the keys RondasModel builds. */
    private static JsonObject ronda() {
        // Built through cuerpo, so it also carries imei and fecha; escenario "Lobby" is what the
        // replay test finds on the backend.
        return cuerpo("{app:'ActivityRondas', idSede:3, gestion:'Manual', zona:'Norte', escenario:'Lobby', riesgo:'Robo', observaciones:'Puerta sin seguro',"
                + " idTipificacionEspecifica:'1', galeria:[], Latitud:'4.6512', Longitud:'-74.0573'}");
    }

    /** A position with the keys ServiceGPS builds (its date is timegps). */
    private static JsonObject gps() {
        JsonObject o = cuerpo("{accion:'gps', latitud:'4.6512', app:'TrackingService', longitud:'-74.0573', nivelBateria:'87', timegps:'" + FECHA + "',"
                + " versionapp:'2.1', mode_report:1, geo_report:[]}");
        // cuerpo adds fecha to every body; a position carries its date only as timegps, so fecha
        // is removed again.
        o.remove("fecha");
        return o;
    }

    /** The module's body (lenient JSON), sent from this device, as the module stores it for the queue. */
    private static JsonObject cuerpo(String json) {
        // The lenient parser accepts the single quotes and unquoted keys used by the callers. The
        // two properties added next overwrite any keys of the same name.
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        o.addProperty("imei", IMEI);
        o.addProperty("fecha", FECHA);
        return o;
    }

    private static byte[] jpegDeFoto() {
        // A 320×240 image of one solid colour, compressed at quality 90.
        Bitmap imagen = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        imagen.eraseColor(Color.rgb(30, 120, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        imagen.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A photo the camera left where the modules keep theirs. */
    private static File fotoTomada(Context context, String nombre) throws IOException {
        // A null type gives the root of the app's external files dir.
        File foto = new File(context.getExternalFilesDir(null), nombre);
        try (FileOutputStream out = new FileOutputStream(foto)) {
            out.write(jpegDeFoto());
        }
        return foto;
    }

    /** The start of ServiceUploadFoto as the modules build it. */
    private static Intent subida(Context context, File foto) {
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(foto).toString());
        // The record and form extras are "7" and "Riesgos", and the list holds one file URI.
        // Callers may override the extras before starting.
        return new Intent(context, ServiceUploadFoto.class).putExtra("idRegistro", "7").putExtra("Formulario", "Riesgos").putStringArrayListExtra("fileUri", uris);
    }

    private static boolean jpeg(byte[] bytes) {
        // Checks the JPEG start-of-image marker FF D8. Masking with 0xff turns the signed byte -1
        // into 255 before comparing. At least three bytes are required.
        return bytes != null && bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
    }

    private int recibidos(String ruta) {
        int n = 0;
        synchronized (backend) {
            // Matching on "/" plus the route keeps "gps" from counting a path that merely ends in
            // those letters, such as "/xgps". The loop runs while holding the backend's monitor.
            for (JsonElement r : backend.received) if (r.getAsJsonObject().get("path").getAsString().endsWith("/" + ruta)) n++;
        }
        return n;
    }

    private static Notification notificacion(Context context, int id) {
        // Returns the notification posted under that id, or null when none is posted.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The latest start the app asked of that service, or null. */
    private static Intent siguienteServicio(Class<? extends Service> tipo) {
        Application app = RuntimeEnvironment.getApplication();
        Intent i, ultimo = null;
        // Drains every recorded service start and keeps the last one for this class, so a later
        // call only sees newer starts.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(tipo.getName())) ultimo = i;
        }
        return ultimo;
    }

    /** The system's part: runs the service the app started (create, then its start command). */
    private static Service iniciar(Class<? extends Service> tipo) {
        Intent pedido = siguienteServicio(tipo);
        // Fails the test when the app asked for no start of that service.
        assertNotNull("the app did not start " + tipo.getSimpleName(), pedido);
        // Runs the service with the requested intent, flags 0 and start id 1; the caller gets the
        // instance to send it more starts.
        return Robolectric.buildService(tipo, pedido).create().startCommand(0, 1).get();
    }

    private static Service iniciar(Context context, Class<? extends Service> tipo, Intent pedido) {
        // Recording the start through the context makes it the latest one iniciar then picks up.
        context.startService(pedido);
        return iniciar(tipo);
    }
}
