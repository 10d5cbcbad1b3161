/*
 * Tests the goods in and out screen reached from the drawer, against a local backend whose seed
 * holds one open entry, for the person with cédula 79555666. Each test logs in through abrir,
 * which also picks Portería Principal as the access. Entry tests validate a cédula, typed or
 * scanned as a PDF417 code, then choose the person type and add elements, and check the registered
 * entry through ultimaEntrada. Exit tests search the open entries, pick which elements leave and
 * check the seeded entry is closed. The remaining tests cover local validation, server refusals
 * after the session is removed, retries and photo edge cases.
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
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.View.ActivityRegistroElementos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/**
 * Goods in and out (drawer entry Registro de Elementos): a person's entry with the elements they
 * bring, and their exit with the elements they take, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistroElementosTest {

    /**
     * Recreated in setUp for each test, so entries, sessions and uploaded images do not carry over
     * between tests.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        // Stops the backend after each test.
        backend.stop();
    }

    /** Logs in, opens the drawer entry and chooses the access. */
    private ActivityRegistroElementos abrir() throws InterruptedException {
        // Logs in as guarda1, opens the drawer entry and checks that the Registro de Elementos
        // screen is what opened.
        Activity pantalla = AppStart.modulo(AppStart.menu(backend, "guarda1", "clave15"), R.id.navRegistroElementos);
        assertTrue(String.valueOf(pantalla), pantalla instanceof ActivityRegistroElementos);
        // Choosing the access first matters: registration without one is rejected, as
        // registroSinValidarOSinAccesoSeRechazaYNoSeEnvia shows.
        AppStart.elegir(pantalla.findViewById(R.id.idSpinnerAcceso), "Portería Principal");
        return (ActivityRegistroElementos) pantalla;
    }

    private static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the cédula, presses Validar and waits for the reply's message. */
    private static void validar(Activity re, String cedula) throws InterruptedException {
        // Fills the cédula field and presses the manual validation button, then waits until a
        // reply message is shown.
        AppStart.campo(re, R.id.idEditTextNumCedula).setText(cedula);
        re.findViewById(R.id.idBtnCedulaManual).performClick();
        esperarMensaje(re);
    }

    private static void esperarMensaje(Activity re) throws InterruptedException {
        // Either message counts, because a known and an unknown cédula answer differently;
        // anything else fails the test.
        assertTrue(AppStart.mensajeMostrado(re, "Persona encontrada", "Persona nueva"));
    }

    private static RecyclerView elementos(Activity re) {
        return re.findViewById(R.id.idRecyclerElementos);
    }

    /** The entry registered by the test (the seed holds one). */
    private JsonObject ultimaEntrada() {
        // The seed holds one entry, so after a single registration there must be exactly two, and
        // index 1 is the test's own.
        synchronized (backend) {
            assertEquals(2, backend.entradas.size());
            return backend.entradas.get(1);
        }
    }

    @Test
    public void validarPersonaConocidaLlenaElFormularioYSusElementosRecientes() throws Exception {
        ActivityRegistroElementos re = abrir();
        // Choosing the access sets the screen's static idAcceso to 1 and marks isAcceso true.
        assertEquals("1", ActivityRegistroElementos.idAcceso);
        assertTrue(ActivityRegistroElementos.isAcceso);

        validar(re, "52123456");
        // The validation request carries the cédula and the action name as headers.
        JsonObject pedido = backend.last("ValidarEntradaPersona").getAsJsonObject("headers");
        assertEquals("52123456", pedido.get("Cedula").getAsString());
        assertEquals("ValidarEntradaPersona", pedido.get("Accion").getAsString());
        assertEquals("ANA RUIZ", AppStart.campo(re, R.id.idEditTextNombre).getText().toString());
        // For a known person the name comes from the server and the field is locked.
        assertFalse(AppStart.campo(re, R.id.idEditTextNombre).isEnabled());
        assertTrue(re.findViewById(R.id.idSpinnerTipoPersona).isShown());
        assertTrue(re.findViewById(R.id.idBtnRegistrarEntrada).isEnabled());
        // The person's recent element is listed as a single row, with its type and owner.
        List<View> filas = AppStart.filas(elementos(re));
        assertEquals(1, filas.size());
        List<String> fila = AppStart.textos(filas.get(0));
        assertTrue(fila.toString(), fila.contains("Portátil") && fila.contains("PERSONAL"));
    }

    @Test
    public void cedulaEscaneadaDePersonaNuevaPideElTipoDePersona() throws Exception {
        ActivityRegistroElementos re = abrir();
        re.findViewById(R.id.idBtnLecturaCedula).performClick();
        // The scanned PDF417 code carries the cédula and four name parts; the name field joins
        // them in order, surnames first.
        AppStart.escanear(re, AppStart.pdf417("98765432", "PEREZ", "GOMEZ", "MARIA", "ELENA"), Barcode.PDF417);
        esperarMensaje(re);

        assertEquals("98765432", backend.last("ValidarEntradaPersona").getAsJsonObject("headers").get("Cedula").getAsString());
        assertEquals("98765432", AppStart.campo(re, R.id.idEditTextNumCedula).getText().toString());
        assertEquals("PEREZ GOMEZ MARIA ELENA", AppStart.campo(re, R.id.idEditTextNombre).getText().toString());
        assertTrue(AppStart.contiene(AppStart.textos(re), "Persona nueva"));
        assertTrue(re.findViewById(R.id.idSpinnerTipoPersona).isShown());
        // A new person has no recent elements, so the list stays empty.
        assertTrue(AppStart.filas(elementos(re)).isEmpty());
    }

    @Test
    public void entradaDePersonaNuevaConFotoTipoYElementoSeRegistraSubeLasFotosYReinicia() throws Exception {
        ActivityRegistroElementos re = abrir();
        re.findViewById(R.id.idBtnLecturaCedula).performClick();
        AppStart.escanear(re, AppStart.pdf417("98765432", "PEREZ", "GOMEZ", "MARIA", "ELENA"), Barcode.PDF417);
        esperarMensaje(re);

        re.findViewById(R.id.idImagenViewFotoPersona).performClick();
        // The Uri the camera wrote to supplies the photo name that must be sent as FotoPersona.
        Uri fotoPersona = AppStart.fotografiar(re);
        AppStart.elegir(re.findViewById(R.id.idSpinnerTipoPersona), "Visitante");
        AppStart.agregarElemento(re, null, "Herramienta", "SR-55", "MAKITA", "Pulidora", true);
        // Adding the element puts it into the list as its first row.
        assertEquals(1, AppStart.filas(elementos(re)).size());

        re.findViewById(R.id.idBtnRegistrarEntrada).performClick();
        AppStart.esperar(() -> AppStart.dice("Entrada registrada"));
        JsonObject entrada = ultimaEntrada();
        assertEquals("98765432", entrada.get("cedula").getAsString());
        assertEquals("PEREZ GOMEZ MARIA ELENA", entrada.get("nombrePersona").getAsString());
        assertEquals("1", entrada.get("idAcceso").getAsString());
        // Choosing Visitante sends idTipoPersona 2; the element added with no owner goes with
        // idPropietario 1 and tipoelemento 2.
        assertEquals("2", entrada.get("idTipoPersona").getAsString());
        String nombreFotoPersona = fotoPersona.getLastPathSegment();
        assertEquals(nombreFotoPersona, entrada.get("FotoPersona").getAsString());
        JsonArray elementos = entrada.getAsJsonArray("elementos");
        assertEquals(1, elementos.size());
        JsonObject el = elementos.get(0).getAsJsonObject();
        assertEquals("SR-55", el.get("serial").getAsString());
        assertEquals("MAKITA", el.get("marcaElemento").getAsString());
        assertEquals("Pulidora", el.get("observacionesElemento").getAsString());
        assertEquals("1", el.get("idPropietario").getAsString());
        assertEquals("2", el.get("tipoelemento").getAsString());
        String nombreFotoElemento = el.get("fotoelemento").getAsString();
        // The element's photo name must be a real .jpg, not the placeholder sinfoto.jpg sent when
        // there is no photo.
        assertTrue(nombreFotoElemento.endsWith(".jpg") && !nombreFotoElemento.equals("sinfoto.jpg"));

        // Accepting uploads both photos and starts the form again, empty.
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        // Accepting the confirmation uploads both photos; the wait ends once the backend holds
        // both names.
        AppStart.esperar(() -> backend.imagenes.containsKey(nombreFotoElemento) && backend.imagenes.containsKey(nombreFotoPersona));
        assertTrue(backend.imagenes.keySet().toString(), backend.imagenes.containsKey(nombreFotoElemento));
        assertTrue(backend.imagenes.keySet().toString(), backend.imagenes.containsKey(nombreFotoPersona));
        // The screen finishes and starts itself again with an empty cédula, but the chosen access
        // is still shown.
        assertTrue(re.isFinishing());
        Activity otra = AppStart.siguiente(re);
        assertTrue(String.valueOf(otra), otra instanceof ActivityRegistroElementos);
        assertEquals("", AppStart.campo(otra, R.id.idEditTextNumCedula).getText().toString());
        assertTrue(AppStart.textos(otra).contains("Portería Principal"));
    }

    @Test
    public void elementoMuestraSusDetallesCambiaSuFotoYSeBorraConPulsacionLarga() throws Exception {
        ActivityRegistroElementos re = abrir();
        validar(re, "52123456");
        AppStart.elegir(re.findViewById(R.id.idSpinnerTipoPersona), "Visitante");
        AppStart.agregarElemento(re, "PRESTAMO", "Herramienta", "TAL-1", "BOSCH", "Taladro", false);
        List<View> filas = AppStart.filas(elementos(re));
        // Two rows: the person's recent element at index 0 and the newly added PRESTAMO element at
        // index 1.
        assertEquals(2, filas.size());
        assertTrue(AppStart.textos(filas.get(1)).contains("PRESTAMO"));

        assertTrue(AppStart.pulsar(filas.get(1), "Ver más"));
        Dialog detalle = dialogo();
        // The detail dialog shows one card holding the element's serial, brand and remarks.
        View ficha = AppStart.filas(detalle.findViewById(R.id.idRecyclerViewFotosEmpaque)).get(0);
        List<String> textos = AppStart.textos(ficha);
        assertTrue(textos.toString(), textos.contains("TAL-1") && textos.contains("BOSCH") && textos.contains("Taladro"));
        // A long press on the card's image starts the camera again; fotografiar answers with a new
        // photo.
        ficha.findViewById(R.id.idImageniewGalery).performLongClick();
        Uri nueva = AppStart.fotografiar(re);
        detalle.dismiss();

        // The recent element goes away with a long press and its confirmation.
        filas.get(0).performLongClick();
        assertTrue(AppStart.dice("¿Esta seguro que desea eliminar este Elemento?"));
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, AppStart.filas(elementos(re)).size());

        // What is left goes out with the new photo's name.
        re.findViewById(R.id.idBtnRegistrarEntrada).performClick();
        AppStart.esperar(() -> AppStart.dice("Entrada registrada"));
        JsonArray enviados = ultimaEntrada().getAsJsonArray("elementos");
        assertEquals(1, enviados.size());
        assertEquals("TAL-1", enviados.get(0).getAsJsonObject().get("serial").getAsString());
        assertEquals("2", enviados.get(0).getAsJsonObject().get("idPropietario").getAsString());
        // The element left over is sent with idPropietario 2, for PRESTAMO, and with the name of
        // the replacement photo, not the first one.
        assertEquals(nueva.getLastPathSegment(), enviados.get(0).getAsJsonObject().get("fotoelemento").getAsString());
    }

    @Test
    public void salidaBuscaAbreLaFotoYRegistraLosElementosQueSalenRechazandoElPrestamoVencido() throws Exception {
        ActivityRegistroElementos re = abrir();
        // Switching to the Salida tab, then idling the main looper so the search view and list are
        // ready.
        assertTrue(AppStart.pulsar(re.getWindow().getDecorView(), "Salida"));
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) re.findViewById(R.id.idSearchViewBuscador)).setQuery("mora", false);
        re.findViewById(R.id.idImageViewRefrescar).performClick();
        RecyclerView lista = re.findViewById(R.id.idRecyclerViewAprobaciones);
        AppStart.esperar(() -> AppStart.filas(lista).size() == 1);
        assertEquals("mora", backend.last("ConsultarVisitantes").getAsJsonObject("headers").get("Filtro").getAsString());
        View fila = AppStart.filas(lista).get(0);
        List<String> textos = AppStart.textos(fila);
        // The row shows the seeded person's name, cédula and entry time.
        assertTrue(textos.toString(), textos.contains("LUIS MORA") && textos.contains("79555666") && textos.contains("2024/05/02 07:45:00"));

        // Tapping the person's photo opens a dialog, and tapping the image closes it.
        fila.findViewById(R.id.fotopersona).performClick();
        Dialog foto = dialogo();
        assertTrue(foto.isShowing());
        foto.findViewById(R.id.image_dialog).performClick();
        assertFalse(foto.isShowing());

        fila.findViewById(R.id.idBtnInfoDetalle).performClick();
        Dialog detalle = dialogo();
        List<View> elementos = AppStart.filas(detalle.findViewById(R.id.idRecyclerViewInfoVisitante));
        assertEquals(2, elementos.size());
        // The first element is marked to leave; the second is a loan past its due date, and
        // marking it shows the expiry warning.
        elementos.get(0).findViewById(R.id.idCheckboxSacar).performClick();
        CheckBox prestamo = elementos.get(1).findViewById(R.id.idCheckboxSacar);
        prestamo.performClick();
        assertTrue(AppStart.dice("El Activo se venció el dia 2024-01-15"));
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        // After the warning is accepted the expired loan's box stays unchecked, so only the first
        // element leaves.
        assertFalse(prestamo.isChecked());
        ((EditText) detalle.findViewById(R.id.idEditTextObservaciones)).setText("Sale con su portátil");
        detalle.findViewById(R.id.idBtnAceptar).performClick();

        // Index 0 is the seeded open entry; the wait ends once the exit has closed it.
        JsonObject entrada = backend.entradas.get(0);
        AppStart.esperar(() -> !entrada.get("abierta").getAsBoolean());
        assertFalse(entrada.get("abierta").getAsBoolean());
        assertEquals("Sale con su portátil", entrada.get("observacionesSalida").getAsString());
        // The exit records its remarks and the access it went out through, and marks salio per
        // element: true for the first, false for the expired loan.
        assertEquals("1", entrada.get("idAccesoSalida").getAsString());
        JsonArray els = entrada.getAsJsonArray("elementos");
        assertTrue(els.get(0).getAsJsonObject().get("salio").getAsBoolean());
        assertFalse(els.get(1).getAsJsonObject().get("salio").getAsBoolean());
    }

    @Test
    public void personaConEntradaAbiertaNoPuedeRegistrarOtra() throws Exception {
        ActivityRegistroElementos re = abrir();
        // 79555666 belongs to the seeded person whose entry is still open, so validation warns and
        // keeps registration disabled.
        validar(re, "79555666");
        assertTrue(AppStart.dice("La persona ya tiene una entrada registrada"));
        assertFalse(re.findViewById(R.id.idBtnRegistrarEntrada).isEnabled());

        // Starting over with a new person lets that person's entry be registered.
        AppStart.aceptar();
        AppStart.campo(re, R.id.idEditTextNumCedula).performClick();
        AppStart.campo(re, R.id.idEditTextNumCedula).setText("98765432");
        re.findViewById(R.id.idBtnCedulaManual).performClick();
        assertTrue(AppStart.mensajeMostrado(re, "Persona nueva"));
        AppStart.campo(re, R.id.idEditTextNombre).setText("MARIA PEREZ");
        AppStart.elegir(re.findViewById(R.id.idSpinnerTipoPersona), "Visitante");
        View registrar = re.findViewById(R.id.idBtnRegistrarEntrada);
        // With a new person, a name and a person type, registration is enabled, and the entry is
        // stored under the new cédula.
        assertTrue(registrar.isEnabled());
        registrar.performClick();
        AppStart.esperar(() -> AppStart.dice("Entrada registrada"));
        assertEquals("98765432", ultimaEntrada().get("cedula").getAsString());
    }

    @Test
    public void registroSinValidarOSinAccesoSeRechazaYNoSeEnvia() throws Exception {
        // Opens the screen without choosing an access, unlike abrir.
        Activity pantalla = AppStart.modulo(AppStart.menu(backend, "guarda1", "clave15"), R.id.navRegistroElementos);
        ActivityRegistroElementos re = (ActivityRegistroElementos) pantalla;
        // Adding an element before validating anyone is refused with its own message.
        re.findViewById(R.id.idBtnAddElemento).performClick();
        assertTrue(AppStart.dice("Para registrar elementos primero debe validar a la persona"));
        dialogo().dismiss();

        // A three-digit cédula with no access and no validation: all three errors appear together
        // in one dialog.
        AppStart.campo(re, R.id.idEditTextNumCedula).setText("123");
        re.findViewById(R.id.idBtnRegistrarEntrada).performClick();
        List<String> errores = AppStart.textosDialogo();
        assertTrue(errores.toString(), AppStart.contiene(errores, "Seleccione un Acceso") && AppStart.contiene(errores, "Debe Validar Persona")
                && AppStart.contiene(errores, "La Cédula debe tener 5 o más números"));
        // No RegistrarEntradaElementos request reaches the backend while local validation fails.
        assertNull(backend.last("RegistrarEntradaElementos"));
    }

    @Test
    public void registroRechazadoPorElServidorMuestraSuMensajeYSePuedeReintentar() throws Exception {
        ActivityRegistroElementos re = abrir();
        validar(re, "52123456");
        AppStart.elegir(re.findViewById(R.id.idSpinnerTipoPersona), "Visitante");
        // Removing the session keyed 15 makes the server refuse the registration; its message is
        // shown and the button stays enabled.
        String sesion = backend.sesiones.remove("15");
        View registrar = re.findViewById(R.id.idBtnRegistrarEntrada);
        registrar.performClick();
        assertTrue(AppStart.textos(re).toString(), AppStart.mensajeMostrado(re, "No hay una sesión abierta en este dispositivo"));
        assertTrue(registrar.isEnabled());

        // Restoring the session lets the same button register the entry on the next press.
        backend.sesiones.put("15", sesion);
        registrar.performClick();
        AppStart.esperar(() -> AppStart.dice("Entrada registrada"));
        assertEquals("52123456", ultimaEntrada().get("cedula").getAsString());
    }

    @Test
    public void elDialogoDeElementoEmpiezaSinLaFotoNiElTipoDelAnterior() throws Exception {
        ActivityRegistroElementos re = abrir();
        validar(re, "52123456");
        AppStart.elegir(re.findViewById(R.id.idSpinnerTipoPersona), "Visitante");
        AppStart.agregarElemento(re, "EMPRESA", "Portátil", "LP-1", "LENOVO", "", true);
        // The second element dialog opens with no type chosen, so accepting it shows the type
        // error; the type is then picked and the element accepted.
        Dialog segundo = AppStart.agregarElemento(re, "EMPRESA", null, "LP-2", "ACER", "", false);
        assertTrue(AppStart.dice("Seleccione un Tipo Elemento"));
        dialogo().dismiss();
        View raiz = segundo.getWindow().getDecorView();
        raiz.findViewById(R.id.idSpinnerTipoElemento).performClick();
        AppStart.elegirEnLista(dialogo(), "Portátil");
        raiz.findViewById(R.id.idBtnAceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        re.findViewById(R.id.idBtnRegistrarEntrada).performClick();
        AppStart.esperar(() -> AppStart.dice("Entrada registrada"));
        JsonArray enviados = ultimaEntrada().getAsJsonArray("elementos");
        // Three elements: the recent one plus the two added. The second keeps its photo, while the
        // third goes as sinfoto.jpg, so no photo carried over from the previous dialog.
        assertEquals(3, enviados.size());
        assertFalse(enviados.get(1).getAsJsonObject().get("fotoelemento").getAsString().equals("sinfoto.jpg"));
        assertEquals("sinfoto.jpg", enviados.get(2).getAsJsonObject().get("fotoelemento").getAsString());
    }

    @Test
    public void fotoDeElementoCanceladaEnviaElElementoSinFoto() throws Exception {
        ActivityRegistroElementos re = abrir();
        validar(re, "52123456");
        AppStart.elegir(re.findViewById(R.id.idSpinnerTipoPersona), "Visitante");
        re.findViewById(R.id.idBtnAddElemento).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View raiz = dialogo().getWindow().getDecorView();
        assertTrue(AppStart.pulsar(raiz, "EMPRESA"));
        raiz.findViewById(R.id.idSpinnerTipoElemento).performClick();
        AppStart.elegirEnLista(dialogo(), "Portátil");
        AppStart.campo(raiz, R.id.idEditTextSerial).setText("LP-3");
        AppStart.campo(raiz, R.id.idEditTextMarca).setText("DELL");
        // The camera comes back without a photo; the error is closed and the element accepted.
        raiz.findViewById(R.id.idBtnCam).performClick();
        // The camera request is answered with RESULT_CANCELED and no data, which makes the screen
        // show an error dialog.
        shadowOf(re).callOnActivityResult(shadowOf(re).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Closing that error with Regresar leaves the element dialog open, so it can still be
        // accepted without a photo.
        assertTrue(AppStart.pulsar(dialogo().getWindow().getDecorView(), "Regresar"));
        raiz.findViewById(R.id.idBtnAceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        re.findViewById(R.id.idBtnRegistrarEntrada).performClick();
        AppStart.esperar(() -> AppStart.dice("Entrada registrada"));
        JsonArray enviados = ultimaEntrada().getAsJsonArray("elementos");
        assertEquals(2, enviados.size());
        assertEquals("LP-3", enviados.get(1).getAsJsonObject().get("serial").getAsString());
        // The element with the cancelled photo is sent with the sinfoto.jpg placeholder.
        assertEquals("sinfoto.jpg", enviados.get(1).getAsJsonObject().get("fotoelemento").getAsString());
    }

    @Test
    public void salidaRechazadaPorElServidorMuestraSuMensaje() throws Exception {
        ActivityRegistroElementos re = abrir();
        assertTrue(AppStart.pulsar(re.getWindow().getDecorView(), "Salida"));
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) re.findViewById(R.id.idSearchViewBuscador)).setQuery("79555666", false);
        re.findViewById(R.id.idImageViewRefrescar).performClick();
        RecyclerView lista = re.findViewById(R.id.idRecyclerViewAprobaciones);
        AppStart.esperar(() -> AppStart.filas(lista).size() == 1);
        // The session is removed only after the list has loaded, so the search succeeds but
        // accepting the exit is refused.
        backend.sesiones.remove("15");
        AppStart.filas(lista).get(0).findViewById(R.id.idBtnInfoDetalle).performClick();
        dialogo().findViewById(R.id.idBtnAceptar).performClick();
        AppStart.esperar(() -> AppStart.dice("No hay una sesión abierta en este dispositivo"));
        assertTrue(AppStart.dice("No hay una sesión abierta en este dispositivo"));
        // After the refusal the seeded entry must still be open.
        assertTrue(backend.entradas.get(0).get("abierta").getAsBoolean());
    }
}
