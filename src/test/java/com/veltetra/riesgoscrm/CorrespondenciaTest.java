/*
 * Drives the correspondence screen end to end through Robolectric. Each test logs in as guarda1
 * against a new StandInBackend and opens the correspondence module from the drawer. It then works
 * either the Recibe page, which builds a list of items for a recipient and sends them, or the
 * Entregas page, which loads a recipient's pending items, ticks them, takes a signature and sends.
 * Assertions check both the screen (rows, dialog texts, button state) and what the backend stored
 * or received. Sends and loads finish asynchronously, so the helpers idle the main looper or poll
 * with AppStart.esperar.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Fragment.FragmentEntregasCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Fragment.FragmentRecibeCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.View.ActivityCorrespondencia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** The mail desk: receive correspondence for a recipient, and deliver it with the recipient's signature. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CorrespondenciaTest {

    /**
     * A new instance is made before each test and stopped after it. Tests read its stored
     * correspondence, request log, sessions and uploaded images directly.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        // Running in @After, this stops the backend even when a test fails midway.
        backend.stop();
    }

    /** Logs in, opens the drawer entry and lets the network report itself (the desks act only after that). */
    private ActivityCorrespondencia abrir() throws InterruptedException {
        // Logs in as user 15, the id the assertions later expect in registradoPor. If the activity
        // that opens is of another type, the assertion message prints it.
        Activity a = AppStart.modulo(AppStart.menu(backend, "guarda1", "clave15"), R.id.navCorrespondencias);
        assertTrue(String.valueOf(a), a instanceof ActivityCorrespondencia);
        // The network is reported as up before returning, because the desks check connectivity
        // before they act. The third test later turns it off on purpose.
        AppStart.red(a, true);
        return (ActivityCorrespondencia) a;
    }

    private static View recibe(FragmentActivity a) {
        // The receive page is found by its fragment class, with no tab tap.
        return AppStart.pagina(a, FragmentRecibeCorrespondencia.class);
    }

    /** Taps the Entregas tab and returns its page. */
    private static View entregas(FragmentActivity a) {
        return AppStart.pestaña(a, "Entregas", 1, FragmentEntregasCorrespondencia.class);
    }

    private static void escribir(View pagina, int id, String texto) {
        AppStart.campo(pagina, id).setText(texto);
    }

    /** Picks the item from the list of the dialog shown last (a spinner's). */
    private static void elegirEnLista(String texto) {
        AppStart.elegirEnLista(ShadowDialog.getLatestDialog(), texto);
    }

    /** Sets the due date that many days from today (no day before today can be picked); returns it as yyyy-MM-dd. */
    private static String fecha(View pagina, int dias) {
        // AppStart.fecha sets the date through the picker, and the picker is still the latest
        // dialog afterwards, so its minimum date can be read next.
        String dia = AppStart.fecha(pagina, R.id.idBtnFechaVencimiento, dias);
        Calendar primero = Calendar.getInstance();
        primero.setTimeInMillis(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate());
        // Only the day of the year is compared, so the minimum date counts as today whatever time
        // of day it holds.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), primero.get(Calendar.DAY_OF_YEAR));
        return dia;
    }

    /** Picks the type and adds an item of it. */
    private static void agregar(View pagina, String tipo) {
        // Opening the spinner shows its choices as a dialog, which elegirEnLista then reads.
        pagina.findViewById(R.id.idSpinnerTipoCorrespondencia).performClick();
        elegirEnLista(tipo);
        pagina.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        // Idling the main looper lets the adapter take the new item before the caller counts rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsonObject> de(String idDestinatario) {
        List<JsonObject> out = new ArrayList<>();
        // Holding the backend's lock while filtering keeps the list from being read while a
        // request is stored into it. The returned copy can then be checked freely.
        synchronized (backend) {
            for (JsonObject c : backend.correspondencias) if (c.get("idDestinatario").getAsString().equals(idDestinatario)) out.add(c);
        }
        return out;
    }

    /** Picks the recipient on the Entregas tab and waits until their pending items are shown. */
    private static RecyclerView cargar(View pagina, String destinatario) throws InterruptedException {
        // Choosing a recipient starts a load that shows a dialog while it runs. Once no shown
        // dialog is still showing, the load has ended and the recycler holds that recipient's
        // items.
        AppStart.elegir(pagina.findViewById(R.id.idSpinnerDestinatarios), destinatario);
        AppStart.esperar(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return false;
            return true;
        });
        return pagina.findViewById(R.id.idRecyclerViewCorrespondenciaEntregar);
    }

    /** Taps Entregar, signs on the pad of the dialog it opens and saves; returns the signature's file name posted. */
    private String firmarYEnviar(Activity a, View pagina) throws InterruptedException {
        // Delivery posts are counted first so the wait below ends on this send and not an earlier
        // one. The last test calls this twice.
        int antes = AppStart.posts(backend, "RegistroCorrespondenciasEntregar");
        pagina.findViewById(R.id.idBtnEnviarEntrega).performClick();
        // The signature dialog's views are reached through its window's decor view.
        View firma = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button guardar = firma.findViewById(R.id.save_button);
        // Save stays disabled until the pad has a stroke, and the checks on either side of
        // AppStart.firmar prove it.
        assertFalse(guardar.isEnabled());
        AppStart.firmar(firma.findViewById(R.id.signature_pad));
        assertTrue(guardar.isEnabled());
        guardar.performClick();
        // Waiting for both the post and the result dialog lets the caller assert the message
        // whether the server accepted or refused.
        AppStart.esperar(() -> AppStart.posts(backend, "RegistroCorrespondenciasEntregar") > antes && !AppStart.textosDialogo().isEmpty());
        // The file name comes from the body of the last request to this endpoint, which is the
        // delivery just posted.
        return backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("body").get("firma").getAsString();
    }

    @Test
    public void recibirRegistraLasCorrespondenciasDelDestinatario() throws Exception {
        ActivityCorrespondencia a = abrir();
        View p = recibe(a);
        // Gerencia's items are stored under idDestinatario 1, as de("1") below shows.
        AppStart.elegir(p.findViewById(R.id.idSpinnerDestinatarios), "Gerencia");
        // Factura asks for a due date; Carta does not.
        p.findViewById(R.id.idSpinnerTipoCorrespondencia).performClick();
        elegirEnLista("Factura");
        assertTrue(p.findViewById(R.id.idLinearLayoutFechaVencimiento).isShown());
        // The date is ten days ahead. The yyyy-MM-dd string returned is what the row and the
        // stored item must show.
        String vence = fecha(p, 10);
        // This adds the Factura with that date. The two agregar calls then add two Cartas, which
        // makes 3 rows.
        p.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        agregar(p, "Carta");
        agregar(p, "Carta");
        RecyclerView lista = p.findViewById(R.id.idRecyclerCorrespondencias);
        assertEquals(3, lista.getAdapter().getItemCount());
        // A long press on the third card removes it once confirmed.
        AppStart.filas(lista).get(2).findViewById(R.id.idCardViewCorrespondencia).performLongClick();
        assertTrue(AppStart.dice("¿Esta seguro que desea eliminar esta Correspondencia?"));
        // Confirming with the positive button removes only the third row, which leaves the Factura
        // and one Carta: 2 rows.
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, lista.getAdapter().getItemCount());
        List<String> textos = AppStart.textos(AppStart.filas(lista).get(0));
        // The first row is still the Factura, and it shows the picked due date.
        assertTrue(textos.toString(), textos.contains("Factura") && textos.contains(vence));

        escribir(p, R.id.idEditTextEntregadoPor, "Servientrega");
        escribir(p, R.id.idEditTextDirigidoA, "Laura Ríos");
        p.findViewById(R.id.idBtnEnviarRecibe).performClick();
        AppStart.esperar(() -> AppStart.dice("Correspondencia registrada"));

        // The backend already held one item for recipient 1, so the list has 3 entries and the two
        // sent items are at indices 1 and 2: Factura, then Carta.
        List<JsonObject> guardadas = de("1");
        assertEquals(3, guardadas.size());
        JsonObject factura = guardadas.get(1), carta = guardadas.get(2);
        // The type ids are 2 for Factura and 1 for Carta.
        assertEquals("2", factura.get("idTipoCorrespondencia").getAsString());
        assertEquals(vence, factura.get("fechaVencimiento").getAsString());
        assertEquals("1", carta.get("idTipoCorrespondencia").getAsString());
        // A type that asks no due date is stored with 0000-00-00.
        assertEquals("0000-00-00", carta.get("fechaVencimiento").getAsString());
        assertEquals("Servientrega", carta.get("entregadoPor").getAsString());
        assertEquals("Laura Ríos", carta.get("entregarA").getAsString());
        // registradoPor is the logged-in user's id, 15.
        assertEquals("15", carta.get("registradoPor").getAsString());
        // A newly received item is stored as not delivered.
        assertFalse(carta.get("entregada").getAsBoolean());

        // Accepting opens the desk again, empty.
        AppStart.aceptar();
        Activity otra = AppStart.siguiente(a);
        assertTrue(String.valueOf(otra), otra instanceof ActivityCorrespondencia);
    }

    @Test
    public void entregarMarcaEntregadasConLaFirmaYLaSube() throws Exception {
        ActivityCorrespondencia a = abrir();
        View p = entregas(a);
        // In the backend's data, Contabilidad (recipient 2) has two pending items: a Carta and a
        // Factura with a due date.
        RecyclerView lista = cargar(p, "Contabilidad");
        assertEquals(2, lista.getAdapter().getItemCount());
        List<String> primera = AppStart.textos(AppStart.filas(lista).get(0)), segunda = AppStart.textos(AppStart.filas(lista).get(1));
        // A Carta row shows only its type. The Factura row also shows its due date, as the exact
        // lists require.
        assertEquals("[Carta]", primera.toString());
        assertEquals("[Factura, 2030-06-30]", segunda.toString());

        // Both rows are ticked, because delivery needs every listed item ticked (the last test
        // checks the message when one is not).
        AppStart.filas(lista).get(0).findViewById(R.id.idCheckboxSeleccion).performClick();
        AppStart.filas(lista).get(1).findViewById(R.id.idCheckboxSeleccion).performClick();
        escribir(p, R.id.idEditTextEntregadoa, "Marta Díaz");
        String firma = firmarYEnviar(a, p);
        // The posted signature name has the form Signature_ followed by digits and .jpg.
        assertTrue(firma, firma.matches("Signature_\\d+\\.jpg"));
        assertTrue(AppStart.dice("Entrega registrada"));
        // Every item of recipient 2 is now marked delivered, to the typed person and with the same
        // signature name.
        for (JsonObject c : de("2")) {
            assertTrue(c.get("entregada").getAsBoolean());
            assertEquals("Marta Díaz", c.get("entregadoA").getAsString());
            assertEquals(firma, c.get("firma").getAsString());
        }
        // Recipient 1's item stays pending.
        assertFalse(de("1").get(0).get("entregada").getAsBoolean());

        // Accepting uploads the signature under the posted name and opens the desk again.
        AppStart.aceptar();
        // The image is uploaded only after the result dialog is accepted. Waiting for both the
        // image and the reopened desk keeps the checks from racing the upload.
        AppStart.esperar(() -> backend.imagenes.containsKey(firma) && AppStart.abierta(a) != null);
        byte[] subida = backend.imagenes.get(firma);
        // decodeByteArray returns null for bytes that are not an image, so this proves the upload
        // is a real bitmap.
        assertNotNull(BitmapFactory.decodeByteArray(subida, 0, subida.length));
        Activity otra = AppStart.siguiente(a);
        assertTrue(String.valueOf(otra), otra instanceof ActivityCorrespondencia);

        // Nothing is pending for that recipient any more.
        AppStart.red(otra, true);
        assertEquals(0, cargar(entregas((ActivityCorrespondencia) otra), "Contabilidad").getAdapter().getItemCount());
        // The reload's request carries the recipient id, 2, in the Iddestinatario header.
        assertEquals("2", backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("headers").get("Iddestinatario").getAsString());
    }

    @Test
    public void recibirRechazaLoQueFaltaYMuestraElRechazoDelServidor() throws Exception {
        ActivityCorrespondencia a = abrir();
        View p = recibe(a);
        // Kept in a variable to check that it is enabled again after each invalid or refused send.
        Button enviar = p.findViewById(R.id.idBtnEnviarRecibe);

        // Nothing filled: every missing field is listed and nothing is sent.
        enviar.performClick();
        // All four missing-field messages are shown before a single accept.
        assertTrue(AppStart.dice("Seleccione un Destinatario"));
        assertTrue(AppStart.dice("No existen Correspondencias para registrar"));
        assertTrue(AppStart.dice("Campo Entregar a vacio"));
        assertTrue(AppStart.dice("Campo Entregado Por vacio"));
        AppStart.aceptar();
        assertTrue(enviar.isEnabled());

        // A type that asks for a due date is not added without one, not even after an earlier item had its own.
        p.findViewById(R.id.idSpinnerTipoCorrespondencia).performClick();
        elegirEnLista("Factura");
        // Added without a due date, the Factura is refused.
        p.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        assertTrue(AppStart.dice("Campo Fecha Vencimiento vacio"));
        AppStart.aceptar();
        // Zero days means today, the earliest date the picker allows.
        String hoy = fecha(p, 0);
        // The first add with the date succeeds, and idling lets it reach the list.
        p.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second add is refused, so the date does not carry over to the next item and the list
        // keeps 1 row.
        p.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        assertTrue(AppStart.dice("Campo Fecha Vencimiento vacio"));
        AppStart.aceptar();
        RecyclerView lista = p.findViewById(R.id.idRecyclerCorrespondencias);
        assertEquals(1, lista.getAdapter().getItemCount());
        assertTrue(AppStart.textos(AppStart.filas(lista).get(0)).contains(hoy));

        // Offline, nothing is sent.
        AppStart.elegir(p.findViewById(R.id.idSpinnerDestinatarios), "Gerencia");
        escribir(p, R.id.idEditTextEntregadoPor, "Servientrega");
        escribir(p, R.id.idEditTextDirigidoA, "Laura Ríos");
        // With the network reported down, the send stops on the device and no
        // RegistroCorrespondenciaRegistrar post reaches the backend.
        AppStart.red(a, false);
        enviar.performClick();
        assertTrue(AppStart.dice("Sin Conexión a Internet"));
        AppStart.aceptar();
        assertEquals(0, AppStart.posts(backend, "RegistroCorrespondenciaRegistrar"));

        // The server refuses (no session on this device): its message shows and the button comes back.
        AppStart.red(a, true);
        // Removing user 15's session makes the server refuse. The removed value is kept so it can
        // be put back.
        String sesion = backend.sesiones.remove("15");
        enviar.performClick();
        AppStart.esperar(() -> AppStart.dice("No hay una sesión abierta en este dispositivo"));
        assertTrue(AppStart.dice("No hay una sesión abierta en este dispositivo"));
        assertTrue(enviar.isEnabled());
        AppStart.aceptar();
        // Only the item the backend started with is stored.
        assertEquals(1, de("1").size());

        // Sent again, it is stored.
        backend.sesiones.put("15", sesion);
        enviar.performClick();
        AppStart.esperar(() -> AppStart.dice("Correspondencia registrada"));
        // Recipient 1 now has 2 items, and the new one holds today's due date.
        assertEquals(2, de("1").size());
        assertEquals(hoy, de("1").get(1).get("fechaVencimiento").getAsString());
    }

    @Test
    public void entregarPideTodoMarcadoYUnaFirmaReintentadaSubeLaQueSeEnvio() throws Exception {
        ActivityCorrespondencia a = abrir();
        View p = entregas(a);
        RecyclerView lista = cargar(p, "Contabilidad");
        // Both Contabilidad rows are ticked before the recipient changes.
        AppStart.filas(lista).get(0).findViewById(R.id.idCheckboxSeleccion).performClick();
        AppStart.filas(lista).get(1).findViewById(R.id.idCheckboxSeleccion).performClick();

        // Another recipient: the reused row shows their item unticked, as it is.
        cargar(p, "Gerencia");
        assertEquals(1, lista.getAdapter().getItemCount());
        // The recycler reuses the row that was ticked for Contabilidad, yet its checkbox shows
        // Gerencia's item as unticked.
        assertFalse(((CheckBox) AppStart.filas(lista).get(0).findViewById(R.id.idCheckboxSeleccion)).isChecked());
        p.findViewById(R.id.idBtnEnviarEntrega).performClick();
        // Gerencia's single item is unticked, which gives a count of 1, and the Entregado a field
        // is still empty.
        assertTrue(AppStart.dice("Falta 1 Correspondencia por seleccionar"));
        assertTrue(AppStart.dice("Campo Entregado a vacio"));
        AppStart.aceptar();

        // A refused delivery shows the server's message; signed again, the upload is the signature posted last.
        AppStart.filas(lista).get(0).findViewById(R.id.idCheckboxSeleccion).performClick();
        escribir(p, R.id.idEditTextEntregadoa, "Pedro Gil");
        // Without the session, the first signed delivery is refused.
        String sesion = backend.sesiones.remove("15");
        String primera = firmarYEnviar(a, p);
        assertTrue(AppStart.dice("No hay una sesión abierta en este dispositivo"));
        AppStart.aceptar();
        // After a refusal the button is enabled again, so the user can retry.
        assertTrue(p.findViewById(R.id.idBtnEnviarEntrega).isEnabled());
        backend.sesiones.put("15", sesion);
        String segunda = firmarYEnviar(a, p);
        // Each attempt posts a new file name.
        assertFalse(primera.equals(segunda));
        assertTrue(AppStart.dice("Entrega registrada"));
        // The stored item carries the name from the second attempt.
        assertEquals(segunda, de("1").get(0).get("firma").getAsString());
        AppStart.aceptar();
        AppStart.esperar(() -> backend.imagenes.containsKey(segunda));
        assertTrue(backend.imagenes.containsKey(segunda));
        // Only the signature of the accepted send is uploaded. The refused attempt's file never
        // arrives.
        assertFalse(backend.imagenes.containsKey(primera));
    }
}
