/*
 * Drives the visitors module under Robolectric, with the main menu logged in once per test by
 * setUp. Each test opens TabViewActivityVisitantes from that menu, picks the access, then works
 * the Registro tab (cédula check, entry form, elements) or the Aprobaciones tab (open visits,
 * detail, exit) by touch. The checks read backend.visitas, which holds three visits at the start,
 * along with the received requests and the uploaded images. The chosen access is saved in the
 * ACCESO preferences, so a later abrir() in the same test finds it already set and locked;
 * historico() relies on this.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Visitantes.View.TabViewActivityVisitantes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** The visitors module (drawer entry Visitantes): access, cédula check, entry form, open visits, exit. */
@RunWith(RobolectricTestRunner.class)
public class VisitantesTest {

    /**
     * Holds three visits at the start; a registered entry becomes the fourth.
     */
    private StandInBackend backend;
    /**
     * Kept so that every abrir() in a test opens the module from the same logged-in menu.
     */
    private ActivityMainMenu menu;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
        menu = AppStart.menu(backend, "guarda1", "clave15");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Activity abrir() {
        // Each call opens a new module activity; a second call in the same test reads the access
        // saved by the first.
        Activity visitantes = AppStart.modulo(menu, R.id.navVisitantes);
        assertTrue(String.valueOf(visitantes), visitantes instanceof TabViewActivityVisitantes);
        return visitantes;
    }

    /** Opens the module and chooses the access on the Registro tab. */
    private Activity abrirEn(String acceso) {
        Activity v = abrir();
        // Choosing Portería Principal saves id "1", which later appears as acceso "1" in the
        // stored entry.
        AppStart.elegir(v.findViewById(R.id.idSpinnerAcceso), acceso);
        return v;
    }

    /** A finger on an AwesomeSpinner: opens its list and picks the item. */
    private static void elegirTipo(AwesomeSpinner spinner, String texto) {
        // The click opens a list dialog and the item is picked from the latest dialog, so no other
        // dialog may open in between.
        spinner.performClick();
        AppStart.elegirEnLista(ShadowDialog.getLatestDialog(), texto);
    }

