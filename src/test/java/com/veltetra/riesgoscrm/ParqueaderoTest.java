package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Services.ServiceUploadFoto;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.View.TabViewActivityParqueadero;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** The parking module (drawer entry Parqueadero): sede and access, entries, approvals, exits and inspections. */
@RunWith(RobolectricTestRunner.class)
public class ParqueaderoTest {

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
    public void configurarSedeYAccesoSeGuardaYRestringeLasOpciones() throws Exception {
        Activity a = abrir("guarda1", "clave15");
        AppStart.pulsar(a.getWindow().getDecorView(), "Configurar");
        Dialog conf = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Seleccione la sede", "Sede Norte", "Sede Pinos"), items(conf.findViewById(R.id.idSpinnerSede)));
        elegir(conf.findViewById(R.id.idSpinnerSede), "Sede Norte");
        assertEquals(List.of("Seleccione la zona", "Sótano Norte"), items(conf.findViewById(R.id.idSpinnerAcceso)));
        elegir(conf.findViewById(R.id.idSpinnerAcceso), "Sótano Norte");
        conf.findViewById(R.id.idImageViewConfiguracion).performClick();

        SharedPreferencesManejo prefs = new SharedPreferencesManejo(a);
        assertEquals("3", prefs.obtenerValor("idSede", "PARQUEADERO"));
        assertEquals("5", prefs.obtenerValor("idAcceso", "PARQUEADERO"));
        AppStart.pulsar(a.getWindow().getDecorView(), "Configurar");
        Dialog otra = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Seleccione la sede", "Sede Norte"), items(otra.findViewById(R.id.idSpinnerSede)));
        assertEquals(List.of("Seleccione la zona", "Sótano Norte"), items(otra.findViewById(R.id.idSpinnerAcceso)));
        assertEquals("Sótano Norte", ((Spinner) otra.findViewById(R.id.idSpinnerAcceso)).getSelectedItem());
    }

    @Test
    public void buscarPorCedulaPorPlacaYPorCedulaEscaneadaLlenaElFormulario() throws Exception {
        Activity a = abrirConfigurado();
        buscarCedula(a, "1032456789");
        pulsarEnDialogo("Tienes un vehiculo Registrado anteriormente", "Si");
        assertEquals("PEREZ GOMEZ JUAN", AppStart.campo(a, R.id.idEditTextNombrePersona).getText().toString());
        assertEquals("ABC123", ((EditText) a.findViewById(R.id.idEditTextPlaca)).getText().toString());
        assertEquals("MAZDA", ((EditText) a.findViewById(R.id.idEditTextMarca)).getText().toString());
        assertEquals("Automóvil", ((Spinner) a.findViewById(R.id.idSpinerTipoVehiculo)).getSelectedItem());
        assertTrue(AppStart.mensajeMostrado(a, "Cupos disponibles: 1"));
        assertEquals("Cedula", backend.last("parqueadero_validarCedula").getAsJsonObject("headers").get("Tipoconsulta").getAsString());

        AppStart.pulsar(a.getWindow().getDecorView(), "Escanear");
        AppStart.escanear(a, AppStart.pdf417("1019876543", "CASTRO", "MORA", "LINA", ""), Barcode.PDF417);
        AppStart.esperar(() -> "CASTRO MORA LINA".equals(AppStart.campo(a, R.id.idEditTextNombrePersona).getText().toString()));
        assertEquals("CASTRO MORA LINA", AppStart.campo(a, R.id.idEditTextNombrePersona).getText().toString());
        assertEquals("1019876543", AppStart.campo(a, R.id.idEditTextCedula).getText().toString());
        assertFalse(AppStart.campo(a, R.id.idEditTextNombrePersona).isEnabled());

        // A scanned card of a person the server doesn't know keeps the name read from the card.
        AppStart.pulsar(a.getWindow().getDecorView(), "Escanear");
        AppStart.escanear(a, AppStart.pdf417("91234567", "RIOS", "PAEZ", "ANA", "MARIA"), Barcode.PDF417);
        AppStart.esperar(() -> AppStart.campo(a, R.id.idEditTextNombrePersona).isEnabled());
        assertEquals("91234567", AppStart.campo(a, R.id.idEditTextCedula).getText().toString());
        assertEquals("RIOS PAEZ ANA MARIA", AppStart.campo(a, R.id.idEditTextNombrePersona).getText().toString());

        AppStart.campo(a, R.id.idEditTextCedula).setText("");
        escribirYSalir(a, R.id.idEditTextPlaca, "ABC123");
        pulsarEnDialogo("Tienes un vehiculo Registrado anteriormente", "Si");
        JsonObject cabeceras = backend.last("parqueadero_validarCedula").getAsJsonObject("headers");
        assertEquals("Placa", cabeceras.get("Tipoconsulta").getAsString());
        assertEquals("ABC123", cabeceras.get("Placa").getAsString());
        assertEquals("1032456789", AppStart.campo(a, R.id.idEditTextCedula).getText().toString());
        assertEquals("PEREZ GOMEZ JUAN", AppStart.campo(a, R.id.idEditTextNombrePersona).getText().toString());
    }

