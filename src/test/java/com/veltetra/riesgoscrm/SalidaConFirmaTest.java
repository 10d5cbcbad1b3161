package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.View.ActivitySalidaConFirma;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.AppStart;
import standin.StandInBackend;

/** Exit with signature (drawer entry Salida con Firma): the person, what leaves, the signature, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalidaConFirmaTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ActivitySalidaConFirma abrir(ActivityMainMenu menu) {
        Activity pantalla = AppStart.modulo(menu, R.id.navSalidaFirma);
        assertTrue(String.valueOf(pantalla), pantalla instanceof ActivitySalidaConFirma);
        return (ActivitySalidaConFirma) pantalla;
    }

    /** Logs in, opens the screen and chooses the access. */
    private ActivitySalidaConFirma abrir() throws InterruptedException {
        ActivitySalidaConFirma sf = abrir(AppStart.menu(backend, "guarda1", "clave15"));
        AppStart.elegir(sf.findViewById(R.id.idSpinnerAcceso), "Acceso Peatonal");
        return sf;
    }

    private static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the cédula, presses Validar and waits for the name the reply fills. */
    private static void validar(ActivitySalidaConFirma sf, String cedula) throws InterruptedException {
        AppStart.campo(sf, R.id.idEditTextNumCedula).setText(cedula);
        sf.findViewById(R.id.idBtnCedulaManual).performClick();
        assertTrue(AppStart.mensajeMostrado(sf, "Persona encontrada"));
    }

    /** Adds an element through its dialog (owner locked or given, type, serial, brand, observations, photo if asked) and closes the notice. */
    private static Dialog agregarElemento(ActivitySalidaConFirma sf, String propietario, String tipo, String serial, String marca, String obs, boolean foto) throws Exception {
        Dialog d = AppStart.agregarElemento(sf, propietario, tipo, serial, marca, obs, foto);
        if (AppStart.dice("Se ha ingresado un nuevo Elemento")) AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        return d;
    }

    private static RecyclerView elementos(Activity sf) {
        return sf.findViewById(R.id.idRecyclerElementos);
    }

    /** Registers: the signature dialog opens, a finger signs, Guardar saves it and the exit goes out. */
    private static void firmarYRegistrar(ActivitySalidaConFirma sf) {
        sf.findViewById(R.id.idBtnRegistrarEntrada).performClick();
        Dialog firma = dialogo();
        assertTrue(AppStart.contiene(AppStart.textos(firma.getWindow().getDecorView()), "Firma"));
        AppStart.firmar(firma.findViewById(R.id.signature_pad));
        firma.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void abrirListaLosAccesosYElElegidoQuedaFijoAlVolver() throws Exception {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        ActivitySalidaConFirma sf = abrir(menu);
        assertTrue(sf.findViewById(R.id.idSpinnerAcceso).isEnabled());
        AppStart.elegir(sf.findViewById(R.id.idSpinnerAcceso), "Acceso Peatonal");
        assertEquals("2", sf.getSharedPreferences("ACCESO", Context.MODE_PRIVATE).getString("idAcceso", ""));

        // CambioAcceso is 0 in the downloaded parameters: the access chosen stays fixed.
        ActivitySalidaConFirma otra = abrir(menu);
        assertFalse(otra.findViewById(R.id.idSpinnerAcceso).isEnabled());
        assertTrue(AppStart.textos(otra).contains("Acceso Peatonal"));
    }

    @Test
    public void validarPorCedulaEscritaLlenaLaPersonaYPorEscaneadaRechazaLaDesconocida() throws Exception {
        ActivitySalidaConFirma sf = abrir();
        validar(sf, "52123456");
        assertEquals("52123456", backend.last("ValidarEntradaPersona").getAsJsonObject("headers").get("Cedula").getAsString());
        assertEquals("ANA RUIZ", AppStart.campo(sf, R.id.idEditTextNombre).getText().toString());
        List<View> filas = AppStart.filas(elementos(sf));
        assertEquals(1, filas.size());
        assertTrue(AppStart.textos(filas.get(0)).contains("Portátil"));

        // Starting over leaves no element of the previous person.
        AppStart.campo(sf, R.id.idEditTextNumCedula).performClick();
        assertEquals(0, elementos(sf).getAdapter().getItemCount());
        sf.findViewById(R.id.idBtnLecturaCedula).performClick();
        AppStart.escanear(sf, AppStart.pdf417("0098765432", "PEREZ", "GOMEZ", "MARIA", "ELENA"), Barcode.PDF417);
        assertTrue(AppStart.mensajeMostrado(sf, "La persona no existe validar con otro numero de cedula"));
        assertEquals("98765432", backend.last("ValidarEntradaPersona").getAsJsonObject("headers").get("Cedula").getAsString());
        assertEquals("PEREZ GOMEZ MARIA ELENA", AppStart.campo(sf, R.id.idEditTextNombre).getText().toString());
        assertTrue(sf.findViewById(R.id.idBtnCedulaManual).isEnabled());

        // Scanning another person's card straight after leaves none of her elements.
        validar(sf, "52123456");
        assertEquals(1, elementos(sf).getAdapter().getItemCount());
        sf.findViewById(R.id.idBtnLecturaCedula).performClick();
        AppStart.escanear(sf, AppStart.pdf417("0080111222", "DIAZ", "RUIZ", "CARLOS", ""), Barcode.PDF417);
        AppStart.esperar(() -> AppStart.campo(sf, R.id.idEditTextNombre).getText().toString().equals("CARLOS DIAZ"));
        assertEquals("CARLOS DIAZ", AppStart.campo(sf, R.id.idEditTextNombre).getText().toString());
        assertEquals("80111222", backend.last("ValidarEntradaPersona").getAsJsonObject("headers").get("Cedula").getAsString());
        assertEquals(0, elementos(sf).getAdapter().getItemCount());
    }

    @Test
    public void fotoTipoYElementosConObservacionObligatoriaDetalleNuevaFotoYBorrado() throws Exception {
        ActivitySalidaConFirma sf = abrir();
        validar(sf, "52123456");
        sf.findViewById(R.id.idImagenViewFotoPersona).performClick();
        Uri fotoPersona = AppStart.fotografiar(sf);
        AppStart.elegir(sf.findViewById(R.id.idSpinnerTipoPersona), "Visitante");
        // The user's own photo, in the camera folder from before, is no copy of an element photo.
        File anterior = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/anterior.jpg");
        anterior.getParentFile().mkdirs();
        assertTrue(anterior.createNewFile() && anterior.setLastModified(System.currentTimeMillis() - 60000));

        // Observations are required here.
        Dialog elemento = agregarElemento(sf, "EMPRESA", "Herramienta", "SR-55", "MAKITA", "", true);
        assertTrue(AppStart.dice("Campo Observaciones Vacio"));
        dialogo().dismiss();
        AppStart.campo(elemento.getWindow().getDecorView(), R.id.idEditTextObservaciones).setText("Sale a reparación");
        elemento.findViewById(R.id.idBtnAceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        agregarElemento(sf, "EMPRESA", "Herramienta", "SR-56", "BOSCH", "Otra", true);
        List<View> filas = AppStart.filas(elementos(sf));
        assertEquals(3, filas.size());
        assertTrue(anterior.exists());

        // Its details, and a new photo taken from them lands on this element (the second).
        assertTrue(AppStart.pulsar(filas.get(1), "Ver más"));
        Dialog detalle = dialogo();
        View ficha = AppStart.filas(detalle.findViewById(R.id.idRecyclerViewFotosEmpaque)).get(0);
        assertTrue(AppStart.textos(ficha).contains("Sale a reparación"));
        ficha.findViewById(R.id.idImageniewGalery).performLongClick();
        Uri nueva = AppStart.fotografiar(sf);
        detalle.dismiss();

        // The recent element and the third are deleted by a long press.
        filas.get(0).performLongClick();
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        AppStart.filas(elementos(sf)).get(1).performLongClick();
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, AppStart.filas(elementos(sf)).size());

        firmarYRegistrar(sf);
        AppStart.esperar(() -> backend.salidasConFirma.size() == 1);
        JsonObject salida = backend.salidasConFirma.get(0);
        assertEquals(fotoPersona.getLastPathSegment(), salida.get("foto").getAsString());
        assertEquals("2", salida.get("idTipoPersona").getAsString());
        JsonArray enviados = salida.getAsJsonArray("listaElementos");
        assertEquals(1, enviados.size());
        JsonObject el = enviados.get(0).getAsJsonObject();
        assertEquals("SR-55", el.get("serial").getAsString());
        assertEquals("Sale a reparación", el.get("observacion").getAsString());
        assertEquals("3", el.get("idPropietario").getAsString());
        assertEquals("2", el.get("tipoElemento").getAsString());
        assertEquals(nueva.getLastPathSegment(), el.get("nombreFoto").getAsString());

        // Accepting uploads the retaken photo, the person's and the signature, and nothing of the replaced or deleted photos.
        Set<String> antes = new HashSet<>(backend.imagenes.keySet());
        AppStart.esperar(() -> AppStart.dice("Salida con firma registrada"));
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        Set<String> subidas = new HashSet<>(Arrays.asList(nueva.getLastPathSegment(), fotoPersona.getLastPathSegment(), salida.get("firmaSalida").getAsString()));
        AppStart.esperar(() -> backend.imagenes.keySet().containsAll(subidas));
        Set<String> nuevas = new HashSet<>(backend.imagenes.keySet());
        nuevas.removeAll(antes);
        assertEquals(subidas, nuevas);
    }

    @Test
    public void cedulaEscaneadaFirmaYRegistraLaSalidaConSusElementosYSubeFirmaYFotos() throws Exception {
        ActivitySalidaConFirma sf = abrir();
        sf.findViewById(R.id.idBtnLecturaCedula).performClick();
        AppStart.escanear(sf, AppStart.pdf417("0080111222", "DIAZ", "RUIZ", "CARLOS", ""), Barcode.PDF417);
        assertTrue(AppStart.mensajeMostrado(sf, "Persona encontrada"));
        assertFalse(sf.findViewById(R.id.idSpinnerTipoPersona).isShown());
        agregarElemento(sf, null, "Herramienta", "CB-1", "TRUPER", "Cables", false);
        agregarElemento(sf, null, "Portátil", "LP-9", "LENOVO", "Equipo de la empresa", true);

        firmarYRegistrar(sf);
        AppStart.esperar(() -> AppStart.dice("Salida con firma registrada"));
        assertEquals(1, backend.salidasConFirma.size());
        JsonObject salida = backend.salidasConFirma.get(0);
        assertEquals("80111222", salida.get("cedula").getAsString());
        assertEquals("CARLOS DIAZ", salida.get("nombrePersona").getAsString());
        assertEquals("2", salida.get("idAcceso").getAsString());
        assertTrue(salida.get("isPersona").getAsBoolean());
        String firma = salida.get("firmaSalida").getAsString();
        assertTrue(firma, firma.startsWith("Signature_") && firma.endsWith(".jpg"));
        assertEquals(2, salida.getAsJsonArray("listaElementos").size());
        assertEquals("sinfoto.jpg", salida.getAsJsonArray("listaElementos").get(0).getAsJsonObject().get("nombreFoto").getAsString());
        JsonObject el = salida.getAsJsonArray("listaElementos").get(1).getAsJsonObject();
        assertEquals("LP-9", el.get("serial").getAsString());
        assertEquals("1", el.get("idPropietario").getAsString());
        String fotoElemento = el.get("nombreFoto").getAsString();
        assertNotEquals("sinfoto.jpg", fotoElemento);

        // Accepting uploads the element's photo and the signature, and starts the screen again.
        AppStart.pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        AppStart.esperar(() -> backend.imagenes.containsKey(firma) && backend.imagenes.containsKey(fotoElemento));
        assertTrue(backend.imagenes.keySet().toString(), backend.imagenes.containsKey(firma));
        assertTrue(backend.imagenes.containsKey(fotoElemento));
        Activity otra = AppStart.siguiente(sf);
        assertTrue(String.valueOf(otra), otra instanceof ActivitySalidaConFirma);
        assertEquals("", AppStart.campo(otra, R.id.idEditTextNumCedula).getText().toString());
    }

    @Test
    public void salidaRechazadaMuestraSuMensajeYSeReintentaConLaMismaFirma() throws Exception {
        ActivitySalidaConFirma sf = abrir();
        validar(sf, "80111222");
        agregarElemento(sf, null, "Portátil", "LP-9", "LENOVO", "Equipo", false);
        String sesion = backend.sesiones.remove("15");
        firmarYRegistrar(sf);
        assertTrue(AppStart.mensajeMostrado(sf, "No hay una sesión abierta en este dispositivo"));
        View registrar = sf.findViewById(R.id.idBtnRegistrarEntrada);
        assertTrue(registrar.isEnabled());
        assertTrue(backend.salidasConFirma.isEmpty());
        String primera = backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("body").get("firmaSalida").getAsString();

        backend.sesiones.put("15", sesion);
        registrar.performClick();
        AppStart.esperar(() -> backend.salidasConFirma.size() == 1);
        assertEquals(primera, backend.salidasConFirma.get(0).get("firmaSalida").getAsString());
    }

    @Test
    public void sinElementosOSinValidarNoSeFirmaNiSeEnvia() throws Exception {
        ActivitySalidaConFirma sf = abrir();
        sf.findViewById(R.id.idBtnAddElemento).performClick();
        assertTrue(AppStart.dice("Para registrar elementos primero Debe validar la persona"));
        assertTrue(AppStart.pulsar(dialogo().getWindow().getDecorView(), "Aceptar"));
        assertTrue(sf.findViewById(R.id.idBtnAddElemento).isEnabled());

        validar(sf, "80111222");
        sf.findViewById(R.id.idBtnRegistrarEntrada).performClick();
        assertTrue(AppStart.dice("No hay Elementos agregados"));
        assertNull(backend.last("blank_API_REST_PROYECTO.php"));
    }

    @Test
    public void cedulaDeExtranjeriaSeLeeDeSuPropioCampo() throws Exception {
        ActivitySalidaConFirma sf = abrir();
        sf.findViewById(R.id.idBtnLecturaCedula).performClick();
        // A foreign card: the first surname field starts with a digit; the number sits 49 characters in, the names after it.
        StringBuilder raw = new StringBuilder("0345_PubDSK_1ABCDEFGHI").append("0000000000");
        raw.append("7ZZZZZZZZZZZZZZZZZZZZZZ").append("XXXXXXXXXXXXXXXX").append("0000123456").append("_");
        for (String n : new String[]{"SMITH", "JONES", "JOHN", "PAUL"}) {
            StringBuilder c = new StringBuilder(n);
            while (c.length() < 23) c.append('\u0000');
            raw.append(c);
        }
        AppStart.escanear(sf, raw.toString(), Barcode.PDF417);
        assertEquals("0000123456", AppStart.campo(sf, R.id.idEditTextNumCedula).getText().toString());
        assertEquals("SMITH JONES JOHN PAUL", AppStart.campo(sf, R.id.idEditTextNombre).getText().toString());
    }
}