    /** Types the cédula and leaves the field, as a finger moving to the name would. */
    private static void digitarCedula(Activity v, String cedula) {
        EditText c = AppStart.campo(v, R.id.idEditTextCedula);
        // Focusing the cédula first makes the move to the name field below count as leaving it,
        // which starts the check.
        c.requestFocus();
        c.setText(cedula);
        AppStart.campo(v, R.id.idEditTextNombrePersona).requestFocus();
        // Drains the main looper so the length check or the request has started before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits with the clock running, so that a snackbar still showing makes way for this one. */
    private void esperarTexto(Activity v, String texto) throws InterruptedException {
        // All visible texts make up the failure message, so a failure shows what the screen did
        // display.
        boolean mostrado = AppStart.mensajeMostrado(v, texto);
        assertTrue(AppStart.textos(v).toString(), mostrado);
    }

    private static Dialog ultimoDialogo() {
        return ShadowDialog.getLatestDialog();
    }

    private static void pulsarEn(Dialog d, String texto) {
        // pulsar reports whether a view with that text was found and tapped; the text becomes the
        // failure message.
        assertTrue(texto, AppStart.pulsar(d.getWindow().getDecorView(), texto));
        // Idling afterwards lets the tap's effects, such as a dismissal or the next dialog, take
        // place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void escribir(Activity v, int id, String texto) {
        ((EditText) v.findViewById(id)).setText(texto);
    }

    /** The whole entry form for a new visitor with a car (photo), a destination and one element. */
    private Activity llenarFormulario() throws Exception {
        Activity v = abrirEn("Portería Principal");
        // 79456123 is not on record, so the check reports a new visitor and the name is typed by
        // hand.
        digitarCedula(v, "79456123");
        esperarTexto(v, "Visitante nuevo");
        AppStart.campo(v, R.id.idEditTextNombrePersona).setText("LOPEZ MARIN ANDRES");
        AppStart.pulsar(v.getWindow().getDecorView(), "Con vehículo");
        // The type spinner is used only after Con vehículo is tapped; Automóvil is stored as
        // tipovehiculo "1".
        elegirTipo(v.findViewById(R.id.idSpinerTipoVehiculo), "Automóvil");
        escribir(v, R.id.idEditTextMarca, "MAZDA");
        escribir(v, R.id.idEditTextPlaca, "ABC123");
        AppStart.pulsar(v.getWindow().getDecorView(), "Foto del vehículo");
        // The single vehicle photo becomes the one item in rvFotografias.
        AppStart.fotografiar(v);
        // Mantenimiento is stored as destino "2".
        AppStart.elegir(v.findViewById(R.id.idSpinnerDestino), "Mantenimiento");
        escribir(v, R.id.idEditTextAutorizador, "Ing. Salazar");
        escribir(v, R.id.idEditTextObservaciones, "Revisión del aire acondicionado");
        // A closed dialog means the element was accepted; with a last argument of false the dialog
        // stays open and reports Foto Elemento Vacio.
        assertFalse(AppStart.agregarElemento(v, null, "Portátil", "SN-100", "DELL", "Portátil negro", true).isShowing());
        return v;
    }

    /** Leaves the module's first screen and opens it again from the menu (the access chosen is kept), on the Aprobaciones tab. */
    private Activity historico() {
        // No access is chosen here, because the saved one is already in place.
        Activity v = abrir();
        AppStart.pulsar(v.getWindow().getDecorView(), "Aprobaciones");
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private static int filas(Activity v) {
        // Uses the adapter's item count, not the visible children, so rows off screen count too.
        return ((RecyclerView) v.findViewById(R.id.idRecyclerViewAprobaciones)).getAdapter().getItemCount();
    }

    private JsonObject visita(String idEntrada) {
        // Returns null when no visit has that idEntrada.
        for (JsonObject v : backend.visitas) {
            if (v.get("idEntrada").getAsString().equals(idEntrada)) return v;
        }
        return null;
    }

    @Test
    public void elAccesoElegidoQuedaGuardadoYFijaElDeLaProximaVez() throws Exception {
        abrirEn("Portería Principal");
        // The preference is written as soon as the access is chosen.
        assertEquals("1", menu.getSharedPreferences("ACCESO", Context.MODE_PRIVATE).getString("idAcceso", ""));

        Spinner otraVez = abrir().findViewById(R.id.idSpinnerAcceso);
        assertEquals("Portería Principal", otraVez.getSelectedItem());
        // With an access saved, the spinner opens on it and is locked.
        assertFalse(otraVez.isEnabled());
    }

    @Test
    public void laCedulaEscaneadaLlenaElFormularioYSeValida() throws Exception {
        Activity v = abrirEn("Portería Principal");
        AppStart.campo(v, R.id.idEditTextCedula).requestFocus();
        AppStart.pulsar(v.getWindow().getDecorView(), "Escanear");
        // The PDF417 payload carries the number, two surnames and two names, which the form joins
        // with spaces into the name field.
        AppStart.escanear(v, AppStart.pdf417("1032456789", "PEREZ", "GOMEZ", "JUAN", "CARLOS"), Barcode.PDF417);

        esperarTexto(v, "Visitante registrado: PEREZ GOMEZ JUAN CARLOS");
        assertEquals("1032456789", AppStart.campo(v, R.id.idEditTextCedula).getText().toString());
        assertEquals("PEREZ GOMEZ JUAN CARLOS", AppStart.campo(v, R.id.idEditTextNombrePersona).getText().toString());
        // A registered visitor's name comes from the record and cannot be edited.
        assertFalse(AppStart.campo(v, R.id.idEditTextNombrePersona).isEnabled());
        JsonObject pedido = backend.last("blank_API_REST_PROYECTO.php");
        assertEquals("ValidarEntradaCedulaVisitante", pedido.getAsJsonObject("headers").get("Accion").getAsString());
        assertEquals("1032456789", pedido.getAsJsonObject("headers").get("Cedula").getAsString());

        // Leaving the field checks the number again behind the loader, which the reply closes.
        int pedidos = backend.received.size();
        v.findViewById(R.id.idEditTextAutorizador).requestFocus();
        // Right after focus leaves, the latest dialog is the loader; it is kept so the test can
        // watch it close.
        Dialog cargando = ultimoDialogo();
        AppStart.esperar(() -> !cargando.isShowing());
        assertFalse(cargando.isShowing());
        assertEquals(pedidos + 1, backend.received.size());
        // The repeated check uses Accion "A", the same header value that the typed-cédula check
        // sends.
        assertEquals("A", backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("headers").get("Accion").getAsString());
        assertFalse(AppStart.campo(v, R.id.idEditTextNombrePersona).isEnabled());
    }

    @Test
    public void elFormularioLlevaVehiculoDestinoYElementosQueSeVenYSeBorran() throws Exception {
        Activity v = llenarFormulario();
        assertTrue(v.findViewById(R.id.idCardViewVehiculo).isShown());
        // One photo, the one taken for the vehicle.
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.rvFotografias)).getAdapter().getItemCount());
        assertEquals("Mantenimiento", ((Spinner) v.findViewById(R.id.idSpinnerDestino)).getSelectedItem());
        assertFalse(AppStart.agregarElemento(v, null, "Herramienta", "TL-9", "BOSCH", "Taladro", true).isShowing());
        RecyclerView elementos = v.findViewById(R.id.idRecyclerElementos);
        // Two elements now, the one from the form and the one just added.
        assertEquals(2, elementos.getAdapter().getItemCount());
        assertTrue(AppStart.textos(v).containsAll(Arrays.asList("Portátil", "Herramienta")));

