/*
 * Drives the escort screens under Robolectric against a backend object that is created before each
 * test and stopped after it. Each test checks what the backend recorded (acompanamientos,
 * imagenes, sesiones) and what the app left on the device: initacom.json in the cache and rows in
 * the offline databases. Tests reach the screens through AppStart.menu with guarda1/clave15 and a
 * drawer entry, then act as a user would: spinner picks, typing, photos, a signature and dialog
 * buttons. The helpers at the bottom wrap the dialog handshake (responder, dialogoTras, aceptar)
 * and let the main looper run until RecyclerView rows are laid out (filas, fila).
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDNovedades;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.NovedadesPojo;
import com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.View.ActivityInspeccion;
import androidx.recyclerview.widget.RecyclerView;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.View.ActivityAcompanamiento;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.View.ActivityFinalizarAcompanamiento;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** Escorts (drawer entry Acompañamiento): start, incidents, finish with a signature, cancel; and the Inspección entry. */
@RunWith(RobolectricTestRunner.class)
public class AcompanamientoTest {

    /**
     * A new instance for every test keeps recorded escorts, images and sessions from leaking
     * between tests.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        // Runs after every test, including tests that already stopped the backend to cut the
        // connection.
        backend.stop();
    }

    @Test
    public void iniciarEnviaElAcompanamientoConEmpaquesYNovedadYAbreElFinal() throws Exception {
        Activity acom = acompanamiento();
        elegir(acom, R.id.idSpinnerCliente, "Conjunto Los Pinos");
        elegir(acom, R.id.idSpinnerTipoAcom, "Escolta vehicular");
        escribir(acom.findViewById(R.id.idEditTextFuncionarioIq), "Carlos Ruiz");
        empaque(acom, "Tulas", "DOC-001", 2);
        acom.findViewById(R.id.idRadioButtonYes).performClick();
        escribir(acom.findViewById(R.id.idEditTextObservaciones), "Bolsa rota");
        acom.findViewById(R.id.idBtnCamObs).performClick();
        AppStart.fotografiar(acom);

        // responder clicks Iniciar, waits for the dialog the click brings up, accepts it and
        // returns that dialog's message.
        assertEquals("Acompañamiento iniciado", responder(() -> acom.findViewById(R.id.idBtnIniciar).performClick()));
        Activity fin = AppStart.siguiente(acom);

        assertTrue(fin instanceof ActivityFinalizarAcompanamiento);
        // Exactly one start may reach the backend, so a duplicate send fails this check.
        assertEquals(1, backend.acompanamientos.size());
        JsonObject a = backend.acompanamientos.get(0);
        assertEquals(15, a.get("idUserApp").getAsInt());
        assertEquals(4, a.get("idCliente").getAsInt());
        assertEquals(2, a.get("idTipoAcom").getAsInt());
        assertEquals("Carlos Ruiz", a.get("nombreFuncionario").getAsString());
        // Choosing the Yes radio button is sent as textNovedad "Si", and the typed observation is
        // sent in textObservacion.
        assertEquals("Si", a.get("textNovedad").getAsString());
        assertEquals("Bolsa rota", a.get("textObservacion").getAsString());
        JsonObject e = a.getAsJsonArray("listaEmpaque").get(0).getAsJsonObject();
        assertEquals("Tulas", e.get("tipoEmpaque").getAsString());
        assertEquals("DOC-001", e.get("numDocumento").getAsString());
        // The two photos taken in the package dialog become two entries in listaFotosEmpaque. The
        // single observation photo goes in listFotosObs.
        assertEquals(2, e.getAsJsonArray("listaFotosEmpaque").size());
        assertEquals(1, a.getAsJsonArray("listFotosObs").size());
        List<String> fotos = new ArrayList<>();
        for (JsonElement f : e.getAsJsonArray("listaFotosEmpaque")) fotos.add(f.getAsJsonObject().get("fotoNombre").getAsString());
        fotos.add(a.getAsJsonArray("listFotosObs").get(0).getAsJsonObject().get("fotoNombre").getAsString());
        // The images reach backend.imagenes separately from the JSON, so the test waits until
        // every photo name listed in the start payload has arrived. The assert after the wait
        // prints the names actually received if the wait ended without them.
        AppStart.esperar(() -> backend.imagenes.keySet().containsAll(fotos));
        assertTrue(backend.imagenes.keySet().toString(), backend.imagenes.keySet().containsAll(fotos));
        // initacom.json in the cache marks an escort in progress. Later tests check that finishing
        // or cancelling deletes it.
        assertTrue(new File(fin.getCacheDir(), "initacom.json").exists());
    }

    @Test
    public void empaqueSeMuestraSusFotosSeVenYSeQuitaConPulsacionLarga() throws Exception {
        Activity acom = acompanamiento();
        empaque(acom, "Sobre", "SB-77", 1);
        RecyclerView lista = acom.findViewById(R.id.idRecyclerViewEmpaques);
        // Waits until the adapter holds one package and its row is laid out.
        filas(lista, 1);
        assertTrue(textosDeFilas(lista).containsAll(Arrays.asList("Sobre", "SB-77")));

        // The photo button opens a dialog with its own list of the package's photos, labelled
        // starting at "Foto # 1".
        fila(lista, 0).findViewById(R.id.idBtnSeePhoto).performClick();
        Dialog fotos = ShadowDialog.getLatestDialog();
        filas(fotos.findViewById(R.id.idRecyclerViewFotosEmpaque), 1);
        assertTrue(AppStart.textos(fotos.getWindow().getDecorView()).contains("Foto # 1"));
        fotos.dismiss();

        // A long press on the package card asks for confirmation. After aceptar, both the visible
        // list and the adapter must be empty.
        fila(lista, 0).findViewById(R.id.idCardviewEmpaque).performLongClick();
        aceptar();
        filas(lista, 0);
        assertEquals(0, lista.getAdapter().getItemCount());
    }

    @Test
    public void abrirLaAppOElMenuConUnAcompanamientoEnCursoLlevaAlFinalConSusDatosYElCronometro() throws Exception {
        ActivityController<ActivityFinalizarAcompanamiento> primero = iniciado();
        // Captures the date and start time the backend received, because the reopened finish
        // screen must show those same values.
        String inicio = backend.acompanamientos.get(0).get("fecha").getAsString();
        String hora = backend.acompanamientos.get(0).get("horaInicio").getAsString();
        // Taking the first finish screen through pause, stop and destroy ends it, so reabrir
        // starts from a fresh launch.
        primero.pause().stop().destroy();

        Activity fin = reabrir();

        assertTrue(fin instanceof ActivityFinalizarAcompanamiento);
        // The screen shows only the date part of fecha, meaning the text before the first space.
        assertEquals(inicio.split(" ")[0], texto(fin, R.id.idTextviewFecha));
        assertEquals(hora, texto(fin, R.id.idTextviewHora));
        assertEquals("Centro Empresarial Norte", texto(fin, R.id.idTextviewCliente));
        assertEquals("Escolta a pie", texto(fin, R.id.idTextviewTipoAcom));
        String antes = texto(fin, R.id.idTimeTranscurrrido);
        fin.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // the window manager shows the window
        // Advancing the main looper three seconds lets the elapsed-time counter tick, so its text
        // must differ from the value read before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(antes, texto(fin, R.id.idTimeTranscurrrido));
    }

    @Test
    public void novedadConFotoSeEnviaSeListaYLaSiguienteSinFotoVaSinFoto() throws Exception {
        ActivityFinalizarAcompanamiento fin = iniciado().get();
        escribir(fin.findViewById(R.id.idEditTextObservacionesFinAcom), "Puerta abierta");
        fin.findViewById(R.id.idBtnCamObsFinAcom).performClick();
        AppStart.fotografiar(fin);
        // novedad presses the add button and accepts two dialogs in turn: the registration answer,
        // then the photo upload answer.
        novedad(fin);
        otroSegundo();
        escribir(fin.findViewById(R.id.idEditTextObservacionesFinAcom), "Vehículo sospechoso");
        novedad(fin);

        JsonArray novedades = backend.acompanamientos.get(0).getAsJsonArray("novedades");
        assertEquals(2, novedades.size());
        JsonObject primera = novedades.get(0).getAsJsonObject();
        assertEquals("Puerta abierta", primera.get("observacion").getAsString());
        String foto = primera.get("fotoNombre").getAsString();
        // The photo name must be pic_, then today's date as yyyyMMdd, then six more digits and
        // .jpg. The date is taken from the test machine's clock.
        assertTrue(foto, foto.matches("pic_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "\\d{6}\\.jpg"));
        AppStart.esperar(() -> backend.imagenes.containsKey(foto));
        assertTrue(backend.imagenes.containsKey(foto));
        // An incident added without a photo after one that had a photo is sent with the literal
        // name "sinFoto", so the earlier photo does not carry over.
        assertEquals("sinFoto", novedades.get(1).getAsJsonObject().get("fotoNombre").getAsString());
        RecyclerView lista = fin.findViewById(R.id.idRecyclerViewNovedades);
        filas(lista, 2);
        assertTrue(textosDeFilas(lista).containsAll(Arrays.asList("Puerta abierta", "Vehículo sospechoso")));
    }

    @Test
    public void novedadesSeConservanAlReabrirYSeQuitanConPulsacionLarga() throws Exception {
        ActivityController<ActivityFinalizarAcompanamiento> primero = iniciado();
        String inicio = backend.acompanamientos.get(0).get("fecha").getAsString();
        escribir(primero.get().findViewById(R.id.idEditTextObservacionesFinAcom), "Puerta abierta");
        novedad(primero.get());
        otroSegundo();
        escribir(primero.get().findViewById(R.id.idEditTextObservacionesFinAcom), "Luz apagada");
        novedad(primero.get());
        primero.pause().stop().destroy();

        Activity fin = reabrir();
        RecyclerView lista = fin.findViewById(R.id.idRecyclerViewNovedades);
        filas(lista, 2);
        assertTrue(textosDeFilas(lista).containsAll(Arrays.asList("Puerta abierta", "Luz apagada")));

        // A long press on the second row's card asks to delete that incident. After aceptar, one
        // row must remain.
        fila(lista, 1).findViewById(R.id.cardImagen1).performLongClick();
        aceptar();
        filas(lista, 1);
        List<String> guardadas = new ArrayList<>();
        // Querying BDNovedades with user 15 and the start fecha must return only the remaining
        // incident. This shows the deletion reached the local database and not just the list.
        for (NovedadesPojo n : new BDNovedades(fin).getDataNovedades(15, inicio)) guardadas.add(n.getObservacion());
        assertEquals(Arrays.asList("Puerta abierta"), guardadas);
    }

    @Test
    public void finalizarConFirmaLaSubeEnviaElFinLimpiaYVuelveAlMenu() throws Exception {
        ActivityFinalizarAcompanamiento fin = iniciado().get();
        fin.findViewById(R.id.idBtnFirmar).performClick();
        // Running the looper first lets the signature dialog appear before getLatestDialog looks
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog firma = ShadowDialog.getLatestDialog();
        // AppStart.firmar draws on the pad so that save has a signature to store.
        AppStart.firmar(firma.findViewById(R.id.signature_pad));

        assertEquals("Acompañamiento finalizado", responder(() -> firma.findViewById(R.id.save_button).performClick()));
        Activity menu = AppStart.siguiente(fin);

        assertTrue(menu instanceof ActivityMainMenu);
        JsonObject cierre = backend.acompanamientos.get(0).getAsJsonObject("fin");
        assertNotNull(cierre);
        String archivo = cierre.get("firma").getAsString();
        // The signature file name must be Signature_ followed by one or more digits and .jpg.
        assertTrue(archivo, archivo.matches("Signature_\\d+\\.jpg"));
        // The elapsed time needs one or more hour digits followed by two-digit minutes and
        // seconds. For example, 0:00:05 and 12:30:00 both match.
        assertTrue(cierre.get("tiempoTrasncurrido").getAsString().matches("\\d+:\\d\\d:\\d\\d"));
        // No incidents were added in this test, and the finish is expected to report 0 for them.
        assertEquals(0, cierre.get("estadoNovedadFinAcom").getAsInt());
        AppStart.esperar(() -> backend.imagenes.containsKey(archivo));
        assertTrue(backend.imagenes.containsKey(archivo));
        assertFalse(new File(fin.getCacheDir(), "initacom.json").exists());
        // getBoolean defaults to true here, so a missing GPSTRACKING key fails the check just as a
        // stored true would.
        assertFalse(fin.getSharedPreferences(fin.getPackageName() + "_preferences", 0).getBoolean("GPSTRACKING", true));
    }

    @Test
    public void cancelarEnLineaLoBorraEnElServidorYVuelveAlMenu() throws Exception {
        ActivityFinalizarAcompanamiento fin = iniciado().get();
        // Back on the finish screen asks whether to cancel. responder accepts that question and
        // returns the message of the dialog that follows.
        fin.onBackPressed();
        assertEquals("Acompañamiento eliminado", responder(AcompanamientoTest::aceptar));
        Activity menu = AppStart.siguiente(fin);

        assertTrue(menu instanceof ActivityMainMenu);
        // An empty list shows the backend removed the escort it had recorded.
        assertTrue(backend.acompanamientos.isEmpty());
        assertFalse(new File(fin.getCacheDir(), "initacom.json").exists());
    }

    @Test
    public void cancelarEnLineaSinRespuestaDelServidorLoAvisaYConservaElAcompanamiento() throws Exception {
        ActivityFinalizarAcompanamiento fin = iniciado().get();
        // Stopping the backend before back is pressed makes the cancel request fail. The screen
        // must then show StringConfig.errorConexion and keep both itself and initacom.json.
        backend.stop();
        fin.onBackPressed();
        assertEquals(StringConfig.errorConexion, responder(AcompanamientoTest::aceptar));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(fin.isFinishing());
        assertTrue(new File(fin.getCacheDir(), "initacom.json").exists());
    }

    @Test
    public void inspeccionAbreSuPantallaSinCerrarLaApp() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        Activity inspeccion = AppStart.modulo(menu, R.id.navInspeccion);
        assertTrue(inspeccion instanceof ActivityInspeccion);
        // isFinishing false shows that opening Inspección does not close the activity it lands on.
        assertFalse(inspeccion.isFinishing());
    }

    @Test
    public void iniciarSinLosCamposObligatoriosLosPideYNoEnvia() throws Exception {
        Activity acom = acompanamiento();
        acom.findViewById(R.id.idBtnIniciar).performClick();
        // All missing-field messages appear in one dialog. Its texts are joined with newlines so
        // contains can find each message.
        String faltan = String.join("\n", AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        for (String campo : new String[]{"Campo Cliente Vacio", "Campo Tipo de Acompañamiento Vacio", "Campo Funcionario Vacio", "Seleccione una Novedad"}) {
            assertTrue(faltan, faltan.contains(campo));
        }
        // rechazo presses Aceptar on that dialog before the form is filled in.
        rechazo();

        elegir(acom, R.id.idSpinnerCliente, "Centro Empresarial Norte");
        elegir(acom, R.id.idSpinnerTipoAcom, "Escolta a pie");
        escribir(acom.findViewById(R.id.idEditTextFuncionarioIq), "Carlos Ruiz");
        acom.findViewById(R.id.idRadioButtonYes).performClick();
        escribir(acom.findViewById(R.id.idEditTextObservaciones), "Sello roto");
        acom.findViewById(R.id.idBtnIniciar).performClick();
        faltan = String.join("\n", AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Choosing Yes with an observation but no photo leaves only the photo complaint. The
        // client message is gone because a client is now picked.
        assertTrue(faltan, faltan.contains("Foto Observaciones Vacia"));
        assertFalse(faltan, faltan.contains("Campo Cliente Vacio"));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.acompanamientos.isEmpty());
        // After the refusals nothing has been sent, and Iniciar is still enabled.
        assertTrue(acom.findViewById(R.id.idBtnIniciar).isEnabled());

        // Filled in, a start the server refuses shows its message and stays, ready to be sent again.
        acom.findViewById(R.id.idRadioButtonNo).performClick();
        // Emptying sesiones is what makes the backend answer with the no-session message checked
        // on the next line.
        backend.sesiones.clear();
        assertEquals("No hay una sesión abierta para este usuario", responder(() -> acom.findViewById(R.id.idBtnIniciar).performClick()));
        assertFalse(acom.isFinishing());
        assertTrue(acom.findViewById(R.id.idBtnIniciar).isEnabled());
    }

    @Test
    public void empaqueRechazaDocumentoRepetidoOLargoYSinFoto() throws Exception {
        Activity acom = acompanamiento();
        empaque(acom, "Bolsas", "DOC-1", 1);
        // The second package reuses DOC-1 and must be refused as already registered. The package
        // dialog stays open afterwards.
        empaque(acom, "Cajas", "DOC-1", 1);
        assertTrue(rechazo().contains("Num. Documento ya registrado"));
        Dialog dialogo = paquete();
        // The first value has 25 characters and is refused; the second has 24 and is accepted,
        // which closes the dialog. So the limit is 24.
        escribir(dialogo.findViewById(R.id.idEditTextNumDocumento), "1234567890123456789012345");
        dialogo.findViewById(R.id.idBtnAceptar).performClick();
        assertTrue(rechazo().contains("Num. Documento Excede el número de caracteres"));
        escribir(dialogo.findViewById(R.id.idEditTextNumDocumento), "123456789012345678901234");
        dialogo.findViewById(R.id.idBtnAceptar).performClick();
        assertFalse(dialogo.isShowing());

        // A package with zero photos is refused.
        empaque(acom, "Sobre", "DOC-3", 0);
        assertTrue(rechazo().contains("Fotos Emapaque Vacio"));
        // Only DOC-1 and the 24-character package were added. The duplicate and the package
        // without photos were not.
        assertEquals(2, ((RecyclerView) acom.findViewById(R.id.idRecyclerViewEmpaques)).getAdapter().getItemCount());
    }

    @Test
    public void novedadSinObservacionSeRechazaSinPedirFotoYLaSiguienteVaSinFoto() throws Exception {
        ActivityFinalizarAcompanamiento fin = iniciado().get();
        // The camera button with an empty observation must refuse. The loop below drains every
        // started-for-result intent and fails if any of them is an image capture.
        fin.findViewById(R.id.idBtnCamObsFinAcom).performClick();
        assertTrue(rechazo().contains("Primero Ingrese Observaciones"));
        ShadowActivity.IntentForResult pedido;
        while ((pedido = shadowOf(fin).getNextStartedActivityForResult()) != null) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        }
        fin.findViewById(R.id.idAnadirNovedad).performClick();
        // Adding an incident with an empty observation gives "Campo Observaciones Vacio".
        assertTrue(rechazo().contains("Campo Observaciones Vacio"));

        escribir(fin.findViewById(R.id.idEditTextObservacionesFinAcom), "Ronda sin novedad");
        novedad(fin);
        JsonObject n = backend.acompanamientos.get(0).getAsJsonArray("novedades").get(0).getAsJsonObject();
        // The earlier refused camera press leaves no photo behind, so this incident is sent as
        // sinFoto.
        assertEquals("sinFoto", n.get("fotoNombre").getAsString());
    }

    @Test
    public void sinConexionIniciaOfflineUnaVezYCancelarBorraLoLocal() throws Exception {
        Activity acom = acompanamiento();
        elegir(acom, R.id.idSpinnerCliente, "Centro Empresarial Norte");
        elegir(acom, R.id.idSpinnerTipoAcom, "Escolta a pie");
        escribir(acom.findViewById(R.id.idEditTextFuncionarioIq), "Carlos Ruiz");
        acom.findViewById(R.id.idRadioButtonNo).performClick();
        // The backend is stopped before Iniciar, so the start cannot reach it. The resulting
        // message must end with "Registro Offline Activado".
        backend.stop();
        int dialogos = ShadowDialog.getShownDialogs().size();
        assertTrue(responder(() -> acom.findViewById(R.id.idBtnIniciar).performClick()).endsWith("Registro Offline Activado"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one new dialog appears after the looper runs, so the offline notice is shown
        // only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size() - dialogos);
        File initacom = new File(acom.getCacheDir(), "initacom.json");
        // fecha is read from initacom.json because it is the key of the local visit row.
        String inicio = new JSONObject(new String(Files.readAllBytes(initacom.toPath()), StandardCharsets.UTF_8)).getString("fecha");
        BDVisitasOffiline visitas = new BDVisitasOffiline(acom);
        // The offline start stored exactly one BDVisitasOffiline row for user "15", name
        // "Acompanamiento" and that fecha.
        assertEquals(1, visitas.getDataVisitaAcom("15", "Acompanamiento", inicio).size());

        ActivityFinalizarAcompanamiento fin = abrirFin(acom).get();
        escribir(fin.findViewById(R.id.idEditTextObservacionesFinAcom), "Vía cerrada");
        fin.findViewById(R.id.idBtnCamObsFinAcom).performClick();
        AppStart.fotografiar(fin);
        novedad(fin);
        // The incident photo taken offline is stored in BDFotosOffline under
        // Novedades_Acompanamiento and carries the id of its visit.
        AppStart.esperar(() -> !new BDFotosOffline(fin).getDataAllFotosOffline("15").isEmpty());
        FotosPendietesPojo foto = new BDFotosOffline(fin).getDataAllFotosOffline("15").get(0);
        assertEquals("Novedades_Acompanamiento", foto.getNombreVisita());
        assertEquals(1, new BDFotosOffline(fin).getDataAllFotosByIdVisita("15", foto.getIdVisita(), "Novedades_Acompanamiento").size());

        // Clearing the active network and sending CONNECTIVITY_ACTION lets the screen see that
        // there is no network. The asserts after cancelling then check that the local row and
        // initacom.json are gone.
        shadowOf((ConnectivityManager) fin.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fin.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        fin.onBackPressed();
        aceptar();
        Activity menu = AppStart.siguiente(fin);

        assertTrue(menu instanceof ActivityMainMenu);
        assertTrue(visitas.getDataVisitaAcom("15", "Acompanamiento", inicio).isEmpty());
        assertFalse(initacom.exists());
    }

    // ---- shared steps ----

    private ActivityAcompanamiento acompanamiento() throws InterruptedException {
        // Each call opens the menu again through AppStart.menu, then the Acompañamiento drawer
        // entry. The cast fails if that entry opens a different screen.
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        return (ActivityAcompanamiento) AppStart.modulo(menu, R.id.navAcompañamiento);
    }

    /** Taps the spinner and picks the item from its list. */
    private static void elegir(Activity a, int spinner, String item) {
        a.findViewById(spinner).performClick();
        // The spinner's choices are shown in a framework AlertDialog. Items are matched with
        // equals against item, so the label must match exactly; if none matches, an AssertionError
        // names the missing label.
        android.app.AlertDialog lista = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < lista.getListView().getCount(); i++) {
            if (item.equals(lista.getListView().getItemAtPosition(i))) {
                shadowOf(lista).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void escribir(View campo, String texto) {
        // Accepts either a TextInputLayout or the EditText itself, and writes into the inner
        // EditText when given a layout.
        EditText e = campo instanceof TextInputLayout ? ((TextInputLayout) campo).getEditText() : (EditText) campo;
        e.setText(texto);
    }

    /** Adds a package through its dialog: type, document number and photos, then Aceptar. */
    private static void empaque(Activity acom, String tipo, String documento, int fotos) throws Exception {
        acom.findViewById(R.id.idBtnAddEmpaque).performClick();
        // Running the looper lets the package dialog show before paquete searches for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = paquete();
        // A null tipo leaves the package type unpicked.
        if (tipo != null) AppStart.pulsar(d.getWindow().getDecorView(), tipo);
        escribir(d.findViewById(R.id.idEditTextNumDocumento), documento);
        for (int i = 0; i < fotos; i++) {
            d.findViewById(R.id.idBtnCam).performClick();
            AppStart.fotografiar(acom);
            // Waiting for the next second between shots gives each photo its own time-based name.
            otroSegundo();
        }
        d.findViewById(R.id.idBtnAceptar).performClick();
    }

    /** The package dialog on screen (the latest AlertDialog holding the document field). */
    private static Dialog paquete() {
        // Walks the shown dialogs from newest to oldest and returns the first one still showing
        // with the document field. This skips later refusal or photo dialogs stacked above it.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(R.id.idEditTextNumDocumento) != null) return d;
        }
        throw new AssertionError("no package dialog");
    }

    /** The text of the refusal on screen (the latest dialog), which its Aceptar then closes. */
    private static String rechazo() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog is not showing, so a refusal that never appeared is caught
        // here.
        assertTrue(d.isShowing());
        String texto = String.join("\n", AppStart.textos(d.getWindow().getDecorView()));
        // pulsar reports whether it found and pressed a view with the text Aceptar.
        assertTrue(AppStart.pulsar(d.getWindow().getDecorView(), "Aceptar"));
        shadowOf(Looper.getMainLooper()).idle();
        return texto;
    }

