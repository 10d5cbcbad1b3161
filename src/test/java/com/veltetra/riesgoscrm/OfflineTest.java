package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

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

    private static final String IMEI = "a1b2c3d4e5f60718";
    private static final String FECHA = "2024/05/02 10:15:00";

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
        String id = encolar(menu, "Ronda Riesgos", ronda());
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
        String id = encolar(menu, "Ronda Riesgos", ronda());
        JsonObject preguntas = cuerpo("punto", "1", "app", "ActivityListaPreguntas");
        preguntas.add("novedad", new JsonParser().parse("[{\"Pregunta\":\"7\",\"Respuesta\":\"No\",\"Foto\":\"sinfoto.jpg\",\"Observaciones\":\"Puerta abierta\"}]"));
        encolar(menu, "Ronda Preguntas", preguntas);
        encolar(menu, "GPS", cuerpo("accion", "gps", "latitud", "4.6512", "longitud", "-74.0573", "app", "TrackingService"));
        encolar(menu, "Parqueadero Entrada", cuerpo("Placa", "ABC123", "Cedula", "80111222", "idAcceso", "5", "idSede", "3", "idTipoVehiculo", "1", "app", "Fragmentregistro"));
        encolar(menu, StringConfig.tagAcom, cuerpo("accion", "RegistroAcompanamiento", "idUserApp", "15", "idCliente", "4", "idTipoAcom", "2", "app", "ActivityAcompanamiento"));
        encolarFoto(menu, id, "IMG_ronda.jpg");
        Activity pendientes = AppStart.modulo(menu, R.id.navPendientes);

        pendientes.findViewById(R.id.idBtnUpdate).performClick();
        assertTrue(AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("SUbiendo en Segundo Plano"));
        iniciar(ServiceDataOffline.class);
        AppStart.esperar(() -> new BDFotosOffline(menu).getCantidadRegistros() == 0 && notificacion(menu, 1) != null);

        assertEquals(0, new BDVisitasOffiline(menu).getCantidadRegistros());
        for (String ruta : new String[]{"registrorondas", "registroriesgospreguntas", "gps", "parqueadero_entradaregistro"}) {
            assertEquals(ruta, 1, recibidos(ruta));
        }
        assertEquals("ABC123", backend.entradasParqueadero.get(backend.entradasParqueadero.size() - 1).getAsJsonObject().get("placa").getAsString());
        assertEquals("15", backend.posiciones.get(0).get("iduser").getAsString());
        assertEquals(1, backend.acompanamientos.size());
        assertEquals(2, recibidos("blank_API_REST_PROYECTO.php"));
        assertTrue(jpeg(backend.imagenes.get("IMG_ronda.jpg")));
        assertFalse(new File(menu.getCacheDir(), "IMG_ronda.jpg").exists());
        assertEquals("Datos Sincronizados", notificacion(menu, 0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fotos Sincronizadas", notificacion(menu, 1).extras.getString(Notification.EXTRA_TITLE));
        assertNull(notificacion(menu, 15));
        assertEquals("false", menu.getSharedPreferences("SubiendoDataOffline", Context.MODE_PRIVATE).getString("Subiendo", ""));

        // Back from the menu, the screen shows the queue empty.
        AppStart.pulsar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aceptar");
        Activity otra = AppStart.modulo((ActivityMainMenu) AppStart.siguiente(pendientes), R.id.navPendientes);
        assertFalse(AppStart.textos(otra).contains("Visita: Ronda Riesgos"));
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
        AppStart.esperar(() -> notificacion(menu, 0) != null);
        assertEquals(1, recibidos("registrorondas"));
        List<VisitasPendientesPojo> cola = new BDVisitasOffiline(menu).getDataAllVisitas("15");
        assertEquals(1, cola.size());
        assertEquals(0, cola.get(0).getEstado());
        assertTrue(AppStart.textos(AppStart.modulo(menu, R.id.navPendientes)).contains("Estado: Con error de envío"));

        // Without a network, Enviar only says so.
        Activity otra = AppStart.modulo(menu, R.id.navPendientes);
        shadowOf((ConnectivityManager) otra.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        otra.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.esperar(() -> true);
        otra.findViewById(R.id.idBtnUpdate).performClick();
        assertTrue(AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sin Conexión a Internet"));
        assertNull(siguienteServicio(ServiceDataOffline.class));
    }

    @Test
    public void borrarTrackingEliminaSoloLosRegistrosGps() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        encolar(menu, "GPS", cuerpo("accion", "gps", "latitud", "4.6512", "longitud", "-74.0573"));
        encolar(menu, "Ronda Riesgos", ronda());
        Activity pendientes = AppStart.modulo(menu, R.id.navPendientes);

        pendientes.findViewById(R.id.idBtnDelete).performClick();
        assertTrue(AppStart.pulsar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aceptar"));

        List<VisitasPendientesPojo> cola = new BDVisitasOffiline(menu).getDataAllVisitas("15");
        assertEquals(1, cola.size());
        assertEquals("Ronda Riesgos", cola.get(0).getNombreVisita());
        List<String> textos = AppStart.textos(AppStart.siguiente(pendientes));
        assertTrue(textos.contains("Visita: Ronda Riesgos"));
        assertFalse(textos.contains("Visita: GPS"));
    }

    @Test
    public void pulsacionLargaEliminaUnaFotoEnCola() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        encolarFoto(menu, "7", "IMG_a.jpg");
        encolarFoto(menu, "8", "IMG_b.jpg");
        Activity pendientes = AppStart.modulo(menu, R.id.navPendientes);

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
        File foto = fotoTomada(menu, "IMG_20240502_1.jpg");

        iniciar(menu, ServiceUploadFoto.class, subida(menu, foto));
        AppStart.esperar(() -> backend.imagenes.containsKey(foto.getName()) && notificacion(menu, 1) != null);

        assertTrue(jpeg(backend.imagenes.get(foto.getName())));
        assertFalse(foto.exists());
        assertEquals("Hemos sincronizado las fotos de Riesgos", notificacion(menu, 1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, new BDFotosOffline(menu).getCantidadRegistros());
    }

    @Test
    public void subirFotoSinServidorLaDejaEnLaColaDeFotos() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        File foto = fotoTomada(menu, "IMG_20240502_2.jpg");
        backend.stop();

        iniciar(menu, ServiceUploadFoto.class, subida(menu, foto));
        AppStart.esperar(() -> notificacion(menu, 1) != null);

        assertEquals("Inconvenientes de Sincronización", notificacion(menu, 1).extras.getString(Notification.EXTRA_TITLE));
        List<com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo> cola = new BDFotosOffline(menu).getDataAllFotosOffline("15");
        assertEquals(1, cola.size());
        assertEquals("7", cola.get(0).getIdVisita());
        assertEquals("Riesgos", cola.get(0).getNombreVisita());
        byte[] guardada = Base64.decode(com.veltetra.riesgoscrm.App.Util.Util.ReadFile(new File(cola.get(0).getUriList())), Base64.DEFAULT);
        assertTrue(jpeg(guardada));
    }

    // ---- steps ----

    /** A record queued as the module does when its post fails; returns its local id. */
    private static String encolar(Context context, String tipo, JsonObject cuerpo) {
        BDVisitasOffiline bd = new BDVisitasOffiline(context);
        String fecha = FECHA + " " + tipo;
        bd.addVisitaOffline(15, tipo, fecha, cuerpo.toString());
        return bd.getIdVisita(15, fecha, tipo);
    }

    /** A photo queued as ServiceUploadFoto does when its upload fails: its Base64 text in the cache dir. */
    private static void encolarFoto(Context context, String idRegistro, String nombre) throws IOException {
        File archivo = new File(context.getCacheDir(), nombre);
        try (FileWriter out = new FileWriter(archivo)) {
            out.write(Base64.encodeToString(jpegDeFoto(), Base64.DEFAULT));
        }
        new BDFotosOffline(context).addFotosOffline("15", idRegistro, "Riesgos", archivo.getPath(), FECHA);
    }

    private static JsonObject ronda() {
        return cuerpo("idSede", "3", "zona", "Norte", "escenario", "Lobby", "riesgo", "Robo", "idTipificacionEspecifica", "1", "app", "ActivityRondas");
    }

    private static JsonObject cuerpo(String... pares) {
        JsonObject o = new JsonObject();
        o.addProperty("imei", IMEI);
        o.addProperty("fecha", FECHA);
        for (int i = 0; i < pares.length; i += 2) o.addProperty(pares[i], pares[i + 1]);
        return o;
    }

    private static byte[] jpegDeFoto() {
        Bitmap imagen = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        imagen.eraseColor(Color.rgb(30, 120, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        imagen.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A photo the camera left where the modules keep theirs. */
    private static File fotoTomada(Context context, String nombre) throws IOException {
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
        return new Intent(context, ServiceUploadFoto.class).putExtra("idRegistro", "7").putExtra("Formulario", "Riesgos").putStringArrayListExtra("fileUri", uris);
    }

    private static boolean jpeg(byte[] bytes) {
        return bytes != null && bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
    }

    private int recibidos(String ruta) {
        int n = 0;
        synchronized (backend) {
            for (JsonElement r : backend.received) if (r.getAsJsonObject().get("path").getAsString().endsWith("/" + ruta)) n++;
        }
        return n;
    }

    private static Notification notificacion(Context context, int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The latest start the app asked of that service, or null. */
    private static Intent siguienteServicio(Class<? extends Service> tipo) {
        Application app = RuntimeEnvironment.getApplication();
        Intent i, ultimo = null;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(tipo.getName())) ultimo = i;
        }
        return ultimo;
    }

    /** The system's part: runs the service the app started (create, then its start command). */
    private static Service iniciar(Class<? extends Service> tipo) {
        Intent pedido = siguienteServicio(tipo);
        assertNotNull("the app did not start " + tipo.getSimpleName(), pedido);
        return Robolectric.buildService(tipo, pedido).create().startCommand(0, 1).get();
    }

    private static Service iniciar(Context context, Class<? extends Service> tipo, Intent pedido) {
        context.startService(pedido);
        return iniciar(tipo);
    }
}