        // Row 1 is the element added second.
        AppStart.pulsar(elementos.getChildAt(1), "Ver más");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> detalle = AppStart.textos(ultimoDialogo().getWindow().getDecorView());
        // Besides the element's own data, the detail shows the access name.
        assertTrue(detalle.toString(), detalle.containsAll(Arrays.asList("TL-9", "BOSCH", "Taladro", "Portería Principal")));
        ultimoDialogo().dismiss();

        // A long press on the first card asks for removal, and "Si" confirms it.
        elementos.getChildAt(0).findViewById(R.id.idCardviewEmpaque).performLongClick();
        pulsarEn(ultimoDialogo(), "Si");
        assertEquals(1, elementos.getAdapter().getItemCount());
        assertFalse(AppStart.textos(v).contains("Portátil"));

        // The next element needs its own photo: the one taken for an earlier element does not count.
        assertTrue(AppStart.agregarElemento(v, null, "Portátil", "SN-200", "HP", "Portátil gris", false).isShowing());
        assertTrue(AppStart.textosDialogo().toString(), AppStart.dice("Foto Elemento Vacio"));
        // The refused element is not added, so the count stays at 1.
        assertEquals(1, elementos.getAdapter().getItemCount());
    }

    @Test
    public void volverAConVehiculoPideDeNuevoElTipoDeVehiculo() throws Exception {
        Activity v = llenarFormulario();
        // Switching to Sin vehículo and back leaves the type unselected; brand and plate are typed
        // again, but the type is not.
        AppStart.pulsar(v.getWindow().getDecorView(), "Sin vehículo");
        AppStart.pulsar(v.getWindow().getDecorView(), "Con vehículo");
        escribir(v, R.id.idEditTextMarca, "MAZDA");
        escribir(v, R.id.idEditTextPlaca, "ABC123");
        AppStart.pulsar(v.getWindow().getDecorView(), "Registrar entrada");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppStart.textosDialogo().toString(), AppStart.dice("Campo Tipo Vehiculo no Seleccionado"));
        // Still three visits, because the refused form sent nothing.
        assertEquals(3, backend.visitas.size());
    }

    @Test
    public void laEntradaEnviadaSeGuardaConTodoElFormularioSubeLasFotosYReiniciaElFormulario() throws Exception {
        Activity v = llenarFormulario();
        AppStart.pulsar(v.getWindow().getDecorView(), "Registrar entrada");
        // A fourth visit appears once the entry is stored.
        AppStart.esperar(() -> backend.visitas.size() == 4);

        JsonObject e = backend.visitas.get(3);
        assertEquals("1", e.get("acceso").getAsString());
        assertEquals("79456123", e.get("cedula").getAsString());
        assertEquals("LOPEZ MARIN ANDRES", e.get("nombrePersona").getAsString());
        assertEquals("1", e.get("sivehiculo").getAsString());
        assertEquals("1", e.get("tipovehiculo").getAsString());
        assertEquals("MAZDA", e.get("marca").getAsString());
        assertEquals("ABC123", e.get("placa").getAsString());
        assertEquals("2", e.get("destino").getAsString());
        assertEquals("Ing. Salazar", e.get("autorizadoPor").getAsString());
        assertEquals("Revisión del aire acondicionado", e.get("observaciones").getAsString());
        JsonObject el = e.getAsJsonArray("listaElementos").get(0).getAsJsonObject();
        assertEquals("1", el.get("tipoElemento").getAsString());
        assertEquals("SN-100", el.get("serial").getAsString());
        assertEquals("DELL", el.get("marca").getAsString());
        assertEquals("Portátil negro", el.get("observacion").getAsString());
        // The vehicle photo name is kept so its upload can be checked after Aceptar.
        String fotoVehiculo = e.getAsJsonArray("listaFotos").get(0).getAsJsonObject().get("fotoNombre").getAsString();
        String fotoElemento = el.get("nombreFoto").getAsString();
        // Element photo names are digits followed by .jpg.
        assertTrue(fotoElemento, fotoElemento.matches("\\d+\\.jpg"));

        AppStart.esperar(() -> ultimoDialogo().isShowing() && AppStart.textos(ultimoDialogo().getWindow().getDecorView()).contains("Entrada registrada"));
        // The photos are uploaded only after Aceptar on the success dialog.
        pulsarEn(ultimoDialogo(), "Aceptar");
        AppStart.esperar(() -> backend.imagenes.keySet().containsAll(Arrays.asList(fotoVehiculo, fotoElemento)));
        assertTrue(backend.imagenes.keySet().toString(), backend.imagenes.keySet().containsAll(Arrays.asList(fotoVehiculo, fotoElemento)));
        // The module then opens again with an empty form, and this activity finishes.
        Activity nuevo = AppStart.siguiente(v);
        assertTrue(String.valueOf(nuevo), nuevo instanceof TabViewActivityVisitantes);
        assertTrue(v.isFinishing());
        assertEquals("", AppStart.campo(nuevo, R.id.idEditTextCedula).getText().toString());
    }

    @Test
    public void elHistoricoListaLasVisitasAbiertasDelAccesoYFiltraPorNombreOCedula() throws Exception {
        abrirEn("Portería Principal");
        Activity v = historico();
        // Two open visits belong to access 1.
        AppStart.esperar(() -> filas(v) == 2);
        List<String> textos = AppStart.textos(v);
        assertTrue(textos.toString(), textos.containsAll(Arrays.asList("RAMIREZ TORRES LUISA", "52789456", "CASTRO RUIZ PEDRO", "80123789")));
        // A visit that is not open at this access is not listed.
        assertFalse(textos.contains("MORA DIAZ ELENA"));
        // The list request carries the saved access as IdZona "1".
        assertEquals("1", backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("headers").get("IdZona").getAsString());

        SearchView buscador = v.findViewById(R.id.idSearchViewBuscador);
        // Name matching ignores case: "ramirez" finds the upper-case name.
        buscador.setQuery("ramirez", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, filas(v));
        assertTrue(AppStart.textos(v).contains("RAMIREZ TORRES LUISA"));
        // Part of a cédula also matches: "80123" finds 80123789.
        buscador.setQuery("80123", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, filas(v));
        assertTrue(AppStart.textos(v).contains("CASTRO RUIZ PEDRO"));
    }

    @Test
    public void laSalidaDesdeElDetalleCierraLaVisitaConSusElementosYVehiculo() throws Exception {
        abrirEn("Portería Principal");
        Activity v = historico();
        AppStart.esperar(() -> filas(v) == 2);
        RecyclerView lista = v.findViewById(R.id.idRecyclerViewAprobaciones);
        // Row 0 is visit 401 with this data.
        View fila = lista.getChildAt(0);
        assertEquals("RAMIREZ TORRES LUISA", ((TextView) fila.findViewById(R.id.txtViewNombres)).getText().toString());
        fila.findViewById(R.id.idBtnInfoDetalle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog detalle = ultimoDialogo();
        View raiz = detalle.getWindow().getDecorView();
        List<String> textos = AppStart.textos(raiz);
        assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Portátil", "SN-77", "LENOVO", "Automóvil", "KLM456", "RENAULT", "Portería Principal")));
        RecyclerView filasDetalle = raiz.findViewById(R.id.idRecyclerViewInfoVisitante);
        // Row 0 is the element and row 1 the vehicle; ticking both takes both out, as the asserts
        // on salio and vehiculoSalio show.
        filasDetalle.getChildAt(0).findViewById(R.id.idCheckboxSacar).performClick();
        filasDetalle.getChildAt(1).findViewById(R.id.idCheckboxSacar).performClick();
        ((EditText) raiz.findViewById(R.id.idEditTextObservaciones)).setText("Sale con su portátil");
        pulsarEn(detalle, "Registrar salida");

        // Waits until the backend has closed visit 401.
        AppStart.esperar(() -> !visita("401").get("abierta").getAsBoolean());
        JsonObject cerrada = visita("401");
        assertEquals("Sale con su portátil", cerrada.getAsJsonObject("salida").get("observacionesSalida").getAsString());
        // The exit is recorded at access "1".
        assertEquals("1", cerrada.getAsJsonObject("salida").get("idAcceso").getAsString());
        assertTrue(cerrada.getAsJsonArray("listaElementos").get(0).getAsJsonObject().get("salio").getAsBoolean());
        assertTrue(cerrada.get("vehiculoSalio").getAsBoolean());

        // Waits for a dialog other than the detail that reports the exit as registered.
        AppStart.esperar(() -> ultimoDialogo() != detalle && AppStart.textos(ultimoDialogo().getWindow().getDecorView()).contains("Salida registrada"));
        pulsarEn(ultimoDialogo(), "Aceptar");
        // After Aceptar the list reloads with one visit fewer.
        AppStart.esperar(() -> filas(v) == 1);
        assertFalse(AppStart.textos(v).contains("RAMIREZ TORRES LUISA"));
        assertTrue(AppStart.textos(v).contains("CASTRO RUIZ PEDRO"));
    }

    @Test
    public void filaReusadaAlDesplazarElDetalleMuestraLaMarcaDeSuElemento() throws Exception {
        // Luisa carries more elements than the detail shows at once, so scrolling hands rows on.
        JsonArray elementos = visita("401").getAsJsonArray("listaElementos");
        // Ids 2 to 29 add 28 copies to visit 401's elements, more than the detail shows at once.
        for (int i = 2; i < 30; i++) {
            JsonObject e = elementos.get(0).getAsJsonObject().deepCopy();
            e.addProperty("idElemento", "401-" + i);
            e.addProperty("serial", "SN-" + i);
            elementos.add(e);
        }
        abrirEn("Portería Principal");
        Activity v = historico();
        AppStart.esperar(() -> filas(v) == 2);
        ((RecyclerView) v.findViewById(R.id.idRecyclerViewAprobaciones)).getChildAt(0).findViewById(R.id.idBtnInfoDetalle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog detalle = ultimoDialogo();
        RecyclerView filasDetalle = detalle.findViewById(R.id.idRecyclerViewInfoVisitante);
        View primera = filasDetalle.getChildAt(0);
        CheckBox sacar = primera.findViewById(R.id.idCheckboxSacar);
        sacar.performClick();
        // Scrolled on, the first element's row shows an unmarked one; marking it takes that one out too.
        assertTrue(AppStart.desplazarHastaReusar(filasDetalle, primera) > 0);
        // The mark belongs to the element, not to the row view.
        assertFalse(sacar.isChecked());
        sacar.performClick();
        ((EditText) detalle.findViewById(R.id.idEditTextObservaciones)).setText("Sale con dos");
        pulsarEn(detalle, "Registrar salida");
        AppStart.esperar(() -> !visita("401").get("abierta").getAsBoolean());
        int salieron = 0;
        for (JsonElement e : visita("401").getAsJsonArray("listaElementos")) if (e.getAsJsonObject().get("salio").getAsBoolean()) salieron++;
        // Exactly 2: the first element and the one now in the reused row; all the others stay in.
        assertEquals(2, salieron);
    }

    @Test
    public void laCedulaDigitadaSeValidaYSeRechazanLaCortaYLaDeUnaVisitaAbierta() throws Exception {
        Activity v = abrirEn("Portería Principal");
        digitarCedula(v, "79456123");
        esperarTexto(v, "Visitante nuevo");
        // The typed check is sent with Accion "A".
        assertEquals("A", backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("headers").get("Accion").getAsString());
        assertEquals("79456123", AppStart.campo(v, R.id.idEditTextCedula).getText().toString());

        // 52789456 already has an open entry, so the field is flagged and emptied.
        digitarCedula(v, "52789456");
        AppStart.esperar(() -> "Visitante con entrada Registrada".equals(String.valueOf(((TextInputLayout) v.findViewById(R.id.idEditTextCedula)).getError())));
        assertEquals("Visitante con entrada Registrada", String.valueOf(((TextInputLayout) v.findViewById(R.id.idEditTextCedula)).getError()));
        assertEquals("", AppStart.campo(v, R.id.idEditTextCedula).getText().toString());
        digitarCedula(v, "79456123");
        // A valid number clears the flag.
        AppStart.esperar(() -> ((TextInputLayout) v.findViewById(R.id.idEditTextCedula)).getError() == null);
        assertNull(((TextInputLayout) v.findViewById(R.id.idEditTextCedula)).getError());

        int pedidos = backend.received.size();
        // Four digits is below the minimum of 5, so no request is sent and the field is emptied.
        digitarCedula(v, "1234");
        esperarTexto(v, "La Cédula debe tener 5 o más números");
        assertEquals("", AppStart.campo(v, R.id.idEditTextCedula).getText().toString());
        assertEquals(pedidos, backend.received.size());
    }

    @Test
    public void sinConexionLaCedulaNoSeConsultaYSeAvisa() throws Exception {
        Activity v = abrirEn("Portería Principal");
        // With no active network reported, the check stops before sending a request.
        shadowOf((ConnectivityManager) v.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int pedidos = backend.received.size();
        digitarCedula(v, "79456123");
        assertTrue(AppStart.textos(ultimoDialogo().getWindow().getDecorView()).contains("Sin Conexión a Internet"));
        assertEquals(pedidos, backend.received.size());
    }

    @Test
    public void unaEntradaRechazadaPorElServidorMuestraSuMensajeYDejaReintentar() throws Exception {
        Activity v = llenarFormulario();
        // Meanwhile another guard registers the same visitor at the other access.
        JsonObject otra = backend.visitas.get(2).deepCopy();
        otra.addProperty("idEntrada", "404");
        otra.addProperty("cedula", "79456123");
        backend.visitas.add(otra);
        AppStart.pulsar(v.getWindow().getDecorView(), "Registrar entrada");

        esperarTexto(v, "El visitante ya tiene una entrada abierta");
        // Four visits means the three from the start plus the copy; the refused entry added none.
        assertEquals(4, backend.visitas.size());
        // The send button stays visible and usable, and the activity stays open for a retry.
        assertTrue(v.findViewById(R.id.idBtnEnviar).isShown());
        assertTrue(v.findViewById(R.id.idBtnEnviar).isEnabled());
        assertFalse(v.isFinishing());
    }
}