    @Test
    public void fotosDePersonaYVehiculoYTipoSinCupoRechazado() throws Exception {
        Activity a = abrirConfigurado();
        buscarCedula(a, "1032456789");
        pulsarEnDialogo("Tienes un vehiculo Registrado anteriormente", "No");
        elegir(a.findViewById(R.id.idSpinerTipoVehiculo), "Motocicleta");
        assertTrue(AppStart.mensajeMostrado(a, "EL tipo de Vehiculo no tiene cupo disponible"));

        a.findViewById(R.id.idImagenViewFotoPersona).performClick();
        AppStart.fotografiar(a);
        AppStart.pulsar(a.getWindow().getDecorView(), "Foto del vehículo");
        AppStart.fotografiar(a);
        RecyclerView fotos = a.findViewById(R.id.idRecyclerViewFotoVH);
        assertEquals(1, fotos.getAdapter().getItemCount());

        escribir(a, R.id.idEditTextPlaca, "ABC123");
        escribir(a, R.id.idEditTextMarca, "MAZDA");
        escribir(a, R.id.idEditTextObservaciones, "Visita");
        AppStart.pulsar(a.getWindow().getDecorView(), "Registrar entrada");
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.textos(aviso.getWindow().getDecorView()).contains("Campos Obligatorios"));
        assertTrue(String.join("", AppStart.textos(aviso.getWindow().getDecorView())).contains("No tiene Cupo en el Acceso para el Tipo de Vehiculo"));
        assertEquals(0, pedidos("parqueadero_entradaregistro"));
    }

    @Test
    public void registrarEntradaLaGuardaYSubeLasFotos() throws Exception {
        Activity a = abrirConfigurado();
        buscarCedula(a, "1032456789");
        pulsarEnDialogo("Tienes un vehiculo Registrado anteriormente", "Si");
        AppStart.pulsar(a.getWindow().getDecorView(), "Foto");
        String fotoPersona = AppStart.fotografiar(a).getLastPathSegment();
        AppStart.pulsar(a.getWindow().getDecorView(), "Foto del vehículo");
        String fotoVehiculo = AppStart.fotografiar(a).getLastPathSegment();
        escribir(a, R.id.idEditTextObservaciones, "Visita a la oficina 301");
        AppStart.pulsar(a.getWindow().getDecorView(), "Registrar entrada");
        Dialog respuesta = esperarDialogo("Respuesta registro");

        assertTrue(AppStart.textos(respuesta.getWindow().getDecorView()).contains("Entrada registrada en el espacio A-13"));
        JsonObject entrada = ultimaEntrada();
        assertEquals("12", entrada.get("Personaid").getAsString());
        assertEquals("ABC123", entrada.get("placa").getAsString());
        assertEquals("13", entrada.get("idEspacio").getAsString());
        assertEquals("3", entrada.get("Estadoid").getAsString());
        assertEquals("15", entrada.get("UsuarioGestorid").getAsString());
        assertEquals(fotoPersona, entrada.get("nombreFotoPersona").getAsString());
        assertEquals(fotoVehiculo, entrada.getAsJsonArray("FotosVehiculo").get(0).getAsJsonObject().get("fotoNombre").getAsString());

        Intent subida;
        do {
            subida = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (subida != null && !ServiceUploadFoto.class.getName().equals(subida.getComponent().getClassName()));
        assertNotNull(subida);
        Robolectric.buildService(ServiceUploadFoto.class, subida).create().startCommand(0, 1);
        AppStart.esperar(() -> backend.imagenes.containsKey(fotoPersona) && backend.imagenes.containsKey(fotoVehiculo));
        assertTrue(backend.imagenes.containsKey(fotoVehiculo));
        assertTrue(backend.imagenes.containsKey(fotoPersona));

        AppStart.pulsar(respuesta.getWindow().getDecorView(), "OK");
        assertTrue(AppStart.siguiente(a) instanceof ActivityMainMenu);
    }

    /** A person photo taken before the cédula is corrected to a known person's is the one the entry keeps, not the stored one. */
    @Test
    public void fotoDePersonaTomadaAntesDeBuscarSeGuardaConLaEntrada() throws Exception {
        Activity a = abrirConfigurado();
        buscarCedula(a, "1144556677");
        // The person photo button shows once the lookup has answered.
        AppStart.esperar(() -> AppStart.textos(a.getWindow().getDecorView()).contains("Foto"));
        assertTrue(AppStart.pulsar(a.getWindow().getDecorView(), "Foto"));
        String fotoPersona = AppStart.fotografiar(a).getLastPathSegment();
        buscarCedula(a, "1032456789");
        registrarConElVehiculoRegistrado(a);
        assertEquals(fotoPersona, ultimaEntrada().get("nombreFotoPersona").getAsString());
    }

    /** After the screen is recreated (a rotation) the lookup, the vehicle photo and Registrar entrada reach the form shown. */
    @Test
    public void trasRecrearLaPantallaSeRegistraLaEntrada() throws Exception {
        Activity viejo = abrirConfigurado();
        viejo.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Activity a = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(x -> x instanceof TabViewActivityParqueadero && x != viejo).findFirst().get();
        buscarCedula(a, "1032456789");
        registrarConElVehiculoRegistrado(a);
        assertEquals("ABC123", ultimaEntrada().get("placa").getAsString());
        assertEquals("12", ultimaEntrada().get("Personaid").getAsString());
    }

    @Test
    public void aprobacionesListaConEstadosFiltraYRecarga() throws Exception {
        Activity a = abrirConfigurado();
        RecyclerView lista = aprobaciones(a);
        View ana = fila(lista, "RAMIREZ DIAZ ANA");
        assertEquals(" -- En parqueadero", texto(ana, R.id.txtViewEstado));
        assertEquals("EP", texto(ana, R.id.txtViewEstadoIcono));
        assertEquals(Color.parseColor("#6A1B9A"), ana.findViewById(R.id.txtViewEstadoIcono).getBackgroundTintList().getDefaultColor());
        assertEquals("DEF456", texto(ana, R.id.txtViewPlaca));
        assertEquals("Automóvil", texto(ana, R.id.txtViewTipoVehiculo));
        assertEquals(" -- Por aprobar", texto(fila(lista, "TORRES RUIZ LUIS"), R.id.txtViewEstado));

        SearchView buscador = a.findViewById(R.id.idSearchViewBuscador);
        buscador.setQuery("torres", false);
        AppStart.esperar(() -> lista.getAdapter().getItemCount() == 1);
        assertEquals(List.of("TORRES RUIZ LUIS"), nombres(lista));
        buscador.setQuery("", false);
        AppStart.esperar(() -> lista.getAdapter().getItemCount() == 2);
        assertEquals(List.of("RAMIREZ DIAZ ANA", "TORRES RUIZ LUIS"), nombres(lista));

        backend.entradasParqueadero.get(1).getAsJsonObject().addProperty("Estadoid", "5");
        a.findViewById(R.id.idImageViewRefrescar).performClick();
        AppStart.esperar(() -> fila(lista, "TORRES RUIZ LUIS") != null && " -- En parqueadero".equals(texto(fila(lista, "TORRES RUIZ LUIS"), R.id.txtViewEstado)));
        assertEquals(" -- En parqueadero", texto(fila(lista, "TORRES RUIZ LUIS"), R.id.txtViewEstado));
    }

    @Test
    public void aprobarEntradaYRegistrarSalidaConObservacion() throws Exception {
        Activity a = abrirConfigurado();
        RecyclerView lista = aprobaciones(a);
        fila(lista, "TORRES RUIZ LUIS").findViewById(R.id.cardAprobaciones).performClick();
        pulsarEnDialogo("Esta seguro de realizar Ingreso?", "OK");
        pulsarEnDialogo("Entrada aprobada", "Aceptar");
        AppStart.esperar(() -> " -- En parqueadero".equals(texto(fila(lista, "TORRES RUIZ LUIS"), R.id.txtViewEstado)));
        assertEquals("5", entrada("56").get("Estadoid").getAsString());
        assertEquals(" -- En parqueadero", texto(fila(lista, "TORRES RUIZ LUIS"), R.id.txtViewEstado));

        fila(lista, "RAMIREZ DIAZ ANA").findViewById(R.id.cardAprobaciones).performClick();
        Dialog salida = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.textos(salida.getWindow().getDecorView()).contains("Se realizará salida a cédula 52123456 que corresponde a RAMIREZ DIAZ ANA."));
        ((EditText) salida.findViewById(R.id.idEditTextObservaciones)).setText("Sale con un acompañante");
        salida.findViewById(R.id.aceptar).performClick();
        pulsarEnDialogo("Salida registrada", "Aceptar");
        AppStart.esperar(() -> " -- Salida".equals(texto(fila(lista, "RAMIREZ DIAZ ANA"), R.id.txtViewEstado)));
        JsonObject ana = entrada("55");
        assertEquals("7", ana.get("Estadoid").getAsString());
        assertEquals("Sale con un acompañante", ana.get("observacionesSalida").getAsString());
        assertEquals("5", ana.get("AccesoSalidaid").getAsString());
        assertEquals(" -- Salida", texto(fila(lista, "RAMIREZ DIAZ ANA"), R.id.txtViewEstado));
    }

    @Test
    public void inspeccionarEspaciosEnviaLasRespuestasDeCadaEspacio() throws Exception {
        Activity a = abrirConfigurado();
        AppStart.pulsar(a.getWindow().getDecorView(), "Inspeccionar");
        Dialog insp = ShadowDialog.getLatestDialog();
        elegir(insp.findViewById(R.id.idSpinnerPiso), "P1");
        assertEquals(List.of("Seleccione la zona", "A", "B"), items(insp.findViewById(R.id.idSpinnerZona)));
        elegir(insp.findViewById(R.id.idSpinnerZona), "A");
        RecyclerView espacios = insp.findViewById(R.id.idRecyclerViewEspacioParqueo);
        assertEquals(2, espacios.getAdapter().getItemCount());
        View a12 = hijo(espacios, 0);
        assertEquals("Espacio: A-12", texto(a12, R.id.idTextViewItem));
        AppStart.pulsar(a12, "Con vehículo");
        AppStart.pulsar(a12, "Con novedad");
        ((EditText) a12.findViewById(R.id.idEditTextObservaciones)).setText("Rayón en la puerta");
        View a13 = hijo(espacios, 1);
        assertEquals("Espacio: A-13", texto(a13, R.id.idTextViewItem));
        AppStart.pulsar(a13, "Sin vehículo");
        AppStart.pulsar(insp.getWindow().getDecorView(), "Enviar inspección");
        pulsarEnDialogo("Inspección registrada: 2 espacio(s)", "Aceptar");

        assertEquals(2, backend.inspecciones.size());
        JsonObject primero = backend.inspecciones.get(0), segundo = backend.inspecciones.get(1);
        assertEquals(12, primero.get("idEspacio").getAsInt());
        assertTrue(primero.get("isVehiculo").getAsBoolean());
        assertTrue(primero.get("isNovedad").getAsBoolean());
        assertEquals("Rayón en la puerta", primero.get("Observaciones").getAsString());
        assertEquals("1", primero.get("idPiso").getAsString());
        assertEquals("2", primero.get("idZona").getAsString());
        assertEquals("3", primero.get("idSede").getAsString());
        assertEquals(13, segundo.get("idEspacio").getAsInt());
        assertFalse(segundo.get("isVehiculo").getAsBoolean());
    }

    @Test
    public void filaReusadaAlDesplazarMuestraLasRespuestasDeSuEspacio() throws Exception {
        // Zone A holds more spaces than the screen shows, so scrolling hands rows on.
        JsonArray espacios = backend.catalogos.getAsJsonObject("espaciosparqueo").getAsJsonArray("");
        for (int i = 20; i < 40; i++) {
            JsonObject e = espacios.get(0).getAsJsonObject().deepCopy();
            e.addProperty("idEspacio", String.valueOf(i));
            e.addProperty("NombreEspacio", "A-" + i);
            espacios.add(e);
        }
        Activity a = abrirConfigurado();
        AppStart.pulsar(a.getWindow().getDecorView(), "Inspeccionar");
        Dialog insp = ShadowDialog.getLatestDialog();
        elegir(insp.findViewById(R.id.idSpinnerPiso), "P1");
        elegir(insp.findViewById(R.id.idSpinnerZona), "A");
        RecyclerView lista = insp.findViewById(R.id.idRecyclerViewEspacioParqueo);
        View a12 = hijo(lista, 0);
        AppStart.pulsar(a12, "Con vehículo");
        AppStart.pulsar(a12, "Con novedad");
        ((EditText) a12.findViewById(R.id.idEditTextObservaciones)).setText("Rayón en la puerta");

        // Scrolled on, A-12's row shows a space nobody has answered, and typing there writes only to it.
        assertTrue(AppStart.desplazarHastaReusar(lista, a12) > 0);
        assertEquals(-1, ((MultiStateToggleButton) a12.findViewById(R.id.idMultiTogglevehiculo)).getValue());
        AppStart.pulsar(a12, "Con vehículo");
        AppStart.pulsar(a12, "Con novedad");
        EditText observaciones = a12.findViewById(R.id.idEditTextObservaciones);
        assertEquals("", observaciones.getText().toString());
        observaciones.append("Sin placa");
        AppStart.pulsar(insp.getWindow().getDecorView(), "Enviar inspección");
        pulsarEnDialogo("Inspección registrada: 2 espacio(s)", "Aceptar");
        assertEquals("Rayón en la puerta", backend.inspecciones.get(0).get("Observaciones").getAsString());
        assertEquals("Sin placa", backend.inspecciones.get(1).get("Observaciones").getAsString());
    }

    /** An open entry refuses a new one: the dialog restarts the screen. */
    @Test
    public void entradaAbiertaNoPermiteOtra() throws Exception {
        Activity a = abrirConfigurado();
        buscarCedula(a, "52123456");
        Dialog aviso = esperarDialogo("No puedes realizar Entrada");
        assertTrue(AppStart.textos(aviso.getWindow().getDecorView()).contains("Tiene una entrada abierta desde 2024-03-01 07:40"));
        AppStart.pulsar(aviso.getWindow().getDecorView(), "Aceptar");
        assertTrue(AppStart.siguiente(a) instanceof TabViewActivityParqueadero);
        assertTrue(a.isFinishing());
    }

    /** After a known person, an unknown one is registered with the type chosen and no photo of the other; a cancelled retake of the person photo leaves none either. */
    @Test
    public void personaDesconocidaSeRegistraDespuesDeUnaConocida() throws Exception {
        Activity a = abrirConfigurado();
        buscarCedula(a, "1032456789");
        pulsarEnDialogo("Tienes un vehiculo Registrado anteriormente", "No");
        buscarCedula(a, "1144556677");
        AppStart.esperar(() -> AppStart.campo(a, R.id.idEditTextNombrePersona).isEnabled() && AppStart.campo(a, R.id.idEditTextNombrePersona).getText().length() == 0);
        elegir(a.findViewById(R.id.idSpinnerTipoPersona), "Visitante");
        escribir(a, R.id.idEditTextNombrePersona, "LOPEZ VEGA MARIO");
        escribir(a, R.id.idEditTextPlaca, "XYZ987");
        escribir(a, R.id.idEditTextMarca, "KIA");
        elegir(a.findViewById(R.id.idSpinerTipoVehiculo), "Automóvil");
        AppStart.pulsar(a.getWindow().getDecorView(), "Foto del vehículo");
        AppStart.fotografiar(a);
        a.findViewById(R.id.idImagenViewFotoPersona).performClick();
        AppStart.fotografiar(a);
        a.findViewById(R.id.idImagenViewFotoPersona).performClick();
        shadowOf(a).callOnActivityResult(shadowOf(a).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        escribir(a, R.id.idEditTextObservaciones, "Proveedor");
        AppStart.pulsar(a.getWindow().getDecorView(), "Registrar entrada");
        esperarDialogo("Respuesta registro");

        JsonObject persona = backend.personasParqueadero.get(backend.personasParqueadero.size() - 1).getAsJsonObject();
        assertEquals("1144556677", persona.get("NumIdentificacion").getAsString());
        assertEquals("LOPEZ VEGA MARIO", persona.get("NombrePersona").getAsString());
        assertEquals("2", persona.get("idTipoPersona").getAsString());
        assertEquals("sinfoto.jpg", persona.get("FotoPersona").getAsString());
        assertEquals("XYZ987", ultimaEntrada().get("placa").getAsString());
    }

    /** With the backend unreachable a lookup reports the failure and the entry is kept in visitas_offline. */
    @Test
    public void sinServidorLaBusquedaAvisaYLaEntradaQuedaOffline() throws Exception {
        Activity a = abrirConfigurado();
        buscarCedula(a, "1032456789");
        pulsarEnDialogo("Tienes un vehiculo Registrado anteriormente", "Si");
        AppStart.pulsar(a.getWindow().getDecorView(), "Foto del vehículo");
        AppStart.fotografiar(a);
        escribir(a, R.id.idEditTextObservaciones, "Entrega de paquete");
        backend.stop();

        buscarCedula(a, "1032456789");
        assertTrue(AppStart.mensajeMostrado(a, "Error Comunicación"));
        assertEquals("ABC123", ((EditText) a.findViewById(R.id.idEditTextPlaca)).getText().toString());

        AppStart.pulsar(a.getWindow().getDecorView(), "Registrar entrada");
        Dialog respuesta = esperarDialogo("Respuesta registro");
        assertTrue(String.join("", AppStart.textos(respuesta.getWindow().getDecorView())).contains("Registro Offline Activado"));
        try (Cursor c = new BDVisitasOffiline(a).getReadableDatabase().rawQuery(
                "SELECT iduser_visita_offline, valores_visitas_offline FROM visitas_offline WHERE tabla_nombre=?", new String[]{"Parqueadero Entrada"})) {
            assertTrue(c.moveToFirst());
            assertEquals("15", c.getString(0));
            JsonObject guardada = new com.google.gson.JsonParser().parse(c.getString(1)).getAsJsonObject();
            assertEquals("1032456789", guardada.get("Cedula").getAsString());
            assertEquals("ABC123", guardada.get("Placa").getAsString());
            assertEquals("5", guardada.get("idAcceso").getAsString());
        }
    }

    /** A post with no entries answers without Entradas: the list stays empty. */
    @Test
    public void aprobacionesSinEntradasDejaLaListaVacia() throws Exception {
        Activity a = abrir("guarda2", "clave16");
        RecyclerView lista = aprobaciones(a);
        AppStart.esperar(() -> backend.last("cargaraprobaciones") != null);
        assertEquals(0, lista.getAdapter().getItemCount());
        assertFalse(a.isFinishing());
    }

    /** The inspection left with the back arrow opens again on a later screen. */
    @Test
    public void inspeccionCerradaConLaFlechaSeAbreEnOtraPantalla() throws Exception {
        Activity a = abrirConfigurado();
        AppStart.pulsar(a.getWindow().getDecorView(), "Inspeccionar");
        Dialog primera = ShadowDialog.getLatestDialog();
        primera.findViewById(R.id.idImageViewConfiguracion).performClick();
        assertFalse(primera.isShowing());

        Activity otra = Robolectric.buildActivity(TabViewActivityParqueadero.class).setup().get();
        AppStart.pulsar(otra.getWindow().getDecorView(), "Inspeccionar");
        Dialog segunda = ShadowDialog.getLatestDialog();
        assertTrue(segunda != primera && segunda.isShowing());
        assertEquals(List.of("Seleccione el piso", "P1"), items(segunda.findViewById(R.id.idSpinnerPiso)));
    }

    /** A foreign ID card (its first name field starts with a digit) is read from the alternate layout. */
    @Test
    public void cedulaExtranjeraSeLeeDelFormatoAlterno() throws Exception {
        Activity a = abrirConfigurado();
        AppStart.pulsar(a.getWindow().getDecorView(), "Escanear");
        StringBuilder raw = new StringBuilder("PubDSK_").append("0".repeat(17)).append("0000000001").append("1");
        while (raw.length() < 24 + 49) raw.append('\u0000');
        raw.append("1200345678").append(' ').append(nombre("SMITH")).append(nombre("JONES")).append(nombre("JOHN")).append(nombre(""));
        AppStart.escanear(a, raw.toString(), Barcode.PDF417);
        AppStart.esperar(() -> "SMITH JONES JOHN".equals(AppStart.campo(a, R.id.idEditTextNombrePersona).getText().toString()));
        assertEquals("1200345678", backend.last("parqueadero_validarCedula").getAsJsonObject("headers").get("Cedula").getAsString());
        assertEquals("SMITH JONES JOHN", AppStart.campo(a, R.id.idEditTextNombrePersona).getText().toString());
    }

    // ---- steps

    private Activity abrir(String usuario, String clave) throws InterruptedException {
        ActivityMainMenu menu = AppStart.menu(backend, usuario, clave);
        Activity a = AppStart.modulo(menu, R.id.navParqueadero);
        assertTrue(a instanceof TabViewActivityParqueadero);
        return a;
    }

    /** Opens the module and configures Sede Norte, access Sótano Norte. */
    private Activity abrirConfigurado() throws InterruptedException {
        Activity a = abrir("guarda1", "clave15");
        AppStart.pulsar(a.getWindow().getDecorView(), "Configurar");
        Dialog conf = ShadowDialog.getLatestDialog();
        elegir(conf.findViewById(R.id.idSpinnerSede), "Sede Norte");
        elegir(conf.findViewById(R.id.idSpinnerAcceso), "Sótano Norte");
        conf.findViewById(R.id.idImageViewConfiguracion).performClick();
        return a;
    }

    /** Touches the spinner, as a finger would, and picks the item from the list it opens. */
    private static void elegir(Spinner spinner, String item) {
        CustomSearchableSpinner.isSpinnerDialogOpen = false;
        AppStart.elegir(spinner, item);
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) out.add(spinner.getAdapter().getItem(i).toString());
        return out;
    }

    private static void escribir(Activity a, int id, String texto) {
        View v = a.findViewById(id);
        EditText campo = v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v;
        campo.setText(texto);
    }

    /** Types into the field and moves on to the observations, which ends the field's focus (a lookup starts there). */
    private static void escribirYSalir(Activity a, int id, String texto) {
        View v = a.findViewById(id);
        EditText campo = v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v;
        campo.requestFocus();
        campo.setText(texto);
        a.findViewById(R.id.idEditTextObservaciones).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the cédula and leaves the field, which starts the lookup. */
    private static void buscarCedula(Activity a, String cedula) {
        escribirYSalir(a, R.id.idEditTextCedula, cedula);
    }

    private static Dialog esperarDialogo(String texto) throws InterruptedException {
        AppStart.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(texto));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog with " + texto, d != null && AppStart.textos(d.getWindow().getDecorView()).contains(texto));
        return d;
    }

    private static void pulsarEnDialogo(String texto, String boton) throws InterruptedException {
        Dialog d = esperarDialogo(texto);
        assertTrue(boton + " in " + AppStart.textos(d.getWindow().getDecorView()), AppStart.pulsar(d.getWindow().getDecorView(), boton));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Aprobaciones tab, reloaded so its rows carry the access configured. */
    /** After a known person's lookup: takes the registered vehicle, its photo and the observations, registers and waits for the reply. */
    private void registrarConElVehiculoRegistrado(Activity a) throws Exception {
        pulsarEnDialogo("Tienes un vehiculo Registrado anteriormente", "Si");
        AppStart.pulsar(a.getWindow().getDecorView(), "Foto del vehículo");
        AppStart.fotografiar(a);
        escribir(a, R.id.idEditTextObservaciones, "Visita a la oficina 301");
        AppStart.pulsar(a.getWindow().getDecorView(), "Registrar entrada");
        esperarDialogo("Respuesta registro");
    }

    private RecyclerView aprobaciones(Activity a) throws InterruptedException {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView lista = a.findViewById(R.id.idRecyclerViewAprobaciones);
        long antes = pedidos("cargaraprobaciones");
        a.findViewById(R.id.idImageViewRefrescar).performClick();
        // The reply sets a new adapter on the list; waiting for it keeps a row lookup from racing the reply.
        RecyclerView.Adapter<?> antesDeLaRespuesta = lista.getAdapter();
        AppStart.esperar(() -> pedidos("cargaraprobaciones") > antes && lista.getAdapter() != antesDeLaRespuesta && lista.getAdapter().getItemCount() > 0);
        return lista;
    }

    private long pedidos(String ruta) {
        synchronized (backend) {
            return backend.received.stream().filter(r -> r.get("path").getAsString().endsWith(ruta)).count();
        }
    }

    /** The row shown for that position, scrolled into view. */
    private static View hijo(RecyclerView lista, int posicion) {
        lista.scrollToPosition(posicion);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = lista.findViewHolderForAdapterPosition(posicion);
        return holder == null ? null : holder.itemView;
    }

    private static View fila(RecyclerView lista, String nombre) {
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            View v = hijo(lista, i);
            if (v != null && nombre.equals(texto(v, R.id.txtViewNombres))) return v;
        }
        return null;
    }

    private static List<String> nombres(RecyclerView lista) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) out.add(texto(hijo(lista, i), R.id.txtViewNombres));
        return out;
    }

    private static String texto(View raiz, int id) {
        return raiz == null ? null : ((TextView) raiz.findViewById(id)).getText().toString();
    }

    private JsonObject entrada(String id) {
        for (JsonElement e : backend.entradasParqueadero) {
            if (e.getAsJsonObject().get("idEntrada").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject ultimaEntrada() {
        return backend.entradasParqueadero.get(backend.entradasParqueadero.size() - 1).getAsJsonObject();
    }

    /** A name field of an ID card's PDF417: 23 characters padded with NUL. */
    private static String nombre(String n) {
        StringBuilder b = new StringBuilder(n);
        while (b.length() < 23) b.append('\u0000');
        return b.toString();
    }
}
