/*
 * Exercises the utility bills desk end to end under Robolectric, against a new StandInBackend for
 * each test. Each test logs in, opens ActivityServiciosPublicos from the menu and drives its
 * Recibe and Entregas pages by touch through the private helpers: typing and leaving the invoice
 * field, filling the form, picking a recipient, signing and sending. Assertions then read back
 * what the backend recorded: request headers in received, stored bills in recibos, sessions in
 * sesiones and uploads in imagenes. Most steps wait for the loader or a result dialog before
 * asserting, because the screen only changes once a reply comes back.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Fragment.FragmentEntregas;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Fragment.FragmentRecibe;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.View.ActivityServiciosPublicos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** The utility bills desk: validate the invoice number, register a received bill, deliver bills with the recipient's signature. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiciosPublicosTest {

    /**
     * Holds the requests, bills, sessions and uploaded images that the assertions read; it is
     * replaced before every test.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps changes a test makes, such as added bills or a removed
        // session, out of the next test.
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        // The last test also calls stop() itself partway through, before this runs.
        backend.stop();
    }

    /** Logs in, opens the drawer entry and lets the network report itself (the desk acts only after that). */
    private ActivityServiciosPublicos abrir() throws InterruptedException {
        // This login is the user whose records show registradoPor "15" and whose session sits
        // under key "15" in backend.sesiones in the tests below.
        Activity a = AppStart.modulo(AppStart.menu(backend, "guarda1", "clave15"), R.id.navServiciosPublicos);
        // The activity itself is the failure message, so a wrong screen shows which one opened.
        assertTrue(String.valueOf(a), a instanceof ActivityServiciosPublicos);
        AppStart.red(a, true);
        return (ActivityServiciosPublicos) a;
    }

    private static View recibe(FragmentActivity a) {
        // Recibe is reached without tapping a tab, unlike entregas().
        return AppStart.pagina(a, FragmentRecibe.class);
    }

    /** Taps the Entregas tab and returns its page. */
    private static View entregas(FragmentActivity a) {
        return AppStart.pestaña(a, "Entregas", 1, FragmentEntregas.class);
    }

    /** Types the invoice number and moves on to the contract field, as a finger would; waits for the check, if one was asked. */
    private int factura(View p, String numero) throws InterruptedException {
        // Counts ValidarNumFactura requests before typing, so the return value covers only the
        // checks this call caused; with 5 before and 6 after it returns 1.
        int antes = consultas("ValidarNumFactura");
        AppStart.campo(p, R.id.idEditTextNumFactura).requestFocus();
        AppStart.campo(p, R.id.idEditTextNumFactura).setText(numero);
        // Robolectric's activity reports as current focus only what it is told (the device tracks it itself).
        shadowOf((Activity) p.getContext()).setCurrentFocus(AppStart.campo(p, R.id.idEditTextNumContrato));
        // Leaving the invoice field is what starts the check; setting its text alone is not
        // expected to send anything.
        AppStart.campo(p, R.id.idEditTextNumContrato).requestFocus();
        // Only numbers of 7 or more characters are checked, so a shorter one skips the wait rather
        // than waiting for a request that never comes; "FAC12" (5 characters) returns 0 at once.
        if (numero.length() >= 7) AppStart.esperar(() -> consultas("ValidarNumFactura") > antes && !cargando());
        // Drains the main looper so the toast, error flag or dialog caused by the check has been
        // posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return consultas("ValidarNumFactura") - antes;
    }

    /** A loader is up. */
    private static boolean cargando() {
        // Every dialog shown so far is scanned, not only the latest, so a loader lying under a
        // later dialog still counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppStart.textos(d.getWindow().getDecorView()).contains("Cargando…")) return true;
        }
        return false;
    }

    private static boolean tocable(Activity a) {
        // The tests expect this flag to be set while a registration is pending and cleared once
        // any reply, success or refusal, has arrived.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    private int consultas(String accion) {
        int n = 0;
        // Requests come in while the test runs, so the list is walked under the backend's lock;
        // the same lock is used in de().
        synchronized (backend) {
            for (JsonObject r : backend.received) {
                // Entries without a headers object or an Accion header are skipped, so other kinds
                // of request do not break the count.
                if (r.has("headers") && r.getAsJsonObject("headers").has("Accion") && r.getAsJsonObject("headers").get("Accion").getAsString().equals(accion)) n++;
            }
        }
        return n;
    }

    private List<JsonObject> de(String idDestinatario) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend) {
            // Matches the recipient id as a string; below, "1" holds the bills registered for
            // Apartamento 101 and "2" those delivered to Apartamento 202.
            for (JsonObject r : backend.recibos) if (r.get("idDestinatario").getAsString().equals(idDestinatario)) out.add(r);
        }
        return out;
    }

    /** Picks the recipient on the Entregas tab and waits until the loader closes. */
    private static RecyclerView cargar(View pagina, String destinatario) throws InterruptedException {
        AppStart.elegir(pagina.findViewById(R.id.idSpinnerRemitente), destinatario);
        // The list is read only after the loader closes, so its item count is the reply for this
        // recipient; the last test expects the loader to close even when the server is down.
        AppStart.esperar(() -> !cargando());
        return pagina.findViewById(R.id.idRecyclerViewRecibosEntregar);
    }

    /** Taps Entregar, signs on the pad of the dialog it opens and saves; waits for the reply and returns the signature's file name posted. */
    private String firmarYEnviar(View pagina) throws InterruptedException {
        // Counts earlier delivery posts, so the wait below ends on this send's reply and not on an
        // earlier one.
        int antes = AppStart.posts(backend, "RegistroSPEntrega");
        pagina.findViewById(R.id.idBtnEnviarEntrega).performClick();
        // Entregar must have opened the signature dialog, since the latest dialog shown is read
        // here.
        View firma = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.firmar(firma.findViewById(R.id.signature_pad));
        firma.findViewById(R.id.save_button).performClick();
        // Waits for both the post and a result dialog, because success or a server refusal is
        // reported in a dialog after the reply.
        AppStart.esperar(() -> AppStart.posts(backend, "RegistroSPEntrega") > antes && !AppStart.textosDialogo().isEmpty());
        // The name is taken from the last request body, so after a refused first try it is the
        // name from this send.
        return backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("body").get("firma").getAsString();
    }

    /** Fills the whole Recibe form for Apartamento 101, with a next date, and returns the dates chosen. */
    private String[] llenar(View p, String numero) throws InterruptedException {
        AppStart.elegir(p.findViewById(R.id.idSpinnerRemitente), "Apartamento 101");
        factura(p, numero);
        AppStart.campo(p, R.id.idEditTextNumContrato).setText("CT-9000");
        // The rising offsets 5, 10 and 40 meet the order the form checks (payment, then suspension
        // notice, then next date); the last test breaks that order with 2 and with 12.
        String pago = AppStart.fecha(p, R.id.idBtnPagoOportuno, 5);
        String aviso = AppStart.fecha(p, R.id.idBtnAvisoSuspencion, 10);
        String proxima = AppStart.fecha(p, R.id.idBtnProximaFecha, 40);
        AppStart.campo(p, R.id.idEditTextEntregadoPor).setText("Gas Natural");
        return new String[]{pago, aviso, proxima};
    }

    @Test
    public void numeroDeFacturaRepetidoOCortoSeRechazaAlDejarElCampo() throws Exception {
        ActivityServiciosPublicos a = abrir();
        View p = recibe(a);

        // "FAC2024001" is already on record as the first Apartamento 202 bill, so exactly one
        // check runs and reports it as repeated.
        assertEquals(1, factura(p, "FAC2024001"));
        // The number is sent in the Numfactura header of the check request.
        assertEquals("FAC2024001", backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("headers").get("Numfactura").getAsString());
        assertTrue(AppStart.dice("Núm. Factura Repetido"));
        AppStart.aceptar();

        // Fewer than 7 characters: no check, the field is emptied and flagged.
        assertEquals(0, factura(p, "FAC12"));
        assertEquals("", AppStart.campo(p, R.id.idEditTextNumFactura).getText().toString());
        assertEquals("Validar Núm Factura.", String.valueOf(((TextInputLayout) p.findViewById(R.id.idEditTextNumFactura)).getError()));
        assertEquals("El Núm. de la Factura debe tener mas de 7 caracteres", ShadowToast.getTextOfLatestToast());

        // A new number passes and lifts the flag.
        assertEquals(1, factura(p, "FAC2030777"));
        assertFalse(AppStart.dice("Núm. Factura Repetido"));
        assertNull(((TextInputLayout) p.findViewById(R.id.idEditTextNumFactura)).getError());
        assertTrue(AppStart.mensajeMostrado(a, "Núm. Factura disponible"));
    }

    @Test
    public void registrarGuardaElReciboConSusFechas() throws Exception {
        ActivityServiciosPublicos a = abrir();
        View p = recibe(a);
        String[] fechas = llenar(p, "FAC2030999");
        Button enviar = p.findViewById(R.id.idBtnEnviarRecibe);
        // The same button object is checked after the click, while the request is still pending.
        enviar.performClick();
        // Nothing is given back before the reply.
        assertFalse(enviar.isEnabled());
        assertFalse(tocable(a));
        // The stored bill is read only once the success dialog is up.
        AppStart.esperar(() -> AppStart.dice("Servicio público registrado"));

        List<JsonObject> guardados = de("1");
        // The newest bill for recipient 1 is taken as the last matching entry.
        JsonObject nuevo = guardados.get(guardados.size() - 1);
        assertEquals("FAC2030999", nuevo.get("numeroFactura").getAsString());
        assertEquals("CT-9000", nuevo.get("numeroContrato").getAsString());
        assertEquals(fechas[0], nuevo.get("pagoOportuno").getAsString());
        assertEquals(fechas[1], nuevo.get("avisoSuspencion").getAsString());
        assertEquals(fechas[2], nuevo.get("proximaFecha").getAsString());
        assertEquals("Gas Natural", nuevo.get("entregadoPor").getAsString());
        // "15" belongs to the user logged in by abrir().
        assertEquals("15", nuevo.get("registradoPor").getAsString());
        // A newly received bill starts undelivered; delivering it later sets entregado.
        assertFalse(nuevo.get("entregado").getAsBoolean());

        AppStart.aceptar();
        // Accepting the success dialog opens a new ActivityServiciosPublicos.
        Activity otra = AppStart.siguiente(a);
        assertTrue(String.valueOf(otra), otra instanceof ActivityServiciosPublicos);
    }

    @Test
    public void entregarMarcaLosRecibosConLaFirmaYLaSube() throws Exception {
        ActivityServiciosPublicos a = abrir();
        View p = entregas(a);
        RecyclerView lista = cargar(p, "Apartamento 202");
        // Apartamento 202 starts with two undelivered bills, and the delivery below ticks both.
        assertEquals(2, lista.getAdapter().getItemCount());
        List<String> primera = AppStart.textos(AppStart.filas(lista).get(0));
        assertTrue(primera.toString(), primera.contains("FAC2024001") && primera.contains("CT-4501"));

        // Every listed bill must be ticked before Entregar goes on; the last test shows one tick
        // out of two being refused.
        AppStart.filas(lista).get(0).findViewById(R.id.idCheckboxSeleccion).performClick();
        AppStart.filas(lista).get(1).findViewById(R.id.idCheckboxSeleccion).performClick();
        AppStart.campo(p, R.id.idEditTextEntregadoa).setText("Rosa Peña");
        String nombre = firmarYEnviar(p);
        assertTrue(AppStart.dice("Entrega registrada"));
        // The posted name has the form Signature_ followed by digits and .jpg.
        assertTrue(nombre, nombre.matches("Signature_\\d+\\.jpg"));
        for (JsonObject r : de("2")) {
            assertTrue(r.get("entregado").getAsBoolean());
            assertEquals("Rosa Peña", r.get("entregadoa").getAsString());
            assertEquals(nombre, r.get("firma").getAsString());
        }
        // The other recipient's bill stays undelivered.
        assertFalse(de("1").get(0).get("entregado").getAsBoolean());

        // Accepting uploads the signature under the posted name; then the desk opens again.
        AppStart.aceptar();
        // The upload happens only after the first dialog is accepted, and a second dialog then
        // reports it.
        AppStart.esperar(() -> backend.imagenes.containsKey(nombre) && !AppStart.textosDialogo().isEmpty());
        byte[] subida = backend.imagenes.get(nombre);
        // The uploaded bytes must decode as a bitmap, not merely be present.
        assertNotNull(BitmapFactory.decodeByteArray(subida, 0, subida.length));
        AppStart.aceptar();
        Activity otra = AppStart.siguiente(a);
        assertTrue(String.valueOf(otra), otra instanceof ActivityServiciosPublicos);
        // The new activity needs the network reported again before the desk acts.
        AppStart.red(otra, true);
        // Delivered bills no longer appear, so the same recipient now lists nothing.
        assertEquals(0, cargar(entregas((ActivityServiciosPublicos) otra), "Apartamento 202").getAdapter().getItemCount());
    }

    @Test
    public void filaReusadaAlDesplazarMuestraLaMarcaDeSuRecibo() throws Exception {
        // Apartamento 202 has more bills than the screen shows, so scrolling hands rows on.
        for (int i = 10; i < 40; i++) {
            // Each copy is a deep copy, so changing it leaves bill 0 as it was.
            JsonObject r = backend.recibos.get(0).deepCopy();
            r.addProperty("idIngresosServiciosPub", String.valueOf(i));
            r.addProperty("numeroFactura", "FAC20240" + i);
            backend.recibos.add(r);
        }
        View p = entregas(abrir());
        RecyclerView lista = cargar(p, "Apartamento 202");
        // Lays out the rows so that getChildAt(0) exists.
        shadowOf(Looper.getMainLooper()).idle();
        View primera = lista.getChildAt(0);
        CheckBox marca = primera.findViewById(R.id.idCheckboxSeleccion);
        marca.performClick();
        // Scrolled on, the first bill's row shows an unticked one; ticking it marks that bill too.
        assertTrue(AppStart.desplazarHastaReusar(lista, primera) > 0);
        // The tick belongs to the bill, not to the row view, so the reused row shows its new bill
        // unticked.
        assertFalse(marca.isChecked());
        marca.performClick();
        p.findViewById(R.id.idBtnEnviarEntrega).performClick();
        // 32 bills with 2 ticked (the first one and the one now in the reused row) leave 30.
        assertTrue(AppStart.dice("Faltan 30 Servicios por seleccionar"));
    }

    @Test
    public void registrarRechazaFechasFueraDeOrdenYMuestraElRechazoDelServidor() throws Exception {
        ActivityServiciosPublicos a = abrir();
        View p = recibe(a);
        Button enviar = p.findViewById(R.id.idBtnEnviarRecibe);

        // Nothing filled: every missing field is listed; a repeated number blocks the send too.
        factura(p, "FAC2024002");
        // Closes the repeated-number dialog opened by the check.
        AppStart.aceptar();
        enviar.performClick();
        assertTrue(AppStart.dice("Seleccione un Destinatario"));
        assertTrue(AppStart.dice("Campo Aviso Número de Contrato Vacio"));
        assertTrue(AppStart.dice("Campo Pago Oportuno Vacio"));
        assertTrue(AppStart.dice("Campo Entregado Por Vacio"));
        assertTrue(AppStart.dice("El Núm. Factura esta Repetido"));
        AppStart.aceptar();
        // A validation failure hands back the button and touch at once, with no request sent.
        assertTrue(enviar.isEnabled() && tocable(a));

        // The suspension notice must come after timely payment, the next date after the notice; a rejected next date is not sent.
        String[] fechas = llenar(p, "FAC2030555");
        // Offset 2 comes before the payment offset 5, so the notice is refused and its field
        // emptied.
        AppStart.fecha(p, R.id.idBtnAvisoSuspencion, 2);
        assertTrue(AppStart.dice("La Fecha de Supensión no puede ser menor a Fecha Pago Oportuno"));
        AppStart.aceptar();
        assertEquals("", ((EditText) p.findViewById(R.id.idEdittextAvisoSuspencion)).getText().toString());
        String aviso = AppStart.fecha(p, R.id.idBtnAvisoSuspencion, 12);
        // Offset 12 equals the notice just set, so the next date is refused as equal and left
        // empty; that is why the stored proximaFecha is "".
        AppStart.fecha(p, R.id.idBtnProximaFecha, 12);
        assertTrue(AppStart.dice("Próxima Fecha no puede ser igual"));
        AppStart.aceptar();
        assertEquals("", ((EditText) p.findViewById(R.id.idEdittextProximaFecha)).getText().toString());

        // The server refuses (no session on this device): its message shows, the button and the touch come back.
        String sesion = backend.sesiones.remove("15");
        enviar.performClick();
        AppStart.esperar(() -> AppStart.dice("No hay una sesión abierta en este dispositivo"));
        assertTrue(AppStart.dice("No hay una sesión abierta en este dispositivo"));
        assertTrue(enviar.isEnabled());
        assertTrue(tocable(a));
        AppStart.aceptar();

        backend.sesiones.put("15", sesion);
        enviar.performClick();
        AppStart.esperar(() -> AppStart.dice("Servicio público registrado"));
        JsonObject nuevo = de("1").get(de("1").size() - 1);
        assertEquals("FAC2030555", nuevo.get("numeroFactura").getAsString());
        assertEquals(fechas[0], nuevo.get("pagoOportuno").getAsString());
        assertEquals(aviso, nuevo.get("avisoSuspencion").getAsString());
        assertEquals("", nuevo.get("proximaFecha").getAsString());
        // Two RegistroSPRecive posts were made, the refused one and the accepted one; the earlier
        // validation failure sent none.
        assertEquals(2, AppStart.posts(backend, "RegistroSPRecive"));
    }

    @Test
    public void entregarPideTodoMarcadoConexionYLaFirmaEnviadaYUnaCargaFallidaCierraSuEspera() throws Exception {
        ActivityServiciosPublicos a = abrir();
        View p = entregas(a);
        RecyclerView lista = cargar(p, "Apartamento 202");
        AppStart.filas(lista).get(0).findViewById(R.id.idCheckboxSeleccion).performClick();
        p.findViewById(R.id.idBtnEnviarEntrega).performClick();
        // One of two bills is ticked, so 2 − 1 = 1 gives the singular message.
        assertTrue(AppStart.dice("Falta 1 Servicio por seleccionar"));
        // The missing recipient name is reported in the same dialog as the missing tick.
        assertTrue(AppStart.dice("Campo Entregado a vacio"));
        AppStart.aceptar();
        assertTrue(p.findViewById(R.id.idBtnEnviarEntrega).isEnabled());

        // Offline, the signature is not even asked for.
        AppStart.filas(lista).get(1).findViewById(R.id.idCheckboxSeleccion).performClick();
        AppStart.campo(p, R.id.idEditTextEntregadoa).setText("Rosa Peña");
        // With the network reported down, Entregar stops before the signature dialog.
        AppStart.red(a, false);
        p.findViewById(R.id.idBtnEnviarEntrega).performClick();
        assertTrue(AppStart.dice("Sin Conexión a Internet"));
        AppStart.aceptar();
        AppStart.red(a, true);

        // A refused delivery shows the server's message; signed again, the upload is the signature posted last.
        String sesion = backend.sesiones.remove("15");
        // The refused send still posts a signature name, but no upload follows for it.
        String primera = firmarYEnviar(p);
        assertTrue(AppStart.dice("No hay una sesión abierta en este dispositivo"));
        AppStart.aceptar();
        backend.sesiones.put("15", sesion);
        String segunda = firmarYEnviar(p);
        assertTrue(AppStart.dice("Entrega registrada"));
        // The stored bill carries the name from the accepted second signature.
        assertEquals(segunda, de("2").get(0).get("firma").getAsString());
        AppStart.aceptar();
        AppStart.esperar(() -> backend.imagenes.containsKey(segunda));
        assertTrue(backend.imagenes.containsKey(segunda));
        // The name from the refused signature is never uploaded.
        assertFalse(backend.imagenes.containsKey(primera));

        // The server cannot be reached: the loader closes and says so.
        backend.stop();
        // Loading another recipient with the server stopped must still close the loader.
        cargar(p, "Apartamento 101");
        assertFalse(cargando());
        assertTrue(AppStart.mensajeMostrado(a, "No es posible contactarse a internet"));
        // Still 2, because loading a list posts no delivery.
        assertEquals(2, AppStart.posts(backend, "RegistroSPEntrega"));
    }
}