    /** Photo names carry the time to the second (pic_yyyyMMddHHmmss): waits until the clock has moved on to the next one, as a person taking photos would. */
    private static void otroSegundo() throws InterruptedException {
        // Integer division truncates to whole seconds: 12345678 ms gives 12345, and the wait ends
        // once the clock reaches second 12346.
        long segundo = System.currentTimeMillis() / 1000;
        AppStart.esperar(() -> System.currentTimeMillis() / 1000 > segundo);
    }

    /** Starts an escort with the fewest fields (client, type, Funcionario, no novelty) and returns the finish screen it opens. */
    private ActivityController<ActivityFinalizarAcompanamiento> iniciado() throws InterruptedException {
        Activity acom = acompanamiento();
        elegir(acom, R.id.idSpinnerCliente, "Centro Empresarial Norte");
        elegir(acom, R.id.idSpinnerTipoAcom, "Escolta a pie");
        escribir(acom.findViewById(R.id.idEditTextFuncionarioIq), "Carlos Ruiz");
        acom.findViewById(R.id.idRadioButtonNo).performClick();
        // The start dialog's message is ignored here. Only the finish screen it opens matters.
        responder(() -> acom.findViewById(R.id.idBtnIniciar).performClick());
        return abrirFin(acom);
    }

    /** Starts the finish screen the activity asked for, keeping its controller so a test can play the system's end of it. */
    private static ActivityController<ActivityFinalizarAcompanamiento> abrirFin(Activity from) {
        // Running the looper first lets the start screen issue its startActivity before the intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = AppStart.abierta(from);
        // AppStart.abierta returns the intent the activity started, which must target the finish
        // screen.
        assertEquals(ActivityFinalizarAcompanamiento.class.getName(), next.getComponent().getClassName());
        // Removes that intent from the shadow's queue so later lookups on this activity do not see
        // it again.
        shadowOf(from).getNextStartedActivity();
        // setup drives the new activity through its lifecycle up to resumed and visible, using the
        // exact intent the start screen built.
        ActivityController<ActivityFinalizarAcompanamiento> c = Robolectric.buildActivity(ActivityFinalizarAcompanamiento.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Opens the app again (a new process, the session kept) and follows the screens it opens to the last one. */
    private Activity reabrir() throws InterruptedException {
        // Launches the app again against the same backend. The loop then follows every screen
        // opened in turn until one opens nothing more.
        Activity a = AppStart.arrancar(backend);
        while (AppStart.abierta(a) != null) a = AppStart.siguiente(a);
        return a;
    }

    /** Adds the incident typed: Aceptar on the server's answer, then on the photo upload's. */
    private static void novedad(Activity fin) throws InterruptedException {
        // Records the newest dialog before the click so dialogoTras waits for a different one.
        Dialog antes = ShadowDialog.getLatestDialog();
        fin.findViewById(R.id.idAnadirNovedad).performClick();
        Dialog registro = dialogoTras(antes);
        aceptar(registro);
        // The second dialog is the one that appears after the registration answer is accepted.
        aceptar(dialogoTras(registro));
    }

    /** Does the action, waits for the answer's dialog, presses its Aceptar and returns its message. */
    private static String responder(Runnable accion) throws InterruptedException {
        Dialog antes = ShadowDialog.getLatestDialog();
        accion.run();
        Dialog d = dialogoTras(antes);
        // android.R.id.message is the message TextView of a standard AlertDialog.
        String mensaje = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        aceptar(d);
        return mensaje;
    }

    /** Waits until a dialog other than the given one shows, and returns it. */
    private static Dialog dialogoTras(Dialog antes) throws InterruptedException {
        // Compares by reference and also requires isShowing, so a new dialog that is created but
        // not yet shown is not taken.
        AppStart.esperar(() -> ShadowDialog.getLatestDialog() != antes && ShadowDialog.getLatestDialog().isShowing());
        // Checked again after the wait, so a wait that ended without a new dialog fails here.
        assertTrue(ShadowDialog.getLatestDialog() != antes);
        return ShadowDialog.getLatestDialog();
    }

    /** Lets frames pass (layout runs on them) until the list holds that many rows. */
    private static void filas(RecyclerView lista, int n) throws InterruptedException {
        AppStart.esperar(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Needs n items in the adapter and exactly min(n, 1) laid-out children: none for an
            // empty list, one otherwise. For example, n = 2 waits for 2 items with 1 child.
            return lista.getAdapter().getItemCount() == n && lista.getChildCount() == Math.min(n, 1);
        });
        assertEquals(n, lista.getAdapter().getItemCount());
    }

    /** Scrolls the list to the row and returns its view. */
    private static View fila(RecyclerView lista, int i) {
        // Scrolls, then runs the looper for 50 ms so the row's holder exists. If the row is still
        // not laid out, findViewHolderForAdapterPosition returns null and itemView throws.
        lista.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return lista.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts of every row of the list. */
    private static List<String> textosDeFilas(RecyclerView lista) {
        List<String> out = new ArrayList<>();
        // Scrolls to each row in turn, because fila reads text only from a row that has a holder.
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) out.addAll(AppStart.textos(fila(lista, i)));
        return out;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the latest dialog. */
    private static void aceptar() {
        aceptar(ShadowDialog.getLatestDialog());
    }

    private static void aceptar(Dialog d) {
        // Handles both the AppCompat and the framework AlertDialog. Any other Dialog type throws
        // ClassCastException.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Running the looper after the click lets the button's effects finish before the test
        // continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
