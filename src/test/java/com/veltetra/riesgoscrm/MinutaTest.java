/*
 * Exercises the Minuta logbook screen for guarda1. minuta() logs in, opens the screen from the
 * drawer and waits for the two entries the backend lists. The tests then work the search view, the
 * history and annotation dialogs and the attachment viewer. They read outcomes from the snackbar
 * text, from backend.minutas and backend.imagenes, and from the recorded requests. GraphicsMode
 * NATIVE gives real pixels, which the attachment test reads from the loaded image. The local
 * esperar advances the main looper's clock in steps, and tearDown advances it further so a
 * snackbar does not carry over into the next test.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.App.Services.ServiceUploadFoto;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** The logbook (drawer entry Minuta): list and search, annotation history, attachments, new annotations with photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinutaTest {

    /**
     * The phone's shared storage, one folder for the whole run as on a device: ActivityMinuta keeps
     * its photo folder in a companion val from the first time it opens, while Robolectric would
     * give every test a new folder.
     */
    private static Path almacenamiento;

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // The folder is created only once, but it must be set again in every test so the same path
        // is used each time.
        if (almacenamiento == null) almacenamiento = Files.createTempDirectory("minuta-sdcard");
        ShadowEnvironment.setExternalStorageDirectory(almacenamiento);
        backend = new StandInBackend();
    }

    /**
     * Lets the screen's last snackbar run out before the next test: the main looper's pending
     * messages are dropped between tests, while Material's SnackbarManager (a singleton) would
     * keep waiting for a bar still on its way in.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        backend.stop();
    }

    /**
     * Logs in as guarda1 (subproject 3), opens Minuta from the drawer and waits for its first list
     * (a new start holds no earlier list: AppStart clears MinutaRepository's LiveData).
     */
    private ActivityMinuta minuta() throws InterruptedException {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        ActivityMinuta minuta = (ActivityMinuta) AppStart.modulo(menu, R.id.navMinuta);
        RecyclerView lista = minuta.findViewById(R.id.idRecyclerViewMinutas);
        // The adapter is checked first, so the list exists before the count message is trusted.
        esperar(() -> lista.getAdapter() != null && "Minutas encontradas: 2".equals(mensaje(minuta)));
        // esperar returns quietly on timeout, so this assertion is what fails when the list never
        // arrives.
        assertEquals("Minutas encontradas: 2", mensaje(minuta));
        return minuta;
    }

    /**
     * Like AppStart.esperar, but lets the screen's clock run (50 ms a turn), so snackbars and
     * images that wait for a frame or an animation come and go as on a phone.
     */
    private static void esperar(java.util.function.BooleanSupplier condicion) throws InterruptedException {
        // The limit is ten seconds of wall-clock time. On timeout the loop just ends, so callers
        // assert afterwards.
        long fin = System.currentTimeMillis() + 10000;
        do {
            AppStart.retenerAviso();
            // Each turn advances 50 ms of looper time, then sleeps 10 ms of real time so that
            // background threads can deliver responses.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condicion.getAsBoolean()) return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < fin);
    }

    /** The text of the latest snackbar shown on the screen, or null. */
    private static String mensaje(Activity activity) {
        List<TextView> barras = new ArrayList<>();
        buscar(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, barras);
        // Matches are collected in tree order and the last is taken as the latest. The result is
        // null when no snackbar is showing, which the offline test waits for.
        return barras.isEmpty() ? null : barras.get(barras.size() - 1).getText().toString();
    }

    private static void buscar(View v, int id, List<TextView> out) {
        // Depth-first walk that keeps every TextView with the given id.
        if (v.getId() == id && v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buscar(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The cards of the list, laid out as the screen shows them. */
    private static List<View> tarjetas(Activity activity) {
        return AppStart.filas(activity.findViewById(R.id.idRecyclerViewMinutas));
    }

    private static List<String> titulos(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View t : tarjetas(activity)) out.add(((TextView) t.findViewById(R.id.idTituloMinuta)).getText().toString());
        return out;
    }

    private static View tarjeta(Activity activity, String titulo) {
        for (View t : tarjetas(activity)) {
            if (((TextView) t.findViewById(R.id.idTituloMinuta)).getText().toString().equals(titulo)) return t;
        }
        // The failure lists the titles that are present, so a missing card shows what was there
        // instead.
        throw new AssertionError("no card " + titulo + " in " + titulos(activity));
    }

    /** Lays out a dialog's window so its lists make their rows. */
    private static View ventana(Dialog dialogo) {
        View raiz = dialogo.getWindow().getDecorView();
        // The width is exactly 720 px and the height at most 2000. Laying out at the measured
        // height makes the dialog's RecyclerViews create their rows; without it, getChildCount
        // would be 0.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        raiz.layout(0, 0, 720, raiz.getMeasuredHeight());
        return raiz;
    }

    private static JsonObject entrada(StandInBackend backend, int id) {
        // A linear search by idMinuta that returns null when no entry matches, so callers assume
        // the id exists.
        for (JsonElement e : backend.minutas) {
            if (e.getAsJsonObject().get("idMinuta").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void listaDelSubproyectoYBusqueda() throws Exception {
        ActivityMinuta minuta = minuta();
        // Only the subproject's entries are listed, #7 then #8.
        assertEquals(List.of("Minuta #7", "Minuta #8"), titulos(minuta));
        List<String> textos = AppStart.textos(tarjeta(minuta, "Minuta #7"));
        // A card shows its date, author and text.
        assertTrue(textos.containsAll(List.of("2024-05-01 08:00", "Ana Gómez", "Ronda nocturna sin novedad en la portería")));

        ((SearchView) minuta.findViewById(R.id.idCardViewBuscarMinuta)).setQuery("LLAVES", true);
        esperar(() -> "Minutas encontradas: 1".equals(mensaje(minuta)));
        assertEquals(List.of("Minuta #8"), titulos(minuta));
    }

    @Test
    public void historicoDeAnotacionesEnSuDialogo() throws Exception {
        ActivityMinuta minuta = minuta();
        // #8 has no history, so its history button is not shown.
        assertFalse(tarjeta(minuta, "Minuta #8").findViewById(R.id.idButtonHistorico).isShown());

        tarjeta(minuta, "Minuta #7").findViewById(R.id.idButtonHistorico).performClick();
        Dialog historico = ShadowDialog.getLatestDialog();
        assertTrue(historico.isShowing());
        List<String> textos = AppStart.textos(ventana(historico));
        // The dialog holds exactly the title with the entry number, followed by the one recorded
        // annotation's date, author and text.
        assertEquals(List.of("Histórico Minuta Nro 7", "2024-05-01 09:00", "Juan Pérez", "Se revisó la cerca del costado norte"), textos);
    }

    @Test
    public void anexoSeMuestraConPulsacionLarga() throws Exception {
        ActivityMinuta minuta = minuta();
        View tarjeta = tarjeta(minuta, "Minuta #7");
        // #8 has no attachments, while #7's card lists its photo.
        assertFalse(tarjeta(minuta, "Minuta #8").findViewById(R.id.idCardViewAnexos).isShown());
        assertTrue(AppStart.textos(tarjeta).contains("Foto # 1 - Minuta"));

        RecyclerView anexos = tarjeta.findViewById(R.id.idRecyclerViewFotografias);
        // A long press on the first thumbnail opens the full-size viewer.
        assertTrue(anexos.getChildAt(0).findViewById(R.id.idImageniewGalery).performLongClick());
        Dialog foto = ShadowDialog.getLatestDialog();
        assertTrue(foto.isShowing());
        ImageView imagen = foto.findViewById(R.id.idImageViewImagen);
        // Polls until Glide has delivered the bitmap into the viewer.
        esperar(() -> imagen.getDrawable() instanceof GlideBitmapDrawable);
        // The image was fetched from the backend at this path.
        assertNotNull(backend.last("/riesgos/_lib/file/img/porteria.jpg"));
        Bitmap cargada = ((GlideBitmapDrawable) imagen.getDrawable()).getBitmap();
        // Samples the centre pixel and allows 12 per channel around red 200 and green 120. This
        // shows that the served image itself was decoded, not a placeholder.
        int centro = cargada.getPixel(cargada.getWidth() / 2, cargada.getHeight() / 2);
        assertEquals(200, Color.red(centro), 12);
        assertEquals(120, Color.green(centro), 12);
    }

    /** Opens the annotation dialog of the card. */
    private static Dialog anotar(ActivityMinuta minuta, String titulo, String texto) {
        tarjeta(minuta, titulo).findViewById(R.id.idButtonAnotacion).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        ((EditText) dialogo.findViewById(R.id.idAnotacion)).setText(texto);
        return dialogo;
    }

    private static List<String> fotosDelDialogo(Dialog dialogo) {
        // Lays the dialog out first, so the list's rows exist before they are read.
        ventana(dialogo);
        RecyclerView fotos = dialogo.findViewById(R.id.idListaFoto);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < fotos.getChildCount(); i++) out.add(((TextView) fotos.getChildAt(i).findViewById(R.id.idTextviewGaleryNamePhoto)).getText().toString());
        return out;
    }

    /** The latest start of ServiceUploadFoto that the screen asked for (the system starts it). */
    private static Intent subidaDeFotos(Activity activity) {
        Intent pedida, ultima = null;
        // Drains every started service and keeps the last ServiceUploadFoto; null means none was
        // asked for.
        while ((pedida = shadowOf(activity).getNextStartedService()) != null) {
            if (pedida.getComponent().getClassName().equals(ServiceUploadFoto.class.getName())) ultima = pedida;
        }
        return ultima;
    }

    @Test
    public void anotacionConFotosSeGuardaYLasFotosSeSuben() throws Exception {
        ActivityMinuta minuta = minuta();
        Dialog dialogo = anotar(minuta, "Minuta #8", "Llaves entregadas al supervisor");
        List<String> nombres = new ArrayList<>();
        // Each tap asks for a photo. fotografiar returns the shot's Uri, whose last segment is the
        // file name.
        for (int i = 0; i < 3; i++) {
            dialogo.findViewById(R.id.idButtonFoto).performClick();
            nombres.add(AppStart.fotografiar(minuta).getLastPathSegment());
        }
        assertEquals(List.of("Foto # 1", "Foto # 2", "Foto # 3"), fotosDelDialogo(dialogo));
        RecyclerView fotos = dialogo.findViewById(R.id.idListaFoto);
        // A long press on the second photo removes it. The remaining labels still read Foto # 1
        // and Foto # 2, while the saved files are the first and the third.
        fotos.getChildAt(1).performLongClick();
        assertEquals(List.of("Foto # 1", "Foto # 2"), fotosDelDialogo(dialogo));

        dialogo.findViewById(R.id.idButtonGuardar).performClick();
        // The success snackbar names the entry, and the dialog closes after it.
        esperar(() -> "Anotación registrada en la minuta 8".equals(mensaje(minuta)));
        assertFalse(dialogo.isShowing());
        // The backend holds one new annotation with its text and the user's login.
        JsonArray anotaciones = entrada(backend, 8).getAsJsonArray("Anotaciones");
        assertEquals(1, anotaciones.size());
        assertEquals("Llaves entregadas al supervisor", anotaciones.get(0).getAsJsonObject().get("Anotacion").getAsString());
        assertEquals("guarda1", anotaciones.get(0).getAsJsonObject().get("login").getAsString());
        // The attachments keep shot order, with the removed second photo left out.
        JsonArray anexos = entrada(backend, 8).getAsJsonArray("Anexos");
        assertEquals(2, anexos.size());
        assertEquals(nombres.get(0), anexos.get(0).getAsJsonObject().get("nombre_anexo").getAsString());
        assertEquals(nombres.get(2), anexos.get(1).getAsJsonObject().get("nombre_anexo").getAsString());

        Intent subida = subidaDeFotos(minuta);
        assertEquals("AnotacionesMinuta", subida.getStringExtra("Formulario"));
        // The service is started by hand with the requested intent; startCommand takes flags 0 and
        // start id 1.
        Robolectric.buildService(ServiceUploadFoto.class, subida).create().startCommand(0, 1);
        // Waits until both kept photos have reached the backend.
        esperar(() -> backend.imagenes.containsKey(nombres.get(0)) && backend.imagenes.containsKey(nombres.get(2)));
        assertEquals(3, backend.imagenes.size());
        // After upload, the first photo's file no longer exists in the gallery folder.
        assertFalse(new File(ActivityMinuta.Companion.getDirectorio_Galeria() + nombres.get(0)).exists());
    }

    @Test
    public void anotacionVaciaSeRechazaSinEnviar() throws Exception {
        ActivityMinuta minuta = minuta();
        Dialog dialogo = anotar(minuta, "Minuta #7", "");
        dialogo.findViewById(R.id.idButtonGuardar).performClick();
        // Idling runs the save handler's validation before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Validation sets an error on the field, keeps the dialog open and sends nothing.
        assertEquals("Campo sin Diligenciar", ((EditText) dialogo.findViewById(R.id.idAnotacion)).getError().toString());
        assertTrue(dialogo.isShowing());
        // The check runs while holding the backend's lock. No recorded POST may have a path ending
        // in /minuta.
        synchronized (backend) {
            for (JsonObject pedido : backend.received) assertFalse(pedido.toString(), pedido.get("method").getAsString().equals("POST") && pedido.get("path").getAsString().endsWith("/minuta"));
        }
        // #7 still has only its one earlier annotation.
        assertEquals(1, entrada(backend, 7).getAsJsonArray("Anotaciones").size());
    }

    @Test
    public void sinSesionElServidorRechazaBusquedaYAnotacionConSuMensaje() throws Exception {
        ActivityMinuta minuta = minuta();
        // With no server sessions, the server rejects both the search and the annotation.
        backend.sesiones.clear();

        ((SearchView) minuta.findViewById(R.id.idCardViewBuscarMinuta)).setQuery("ronda", true);
        // The server's message is shown and the list keeps its earlier two cards.
        esperar(() -> "No hay una sesión abierta en este dispositivo".equals(mensaje(minuta)));
        assertEquals(List.of("Minuta #7", "Minuta #8"), titulos(minuta));

        Dialog dialogo = anotar(minuta, "Minuta #7", "Portón revisado");
        EditText texto = dialogo.findViewById(R.id.idAnotacion);
        dialogo.findViewById(R.id.idButtonGuardar).performClick();
        // A rejected annotation still closes the dialog and clears its text, yet nothing is added
        // to #7.
        esperar(() -> "No se registró la anotación: no hay una sesión abierta en este dispositivo".equals(mensaje(minuta)));
        assertFalse(dialogo.isShowing());
        assertEquals(0, texto.length());
        assertEquals(1, entrada(backend, 7).getAsJsonArray("Anotaciones").size());
    }

    @Test
    public void sinConexionSeMuestraErrorDeConexion() throws Exception {
        ActivityMinuta minuta = minuta();
        // With the backend stopped, every request fails to connect.
        backend.stop();

        ((SearchView) minuta.findViewById(R.id.idCardViewBuscarMinuta)).setQuery("llaves", true);
        esperar(() -> "Error de Conexion".equals(mensaje(minuta)));
        assertEquals(List.of("Minuta #7", "Minuta #8"), titulos(minuta));
        // Waits for the snackbar to disappear, so the next message read is a new one.
        esperar(() -> mensaje(minuta) == null);

        Dialog dialogo = anotar(minuta, "Minuta #8", "Sin señal en la caseta");
        EditText texto = dialogo.findViewById(R.id.idAnotacion);
        dialogo.findViewById(R.id.idButtonGuardar).performClick();
        // Waits until the dialog has closed, its text is cleared and a snackbar is showing, then
        // checks that the snackbar is the connection error.
        esperar(() -> !dialogo.isShowing() && texto.length() == 0 && mensaje(minuta) != null);
        assertEquals("Error de Conexion", mensaje(minuta));
    }
}
