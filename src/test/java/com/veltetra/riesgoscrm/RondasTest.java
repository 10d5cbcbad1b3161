/*
 * Robolectric tests that drive the rounds screens end to end. Each test logs in through
 * AppStart.menu and opens a screen. It feeds that screen a QR preview frame or an NFC intent,
 * fills spinners and fields, and presses buttons by their text. It then checks the JSON the
 * backend recorded in rondasRiesgos, rondasPreguntas and imagenes, or the rows of the offline
 * SQLite table. setUp prepares a back camera and an enabled NFC reader before each test.
 * conPreguntas has to run before the login, because it edits the catalog that the login downloads.
 * Photo uploads only happen when subirFoto runs the upload service by hand.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.Camera;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Services.ServiceUploadFoto;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Rondas.View.ActivityListaPreguntas;
import com.veltetra.riesgoscrm.Modulos.Rondas.View.ActivityRondas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import standin.AppStart;
import standin.StandInBackend;

/**
 * Rounds: a point read by QR or NFC, its question round (parameter RiesgoPreguntas "1") or a risk
 * round, and the manual risk round of the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class RondasTest {

    /**
     * A new instance is made for each test in setUp and stopped in tearDown. Tests read what it
     * recorded and change its catalogs before logging in.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend means the recorded lists start empty, so index 0 of rondasRiesgos or
        // rondasPreguntas is always the round sent by the current test.
        backend = new StandInBackend();
        // The device (the host's part): a back camera mounted at 90 degrees and an NFC reader, on.
        Camera.CameraInfo trasera = new Camera.CameraInfo();
        trasera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        trasera.orientation = 90;
        // Camera 0 is registered so that Camera.open() in leerQR finds a back camera. Its
        // orientation of 90 degrees is the rotation leerQR applies when it places the QR pixels in
        // the frame.
        ShadowCamera.addCameraInfo(0, trasera);
        // The hardware flag, the system feature and the enabled default adapter together give the
        // app a present, switched-on NFC reader that it can use for foreground dispatch.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    @After
    public void tearDown() {
        // sinServidorLasDosRondasQuedanEnVisitasOffline already stops the backend mid-test, so in
        // that test stop runs a second time here.
        backend.stop();
    }

    @Test
    public void qrDeUnPuntoAbreSuRondaDeRiesgoQueSeRegistraConSuFoto() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        Activity qr = AppStart.modulo(menu, R.id.navQR);
        // leerQR returns the activity the read started. For a known point without the questions
        // parameter, that activity is the risk round.
        Activity rondas = leerQR(qr, "04A1B2C3");

        assertTrue(rondas instanceof ActivityRondas);
        AppStart.esperar(() -> AppStart.textos(rondas).containsAll(Arrays.asList("Sede Norte", "Norte", "Lobby")));
        assertTrue(AppStart.textos(rondas).containsAll(Arrays.asList("Sede Norte", "Norte", "Lobby")));
        // Risk, general typification and specific typification are picked in this order. elegir
        // waits until each spinner is enabled and holds the wanted text, which copes with lists
        // that fill only after the earlier pick.
        elegir(rondas, R.id.idSpinnerRiesgo, "Robo");
        elegir(rondas, R.id.idSpinnerTipificacionGeneral, "Seguridad Física");
        elegir(rondas, R.id.idSpinnerTipificacionEspecifica, "Puerta abierta");
        escribir(rondas, R.id.idEditTextObservaciones, "Puerta del lobby sin seguro");
        // Tomar Foto launches the camera request, and AppStart.fotografiar answers it with a
        // picture for the screen.
        AppStart.pulsar(rondas.getWindow().getDecorView(), "Tomar Foto");
        AppStart.fotografiar(rondas);
        AppStart.pulsar(rondas.getWindow().getDecorView(), "Enviar");

        Dialog respuesta = dialogoCon("Ronda de riesgo registrada");
        JsonObject ronda = backend.rondasRiesgos.get(0);
        // A round reached by reading a point is sent with gestion Lectura, while the drawer's
        // manual round is sent with Manual. The point's sede, zona and escenario come from the
        // read code, not from the spinners.
        assertEquals("Lectura", ronda.get("gestion").getAsString());
        assertEquals(3, ronda.get("idSede").getAsInt());
        assertEquals("Norte", ronda.get("zona").getAsString());
        assertEquals("Lobby", ronda.get("escenario").getAsString());
        assertEquals("Robo", ronda.get("riesgo").getAsString());
        // The specific typification is sent as its id: Puerta abierta is 1 in the catalog, and
        // Extintor vencido is 2 in the manual test.
        assertEquals("1", ronda.get("idTipificacionEspecifica").getAsString());
        assertEquals("Puerta del lobby sin seguro", ronda.get("observaciones").getAsString());
        assertEquals("15", ronda.get("iduser").getAsString());
        // The photo's file name is taken from the round's galeria so the test can later check that
        // the same name reached backend.imagenes.
        String foto = ronda.getAsJsonArray("galeria").get(0).getAsString();
        // Aceptar is pressed before subirFoto, which then looks for the upload service among the
        // services started so far.
        assertTrue(AppStart.pulsar(respuesta.getWindow().getDecorView(), "Aceptar"));
        subirFoto(foto);
        assertTrue(backend.imagenes.containsKey(foto));
        assertTrue(AppStart.siguiente(rondas) instanceof ActivityMainMenu);
    }

    @Test
    public void rondaManualDesdeElMenuSeEligePuntoPorPuntoYSeRegistra() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // The drawer entry opens the rounds screen without a read point, so sede, zona and
        // escenario must be chosen from their spinners.
        Activity rondas = AppStart.modulo(menu, R.id.navRiesgos);

        enviarRondaManual(rondas, "Sede Norte", "Sur", "Sótano", "Incendio", "Emergencias", "Extintor vencido", "Extintor del sótano vencido");

        Dialog respuesta = dialogoCon("Ronda de riesgo registrada");
        JsonObject ronda = backend.rondasRiesgos.get(0);
        assertEquals("Manual", ronda.get("gestion").getAsString());
        assertEquals("Sur", ronda.get("zona").getAsString());
        assertEquals("Sótano", ronda.get("escenario").getAsString());
        assertEquals("Incendio", ronda.get("riesgo").getAsString());
        assertEquals("2", ronda.get("idTipificacionEspecifica").getAsString());
        // No photo was taken in this flow, so galeria is sent as an empty array rather than being
        // left out.
        assertEquals(0, ronda.getAsJsonArray("galeria").size());
        assertTrue(AppStart.pulsar(respuesta.getWindow().getDecorView(), "Aceptar"));
        assertTrue(AppStart.siguiente(rondas) instanceof ActivityMainMenu);
    }

    @Test
    public void qrConPreguntasAbreLaListaYEnviaLasRespuestasConSuFoto() throws Exception {
        // The parameter is switched on before the login so the downloaded catalog already makes
        // reads open the question list.
        conPreguntas();
        // A round longer than the screen: the Lobby gets four more questions.
        JsonArray preguntas = backend.catalogos.getAsJsonObject("preguntasriesgos").getAsJsonArray("Preguntas_Riesgos");
        // Ids 20 to 23 add four copies of the first question, giving the Lobby 2 + 4 = 6 rows. Six
        // rows do not fit on screen, so some must be reached by scrolling.
        for (int id = 20; id < 24; id++) {
            // deepCopy keeps the catalog's first question unchanged when the copy's id and text
            // are overwritten.
            JsonObject pregunta = preguntas.get(0).getAsJsonObject().deepCopy();
            pregunta.addProperty("idpreguntas", String.valueOf(id));
            pregunta.addProperty("pregunta", "Pregunta " + id);
            preguntas.add(pregunta);
        }
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // Here the scanner is opened from the options menu item instead of the drawer;
        // AppStart.siguiente(menu) returns the scanner that item started.
        shadowOf(menu).clickMenuItem(R.id.lectura_qr);
        Activity lista = leerQR(AppStart.siguiente(menu), "04A1B2C3");

        assertTrue(lista instanceof ActivityListaPreguntas);
        // The list's action bar title is the point's escenario, Lobby.
        assertEquals("Lobby", ((AppCompatActivity) lista).getSupportActionBar().getTitle());
        AppStart.pulsar(lista.getWindow().getDecorView(), "Enviar");
        // Sending with nothing answered is refused with a dialog counting the unanswered rows: all
        // 6.
        assertTrue(AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("* Faltan 6 items por novedad. \n"));
        ShadowDialog.getLatestDialog().dismiss();

        View primera = fila(lista, 0);
        AppStart.pulsar(primera, "Con Novedad");
        ((EditText) primera.findViewById(R.id.observaciones)).setText("Puerta trasera abierta");
        // The camera button belongs to this row, so the photo taken next is attached to question 7
        // alone.
        primera.findViewById(R.id.camara).performClick();
        AppStart.fotografiar(lista);
        // The row is fetched again through fila after the photo, so the check reads the row as it
        // is now bound.
        assertNotNull(((ImageView) fila(lista, 0).findViewById(R.id.idImagenViewPregunta)).getDrawable());
        // The rows below, some first shown by scrolling after the photo.
        for (int n = 1; n < 6; n++) {
            View f = fila(lista, n);
            // A non-empty question text shows the row scrolled into view was bound to data before
            // it is answered.
            assertTrue(((TextView) f.findViewById(R.id.idPregunta)).length() > 0);
            AppStart.pulsar(f, "Sin Novedad");
        }
        AppStart.pulsar(lista.getWindow().getDecorView(), "Enviar");

        Dialog respuesta = dialogoCon("Ronda registrada");
        JsonObject ronda = backend.rondasPreguntas.get(0);
        assertEquals("1", ronda.get("punto").getAsString());
        assertEquals("15", ronda.get("iduser").getAsString());
        JsonArray novedad = ronda.getAsJsonArray("novedad");
        // Answers are sent in list order: question 7 first, question 8 next and question 23 last.
        assertEquals("7", novedad.get(0).getAsJsonObject().get("Pregunta").getAsString());
        // Con Novedad is sent as Respuesta 1 and Sin Novedad as 0.
        assertEquals(1, novedad.get(0).getAsJsonObject().get("Respuesta").getAsInt());
        assertEquals("Puerta trasera abierta", novedad.get(0).getAsJsonObject().get("Observaciones").getAsString());
        String foto = novedad.get(0).getAsJsonObject().get("Foto").getAsString();
        assertTrue(foto.startsWith("pic_"));
        assertEquals("8", novedad.get(1).getAsJsonObject().get("Pregunta").getAsString());
        assertEquals(0, novedad.get(1).getAsJsonObject().get("Respuesta").getAsInt());
        // A row answered without a photo carries the fixed name sinfoto.jpg, while a row with a
        // photo carries a name starting with pic_.
        assertEquals("sinfoto.jpg", novedad.get(1).getAsJsonObject().get("Foto").getAsString());
        assertEquals(6, novedad.size());
        assertEquals("23", novedad.get(5).getAsJsonObject().get("Pregunta").getAsString());
        assertTrue(AppStart.pulsar(respuesta.getWindow().getDecorView(), "Aceptar"));
        subirFoto(foto);
        assertTrue(backend.imagenes.containsKey(foto));
        assertTrue(AppStart.siguiente(lista) instanceof ActivityMainMenu);
    }

    @Test
    public void etiquetaNfcEnElMenuAbreLaRondaDeSuPuntoOAvisaQueNoExiste() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");

        // A tag whose text matches no point shows Punto No Encontrado and starts no activity,
        // which the assertNull below checks.
        acercarEtiqueta(menu, "04FFFFFF");
        AppStart.esperar(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Punto No Encontrado"));
        assertNull(AppStart.abierta(menu));
        ShadowDialog.getLatestDialog().dismiss();

        // The Sótano tag is read while no question parameter is set, so it opens the risk round
        // with tipo Lectura and that point's sede, zona and escenario.
        acercarEtiqueta(menu, "04D4E5F6");
        AppStart.esperar(() -> AppStart.abierta(menu) != null);
        Activity rondas = AppStart.siguiente(menu);
        assertTrue(rondas instanceof ActivityRondas);
        assertEquals("Lectura", rondas.getIntent().getStringExtra("tipo"));
        AppStart.esperar(() -> AppStart.textos(rondas).containsAll(Arrays.asList("Sede Norte", "Sur", "Sótano")));
        assertTrue(AppStart.textos(rondas).containsAll(Arrays.asList("Sede Norte", "Sur", "Sótano")));
    }

    @Test
    public void conPreguntasUnPuntoSinPreguntasNoAbreLaListaYLaListaTambienLeeEtiquetas() throws Exception {
        conPreguntas();
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        Activity qr = AppStart.modulo(menu, R.id.navQR);

        // Sótano is a point, but it has no questions: nothing to answer, so the scanner reads again.
        assertNull(leerQR(qr, "04D4E5F6"));
        assertTrue(AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Punto No Encontrado"));
        ShadowDialog.getLatestDialog().dismiss();
        Activity lista = leerQR(qr, "04A1B2C3");
        assertTrue(lista instanceof ActivityListaPreguntas);

        // The question list also runs foreground dispatch, so a tag can be read while it is in
        // front. A tag for a point without questions is refused there too.
        acercarEtiqueta(lista, "04D4E5F6");
        assertTrue(AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Punto No Encontrado"));
        assertNull(AppStart.abierta(lista));
        acercarEtiqueta(lista, "04A1B2C3");
        Activity otra = AppStart.siguiente(lista);
        assertTrue(otra instanceof ActivityListaPreguntas);
        // A list opened by a tag carries the tag text in the tagNfc extra.
        assertEquals("04A1B2C3", otra.getIntent().getStringExtra("tagNfc"));
        // This test adds no extra questions, so the Lobby's list has only its 2 catalog questions.
        assertEquals(2, ((RecyclerView) otra.findViewById(R.id.idRecyclerViewPreguntasRiesgos)).getAdapter().getItemCount());
    }

    @Test
    public void sinServidorLasDosRondasQuedanEnVisitasOffline() throws Exception {
        conPreguntas();
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        // The backend is stopped only after the login, which needs it, so both sends below fail to
        // reach a server.
        backend.stop();

        Activity lista = leerQR(AppStart.modulo(menu, R.id.navQR), "04A1B2C3");
        AppStart.pulsar(fila(lista, 0), "Sin Novedad");
        AppStart.pulsar(fila(lista, 1), "Sin Novedad");
        AppStart.pulsar(lista.getWindow().getDecorView(), "Enviar");
        AppStart.pulsar(dialogoCon("Registro Almacenado Offline").getWindow().getDecorView(), "Aceptar");
        // Accepting the offline notice returns to the main menu, and the cast relies on that.
        menu = (ActivityMainMenu) AppStart.siguiente(lista);

        Activity rondas = AppStart.modulo(menu, R.id.navRiesgos);
        enviarRondaManual(rondas, "Sede Norte", "Norte", "Lobby", "Robo", "Seguridad Física", "Puerta abierta", "Sin novedad en el lobby");
        dialogoCon("Registro Almacenado Offline");

        List<String> tablas = new ArrayList<>();
        List<JsonObject> cuerpos = new ArrayList<>();
        // Rows are read in id_registro_offline order, which is the order they were stored: the
        // question round first, then the risk round. The try-with-resources closes the cursor.
        try (Cursor c = new BDVisitasOffiline(rondas).getReadableDatabase().rawQuery(
                "SELECT tabla_nombre, valores_visitas_offline FROM visitas_offline WHERE iduser_visita_offline = ? ORDER BY id_registro_offline", new String[]{"15"})) {
            while (c.moveToNext()) {
                tablas.add(c.getString(0));
                // Each stored value is the JSON body that would have been sent, so it is checked
                // with the same fields as an online round.
                cuerpos.add(new JsonParser().parse(c.getString(1)).getAsJsonObject());
            }
        }
        assertEquals(Arrays.asList("Ronda Preguntas", "Ronda Riesgos"), tablas);
        assertEquals("1", cuerpos.get(0).get("punto").getAsString());
        assertEquals(2, cuerpos.get(0).getAsJsonArray("novedad").size());
        assertEquals("Manual", cuerpos.get(1).get("gestion").getAsString());
        assertEquals("Lobby", cuerpos.get(1).get("escenario").getAsString());
    }

    /** The parameter RiesgoPreguntas "1", as the next login downloads it: reads open the questions. */
    private void conPreguntas() {
        // Only the row whose Parametro is RiesgoPreguntas is changed. Its Observacion becomes 1,
        // and rows with any other name are left untouched.
        for (JsonElement fila : backend.catalogos.getAsJsonObject("tablas").getAsJsonArray("ParametrosGenerales")) {
            if (fila.getAsJsonObject().get("Parametro").getAsString().equals("RiesgoPreguntas")) fila.getAsJsonObject().addProperty("Observacion", "1");
        }
    }

    /**
     * The camera (the host's part): hands the scanner one preview frame showing a QR code with the
     * text inside its viewfinder, as the back camera (mounted at 90 degrees) sees it. Returns the
     * screen the read opens, or null when it opens none.
     */
    private static Activity leerQR(Activity qr, String texto) throws Exception {
        // The scanner view is the first child of the activity's content view.
        ZXingScannerView visor = (ZXingScannerView) ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0);
        // The view gets children once its camera preview is set up, and only then can it take a
        // frame.
        AppStart.esperar(() -> visor.getChildCount() > 0);
        int lado = 600;
        // The framing rectangle is asked for in preview coordinates of a square 600 by 600
        // preview, so the code can be drawn where the scanner decodes.
        Rect visible = visor.getFramingRectInPreview(lado, lado);
        // The code's side is the rectangle's shorter side minus 20, which leaves a margin of about
        // 10 pixels on each side once centred.
        int tam = Math.min(visible.width(), visible.height()) - 20;
        BitMatrix codigo = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, tam, tam);
        // 600 × 600 × 3 / 2 = 540000 bytes is the size of one YUV 4:2:0 frame. The luminance plane
        // is its first 360000 bytes, and only those are written below.
        byte[] cuadro = new byte[lado * lado * 3 / 2];
        // 0xff makes the whole frame white, so only the code's dark modules are set to 0.
        Arrays.fill(cuadro, (byte) 0xff);
        for (int f = 0; f < tam; f++) {
            for (int c = 0; c < tam; c++) {
                // Pixel (column, row) of the upright image, where the sensor turned 90 degrees stores it.
                int col = visible.centerX() - tam / 2 + c, fila = visible.centerY() - tam / 2 + f;
                // The sensor, turned 90 degrees, stores upright pixel (col, fila) at row lado − 1
                // − col, column fila. For example, upright (0, 0) lands at index 599 × 600 + 0 =
                // 359400.
                if (codigo.get(c, f)) cuadro[(lado - 1 - col) * lado + fila] = 0;
            }
        }
        Camera camara = Camera.open();
        Camera.Parameters parametros = camara.getParameters();
        // The preview size is set to 600 × 600 because the scanner reads the frame's dimensions
        // from the camera's parameters.
        parametros.setPreviewSize(lado, lado);
        camara.setParameters(parametros);
        // The latest dialog is remembered so the wait below can tell when the read produced a new
        // one.
        Dialog antes = ShadowDialog.getLatestDialog();
        visor.onPreviewFrame(cuadro, camara);
        // The wait ends on either outcome, a started activity or a new dialog. AppStart.siguiente
        // then returns that activity, or null when only a dialog appeared.
        AppStart.esperar(() -> AppStart.abierta(qr) != null || ShadowDialog.getLatestDialog() != antes);
        return AppStart.siguiente(qr);
    }

    /**
     * The NFC reader (the host's part): a tag whose NDEF text is the given one, held to the phone
     * while the activity, which must have foreground dispatch on, is in front. The system fills the
     * activity's dispatch PendingIntent and hands it to onNewIntent (SINGLE_TOP).
     */
    private static void acercarEtiqueta(Activity enFrente, String texto) throws Exception {
        ShadowNfcAdapter lector = shadowOf(NfcAdapter.getDefaultAdapter(enFrente));
        // The read only reaches an activity that has foreground dispatch enabled, so a screen
        // without it fails here instead of silently ignoring the tag.
        assertSame(enFrente, lector.getEnabledActivity());
        // The intent carries a mock tag, an id and one NDEF text record in Spanish whose payload
        // is the given text.
        Intent lectura = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, 0x11, 0x22, 0x33})
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{new NdefMessage(NdefRecord.createTextRecord("es", texto))});
        // Sending the dispatch PendingIntent is recorded as a started activity. The next line
        // takes that intent back so it can be delivered as the system would.
        lector.getIntent().send(enFrente, Activity.RESULT_OK, lectura);
        Intent entregada = shadowOf(enFrente).getNextStartedActivity();
        // Delivering the intent through onNewIntent matches a SINGLE_TOP activity that is already
        // in front receiving the tag.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(enFrente, entregada);
        Dialog antes = ShadowDialog.getLatestDialog();
        AppStart.esperar(() -> AppStart.abierta(enFrente) != null || ShadowDialog.getLatestDialog() != antes);
    }

    /** Row n of the question list, scrolled into view as a finger would. */
    private static View fila(Activity lista, int n) {
        RecyclerView preguntas = lista.findViewById(R.id.idRecyclerViewPreguntasRiesgos);
        // The list only creates view holders for rows that are laid out, so the row is scrolled to
        // first and the main looper is idled so the layout runs.
        preguntas.scrollToPosition(n);
        shadowOf(Looper.getMainLooper()).idle();
        return preguntas.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Touches the searchable spinner and picks the item with the text in its dialog. */
    private static void elegir(Activity activity, int id, String texto) throws InterruptedException {
        View spinner = activity.findViewById(id);
        // The wait covers spinners that are disabled or empty until an earlier choice or a catalog
        // load fills them.
        AppStart.esperar(() -> spinner.isEnabled() && tiene((android.widget.Spinner) spinner, texto));
        AppStart.elegir(spinner, texto);
        // The selected item is compared as a String, so this helper assumes adapters whose items
        // are the display texts themselves.
        assertEquals(texto, ((android.widget.Spinner) spinner).getSelectedItem());
    }

    /** The manual risk round of the drawer: picks its point, risk and typifications one by one, writes the observations and sends it. */
    private static void enviarRondaManual(Activity rondas, String sede, String zona, String escenario, String riesgo,
                                          String tipificacionGeneral, String tipificacionEspecifica, String observaciones) throws InterruptedException {
        // The fields are picked in dependency order, from sede through zona and escenario to the
        // typifications. Each pick waits for the next spinner to hold its option.
        elegir(rondas, R.id.idSpinnerSede, sede);
        elegir(rondas, R.id.idSpinnerZona, zona);
        elegir(rondas, R.id.idSpinnerEscenario, escenario);
        elegir(rondas, R.id.idSpinnerRiesgo, riesgo);
        elegir(rondas, R.id.idSpinnerTipificacionGeneral, tipificacionGeneral);
        elegir(rondas, R.id.idSpinnerTipificacionEspecifica, tipificacionEspecifica);
        escribir(rondas, R.id.idEditTextObservaciones, observaciones);
        AppStart.pulsar(rondas.getWindow().getDecorView(), "Enviar");
    }

    private static boolean tiene(android.widget.Spinner spinner, String texto) {
        // This is a linear scan with equals over every adapter item. An empty adapter returns
        // false, which keeps elegir waiting.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (texto.equals(spinner.getAdapter().getItem(i))) return true;
        }
        return false;
    }

    private static void escribir(Activity activity, int id, String texto) {
        AppStart.campo(activity, id).setText(texto);
    }

    /** Waits for the reply's dialog holding the text and returns it. */
    private static Dialog dialogoCon(String texto) throws InterruptedException {
        // The wait checks that a dialog exists before reading its texts, since no dialog may have
        // been shown yet.
        AppStart.esperar(() -> ShadowDialog.getLatestDialog() != null && AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(texto));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.textos(dialogo.getWindow().getDecorView()).contains(texto));
        return dialogo;
    }

    /** Runs the upload service the screen started (Robolectric does not run started services) until n photos arrived. */
    private void subirFoto(String foto) throws InterruptedException {
        // Idling the main looper first runs pending work, so the service start requested after
        // Aceptar has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pedido;
        // Other started services are skipped until the intent aimed at ServiceUploadFoto is found.
        do {
            pedido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ServiceUploadFoto.class.getName().equals(pedido.getComponent().getClassName()));
        // The service is built with that same intent so it gets the extras the screen passed. It
        // is created and sent one start command with flags 0 and start id 1.
        Robolectric.buildService(ServiceUploadFoto.class, pedido).create().startCommand(0, 1);
        // The upload runs in the background, so the test waits until the backend holds the photo
        // under the name sent in the round.
        AppStart.esperar(() -> backend.imagenes.containsKey(foto));
    }
}
