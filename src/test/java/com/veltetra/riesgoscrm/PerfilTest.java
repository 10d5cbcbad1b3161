/*
 * Drives the profile screen, reached from the drawer header image, end to end against a local
 * backend with Robolectric and native graphics. tomarFoto plays the camera, and ProveedorMedia
 * maps each scanned file to a content Uri and back to its file. descargarFotoPedida plays the
 * download manager, using the destination that DestinoLegacy records for each request. One test
 * edits name, email, password and photo, then checks what is sent, uploaded, stored on the server
 * and in the local Room database, and downloaded again. The other covers the validation messages
 * and a server refusal.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Perfil.View.ActivityPerfil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AppStart;
import standin.StandInBackend;

/** The profile screen, opened from the drawer header. Real bitmaps, so the photo is a real JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PerfilTest.DestinoLegacy.class)
public class PerfilTest {

    /**
     * The device's DownloadManager for this app: it targets API 28 and runs with legacy external
     * storage, where any public directory (riesgos_crm) is created and taken as destination.
     * Robolectric's request refuses non-standard directories on every SDK from 29 on.
     */
    @Implements(DownloadManager.Request.class)
    public static class DestinoLegacy extends ShadowDownloadManager.ShadowRequest {
        /**
         * The request being shadowed; returning it keeps the Request builder chain going for the
         * caller.
         */
        @RealObject
        private DownloadManager.Request real;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Resolves the public directory for the given type and creates it first, so a
            // directory the device lacks is accepted instead of refused.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            // Records the destination as subPath under that directory; descargarFotoPedida later
            // reads it back through getDestination to know where to write the bytes.
            setDestinationFromBase(dir, subPath);
            return real;
        }
    }

    /**
     * The device's media provider. For an app below API 30 the platform hands a file:// EXTRA_OUTPUT
     * to it (MediaStore.scanFile) and gives the camera the content Uri it answers, backed by that file.
     */
    public static class ProveedorMedia extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the test helper see the
         * same content Uri to file map; tomarFoto clears it before each capture.
         */
        static final Map<Uri, File> archivos = new HashMap<>();

        @Override
        public Bundle call(String metodo, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Only the scan_file call is answered; any other method gets an empty Bundle back.
            if ("scan_file".equals(metodo)) {
                Uri uri = Uri.parse("content://media/external/images/media/" + (archivos.size() + 1));
                archivos.put(uri, new File(arg));
                out.putParcelable(Intent.EXTRA_STREAM, uri);
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String modo) throws FileNotFoundException {
            // Opens the file backing the Uri in the requested mode, so the camera's writes through
            // the content Uri land in the scanned file.
            return ParcelFileDescriptor.open(archivos.get(uri), ParcelFileDescriptor.parseMode(modo));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports a JPEG type, matching the photos tomarFoto writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Key used with usuarioDelDispositivo to fetch the server-side user after the profile is
     * saved.
     */
    private static final String IMEI = "a1b2c3d4e5f60718";
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so the request log, images and sessions start from the seed
        // each time.
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ActivityMainMenu entrar() throws InterruptedException {
        // Logs in as guarda1 and returns the main menu the later steps navigate from.
        return AppStart.menu(backend, "guarda1", "clave15");
    }

    /** A tap on the drawer header image. */
    private static ActivityPerfil abrirPerfil(Activity menu) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.img_header_bg).performClick();
        // The next started activity must be the profile screen; the assertion message prints
        // whatever opened instead.
        Activity perfil = AppStart.siguiente(menu);
        assertTrue(String.valueOf(perfil), perfil instanceof ActivityPerfil);
        return (ActivityPerfil) perfil;
    }

    private static void escribir(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /**
     * Collects the datos string of every request whose path ends in /perfil, in arrival order, so
     * tests can count submissions and compare their payloads.
     */
    private List<String> datosEnviados() {
        List<String> out = new java.util.ArrayList<>();
        // Iterates the received log while holding the backend's monitor, so the loop does not
        // interleave with code that synchronizes on the same object.
        synchronized (backend) {
            for (JsonObject r : backend.received) {
                if (r.get("path").getAsString().endsWith("/perfil")) out.add(r.getAsJsonObject("body").get("datos").getAsString());
            }
        }
        return out;
    }

    /** The camera (the host's part): writes a photo where EXTRA_OUTPUT says and returns RESULT_OK. */
    private static File tomarFoto(ActivityPerfil perfil) throws Exception {
        ShadowActivity sombra = shadowOf(perfil);
        // Drains activities started earlier, so the next one read is the capture request triggered
        // by the click below.
        while (sombra.getNextStartedActivityForResult() != null) { }
        ProveedorMedia.archivos.clear();
        Robolectric.setupContentProvider(ProveedorMedia.class, "media");
        perfil.findViewById(R.id.img_profile).performClick();
        ShadowActivity.IntentForResult pedido = sombra.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        // The EXTRA_OUTPUT the screen sent is the content Uri the provider handed out for its
        // scan, so the map gives the file the photo must be written to.
        File foto = ProveedorMedia.archivos.get((Uri) pedido.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A 320 by 240 solid-colour bitmap compressed at quality 90 gives a real JPEG, which the
        // first test later decodes from the uploaded bytes.
        Bitmap imagen = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        imagen.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(foto)) {
            imagen.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK with no data intent, since the image already sits at EXTRA_OUTPUT.
        sombra.receiveResult(pedido.intent, Activity.RESULT_OK, null);
        return foto;
    }

    /** The download manager (the host's part): fetches the profile photo the screen asked for and reports it done. */
    private static File descargarFotoPedida(ActivityPerfil perfil, String nombre) throws Exception {
        DownloadManager dm = (DownloadManager) perfil.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request pedido = null;
        // Scans every queued download and keeps the last one whose URL ends in /nombre; if none
        // matches, the assertion below fails.
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                DownloadManager.Request r = shadowOf(dm).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                if (shadowOf(r).getUri().toString().endsWith("/" + nombre)) pedido = r;
            }
        }
        assertNotNull(pedido);
        // Fetches the bytes over HTTP from the URL the screen asked for, and expects a 200 status.
        HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(pedido).getUri().toString()).openConnection();
        assertEquals(200, http.getResponseCode());
        File destino = new File(shadowOf(pedido).getDestination().getPath());
        destino.getParentFile().mkdirs();
        try (InputStream in = http.getInputStream()) {
            Files.copy(in, destino.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Announces completion, then runs the main looper so the screen's receiver handles it
        // before the test reads the notification.
        perfil.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return destino;
    }

    @Test
    public void perfilEnviaSoloLoCambiadoSubeLaFotoYGuardaElUsuario() throws Exception {
        ActivityMainMenu menu = entrar();
        ActivityPerfil perfil = abrirPerfil(menu);
        // The screen first shows the stored user: handle, role, name and email.
        List<String> textos = AppStart.textos(perfil);
        assertTrue(textos.toString(), textos.contains("@guarda1"));
        assertTrue(textos.contains("Supervisor"));
        assertTrue(textos.contains("Juan Pérez"));
        assertTrue(textos.contains("juan.perez@empresa.co"));

        escribir(perfil, R.id.idEditTxtUserName, "Juan Pérez Gómez");
        escribir(perfil, R.id.idEditTextEmail, "juan.gomez@empresa.co");
        escribir(perfil, R.id.idEditTxtPassword, "nueva15");
        escribir(perfil, R.id.idEditTxtRePassword, "nueva15");
        tomarFoto(perfil);
        // A first photo is taken and then replaced; only the second file's name must appear in the
        // sent data and on the server.
        Thread.sleep(5);
        File foto = tomarFoto(perfil);
        String nombreFoto = foto.getName();
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        AppStart.esperar(() -> AppStart.dice("Perfil actualizado"));
        // Exactly one /perfil request is sent for this single press of Enviar.
        assertEquals(1, datosEnviados().size());
        // Only changed fields are sent, each as key, θ, value, Ψ; for example the name becomes
        // NombreθJuan Pérez GómezΨ, and the photo is sent by file name.
        assertEquals("Nombre\u03b8Juan Pérez Gómez\u03a8Email\u03b8juan.gomez@empresa.co\u03a8Password\u03b8nueva15\u03a8Foto\u03b8" + nombreFoto + "\u03a8",
                datosEnviados().get(0));

        // Accepting uploads the photo (the last one taken), stores the user and goes back to the menu.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the backend holds the upload under the photo's name and the local file has
        // been removed after uploading.
        AppStart.esperar(() -> backend.imagenes.containsKey(nombreFoto) && !foto.exists());
        byte[] subida = backend.imagenes.get(nombreFoto);
        assertNotNull(BitmapFactory.decodeByteArray(subida, 0, subida.length));
        assertFalse(foto.exists());
        JsonObject enServidor = backend.usuarioDelDispositivo(IMEI);
        assertEquals("Juan Pérez Gómez", enServidor.get("nombreusuario").getAsString());
        assertEquals("juan.gomez@empresa.co", enServidor.get("email").getAsString());
        assertEquals("nueva15", enServidor.get("password").getAsString());
        assertEquals(nombreFoto, enServidor.get("foto").getAsString());
        // The local Room copy of the logged-in user must carry the same new name, email and photo
        // name.
        LoginDBPojo local = SeifRoomBD.getDatabase(perfil).loginDao().ObtenerUsuario();
        assertEquals("Juan Pérez Gómez", local.getNombreusuario());
        assertEquals("juan.gomez@empresa.co", local.getEmail());
        assertEquals(nombreFoto, local.getFoto());
        // After accepting, the next activity is the main menu, and it shows the updated name.
        Activity otraVez = AppStart.siguiente(perfil);
        assertTrue(String.valueOf(otraVez), otraVez instanceof ActivityMainMenu);
        assertTrue(AppStart.textos(otraVez).contains("Juan Pérez Gómez"));

        // Opened again, the photo is no longer on the device: it comes from the server.
        ActivityPerfil segunda = abrirPerfil(otraVez);
        // On this second opening the screen requests the photo by name, and the downloaded bytes
        // must equal the uploaded ones.
        File bajada = descargarFotoPedida(segunda, nombreFoto);
        assertArrayEquals(subida, Files.readAllBytes(bajada.toPath()));
        // The download completion raises a notification with id 455 titled Foto Perfil.
        Notification aviso = shadowOf((NotificationManager) segunda.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(455);
        assertEquals("Foto Perfil", aviso.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void perfilRechazaSinCambiosClavesDistintasYCorreoMaloYMuestraElErrorDelServidor() throws Exception {
        ActivityPerfil perfil = abrirPerfil(entrar());

        // Pressing Enviar with nothing changed only shows the no-changes message.
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        assertTrue(AppStart.dice("No ha registrado cambios en la app"));
        ShadowDialog.getLatestDialog().dismiss();

        // Mismatched passwords and an email without an at sign give both errors in one dialog; the
        // no-changes message no longer appears, and nothing reaches /perfil.
        escribir(perfil, R.id.idEditTxtPassword, "clave1");
        escribir(perfil, R.id.idEditTxtRePassword, "clave2");
        escribir(perfil, R.id.idEditTextEmail, "correo-sin-arroba");
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        assertTrue(AppStart.dice("Las contraseñas no coinciden"));
        assertTrue(AppStart.dice("Campo Email no Válido"));
        assertFalse(AppStart.dice("No ha registrado cambios"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(datosEnviados().isEmpty());

        // The server refuses (the device no longer holds a session): its message shows, the button is back.
        escribir(perfil, R.id.idEditTextEmail, "juan.perez@empresa.co");
        escribir(perfil, R.id.idEditTxtRePassword, "clave1");
        // Removing the session keyed 15 makes the server refuse; the value is kept so the session
        // can be restored later.
        String sesion = backend.sesiones.remove("15");
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        assertTrue(AppStart.mensajeMostrado(perfil, "No hay una sesión abierta en este dispositivo"));
        // After the refusal the Enviar button is enabled again, allowing a retry.
        assertTrue(perfil.findViewById(R.id.idBtnEnviar).isEnabled());

        // A second try sends the changes once, not appended to the first try's.
        backend.sesiones.put("15", sesion);
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        AppStart.esperar(() -> AppStart.dice("Perfil actualizado"));
        // Two /perfil requests in total, with identical payloads: the retry sends the changes
        // once, not appended to the failed attempt's.
        assertEquals(2, datosEnviados().size());
        assertEquals(datosEnviados().get(0), datosEnviados().get(1));
        assertEquals("clave1", backend.usuarioDelDispositivo(IMEI).get("password").getAsString());
    }
}
