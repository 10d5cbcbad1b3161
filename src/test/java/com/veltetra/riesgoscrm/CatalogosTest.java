/*
 * Robolectric tests for the catalogue download. It runs on its own in the first menu after login,
 * and on demand in the databases screen, against a backend object that serves the tables and
 * records every request. Each test logs in through AppStart and then polls with AppStart.esperar
 * until the download settles: no loading dialog is showing and every row shows its final icon. It
 * then checks the row icons, the request counts and what the Data* readers and Room return.
 * Removing a key from backend.catalogos before a download is how a test makes that table fail.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.App.Data.BDSafetytrack;
import com.veltetra.riesgoscrm.App.Data.DataAccesos;
import com.veltetra.riesgoscrm.App.Data.DataEspacioParqueo;
import com.veltetra.riesgoscrm.App.Data.DataEstadosVisitantes;
import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.Data.DataPreguntasRiesgos;
import com.veltetra.riesgoscrm.App.Data.DataSede;
import com.veltetra.riesgoscrm.App.Data.DataTipoCorrespondencia;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Configuracion.BasesDatos.View.ActivityBasesDatos;
import com.veltetra.riesgoscrm.DescargaData.Model.DescargaDatosModel;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.AppStart;
import standin.StandInBackend;

/** Catalogue download: the first menu after login, and the databases screen. */
@RunWith(RobolectricTestRunner.class)
public class CatalogosTest {

    /**
     * A fresh backend for each test: setUp creates it and tearDown stops it, so recorded requests
     * and catalogue edits do not carry over between tests.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Starts the app against the backend and logs in with fixed credentials. If login lands
     * anywhere but the main menu, the assertion message is the activity itself. No click follows,
     * so the menu starts the first download by itself.
     */
    private ActivityMainMenu entrar() throws InterruptedException {
        Activity menu = AppStart.iniciarSesion(AppStart.arrancar(backend), "guarda1", "clave15");
        assertTrue(String.valueOf(menu), menu instanceof ActivityMainMenu);
        return (ActivityMainMenu) menu;
    }

    /** Name shown on each row of the list and the drawable of its state icon, as the adapter binds them. */
    private static Map<String, Integer> filas(RecyclerView lista) {
        // LinkedHashMap keeps adapter order. Rows are keyed by their text, so the size checks of
        // 23 also need every table name to be distinct.
        Map<String, Integer> out = new LinkedHashMap<>();
        RecyclerView.Adapter adapter = lista.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a holder for each adapter position rather than reading attached
            // children, so rows outside the laid-out area are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(lista, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView nombre = holder.itemView.findViewById(R.id.idTextViewtabla);
            ImageView icono = holder.itemView.findViewById(R.id.idImageViewIcon);
            // getCreatedFromResId gives the drawable resource the icon was loaded from, so it can
            // be compared with R.drawable ids.
            out.put(nombre.getText().toString(), shadowOf(icono.getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    /** Every row shows its final state (done or failed): the last reply has been handled. */
    private static boolean terminadas(RecyclerView lista) {
        // Any resource other than ic_okey or ic_cancel means that row is still pending.
        for (int icono : filas(lista).values()) if (icono != R.drawable.ic_okey && icono != R.drawable.ic_cancel) return false;
        return true;
    }

    private static boolean cargando() {
        // getShownDialogs also keeps dialogs that were dismissed, so only those still showing with
        // the "Descargando Data" text count as loading.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppStart.textos(d.getWindow().getDecorView()).contains("Descargando Data")) return true;
        }
        return false;
    }

    private int pedidos(String path) {
        int n = 0;
        // Iterates backend.received while holding backend's monitor, so additions to the list are
        // not interleaved with this loop.
        synchronized (backend) {
            // Matches by path suffix, so any request whose path ends in the given segment is
            // counted.
            for (JsonObject r : backend.received) if (r.get("path").getAsString().endsWith(path)) n++;
        }
        return n;
    }

    private static List<String> columna(Context ctx, String sql) {
        List<String> out = new java.util.ArrayList<>();
        // Reads Room's SQLite database directly with raw SQL, bypassing the DAOs.
        // Try-with-resources closes the cursor.
        try (Cursor c = SeifRoomBD.getDatabase(ctx).getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    @Test
    public void primerMenuDescargaCadaTablaYLosLectoresLaDevuelven() throws Exception {
        ActivityMainMenu menu = entrar();
        RecyclerView lista = menu.findViewById(R.id.idRecyclerViewDatosDescarga);
        // The list holds all 23 rows before any download has finished.
        assertEquals(23, lista.getAdapter().getItemCount());
        // Done means validarActualizacion reports false, the loading dialog is gone and every row
        // shows a final icon.
        AppStart.esperar(() -> !new BDSafetytrack(menu).validarActualizacion() && !cargando() && terminadas(lista));
        // puntos_ronda2 is waited on separately until both of its rows are stored.
        AppStart.esperar(() -> columna(menu, "SELECT nombre_punto FROM puntos_ronda2").size() == 2);

        assertFalse(new BDSafetytrack(menu).validarActualizacion());
        assertFalse(cargando());
        Map<String, Integer> estados = filas(lista);
        assertEquals(23, estados.size());
        for (Map.Entry<String, Integer> e : estados.entrySet()) assertEquals(e.getKey(), R.drawable.ic_okey, (int) e.getValue());
        // The most recent request to /tablas must carry the App and Imei headers with these exact
        // values.
        JsonObject pedido = backend.last("/tablas");
        assertEquals("DescargaDatosFragment", pedido.getAsJsonObject("headers").get("App").getAsString());
        assertEquals("a1b2c3d4e5f60718", pedido.getAsJsonObject("headers").get("Imei").getAsString());

        // What the screens read back: cache files through the Data* readers, Room for sede and puntos.
        assertTrue(new File(menu.getCacheDir(), StringConfig.dataParametrosGenerales).exists());
        // Each value here was written from backend.catalogos during the download and is read back
        // through the cache-file readers.
        assertEquals("1", new DataParametrosGenerales(menu).ObtenerValor("Panico"));
        assertEquals(Arrays.asList("Portería Principal", "Acceso Peatonal"), new DataAccesos(menu).obtenerAccesos());
        assertEquals("#C62828", new DataEstadosVisitantes(menu).ObtenerColor("2"));
        assertTrue(new DataTipoCorrespondencia(menu).validarFechaVencimiento("2"));
        assertEquals(2, new DataEspacioParqueo(menu).ObtenerEspacios("1", "2").size());
        assertEquals(2, new DataPreguntasRiesgos(menu).ObtenerPreguntaRiesgo("04A1B2C3").size());
        assertEquals("3", new DataSede(menu).ObtenerID("Sede Norte"));
        // Both sede rows store city 1, which shows the city column is filled in Room.
        assertEquals(Arrays.asList("1", "1"), columna(menu, "SELECT Ciudad_idCiudad FROM sede ORDER BY idSede"));
        assertEquals(Arrays.asList("Lobby", "Sótano"), columna(menu, "SELECT nombre_punto FROM puntos_ronda2 ORDER BY ID_Puntos"));
    }

    @Test
    public void tablaRechazadaQuedaFallidaYLasDemasSeDescargan() throws Exception {
        // Departamentos is gone before login, so the automatic download fails that one table. Its
        // row is labelled "Departamento" and its stored table is "departamento".
        backend.catalogos.getAsJsonObject("tablas").remove("Departamentos");
        ActivityMainMenu menu = entrar();
        RecyclerView descarga = menu.findViewById(R.id.idRecyclerViewDatosDescarga);
        // Waits on the count of requests across the four endpoints, so the failed table is known
        // to have been asked for.
        AppStart.esperar(() -> catalogosPedidos() == 23 && !cargando() && terminadas(descarga));

        assertFalse(cargando());
        Map<String, Integer> estados = filas(descarga);
        assertEquals(R.drawable.ic_cancel, (int) estados.remove("Departamento"));
        for (Map.Entry<String, Integer> e : estados.entrySet()) assertEquals(e.getKey(), R.drawable.ic_okey, (int) e.getValue());
        for (DescargaDatosModel t : new BDSafetytrack(menu).ObtenerTablasAll()) {
            // The first argument is the failure message. The stored estado must be false only for
            // departamento.
            assertEquals(t.getTabla(), !t.getTabla().equals("departamento"), t.isEstado());
        }
    }

    @Test
    public void basesDeDatosDescargaTodoUnaTablaYSinConexionLoDice() throws Exception {
        ActivityMainMenu menu = entrar();
        // Lets the automatic download finish before opening the databases screen, so its requests
        // are already inside the baseline taken below.
        AppStart.esperar(() -> !new BDSafetytrack(menu).validarActualizacion() && !cargando());
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navModulos, 0);
        Activity bases = AppStart.siguiente(menu);
        assertTrue(String.valueOf(bases), bases instanceof ActivityBasesDatos);
        RecyclerView lista = bases.findViewById(R.id.idRecyclerViewBasesDatos);
        assertEquals(23, filas(lista).size());

        // Download all: every table is asked for again and each row ends done.
        int antes = catalogosPedidos();
        clickDescargarTodo(bases);
        // Each "download all" adds exactly 23 catalogue requests.
        AppStart.esperar(() -> catalogosPedidos() == antes + 23 && !cargando() && terminadas(lista));
        assertEquals(antes + 23, catalogosPedidos());
        for (Map.Entry<String, Integer> e : filas(lista).entrySet()) assertEquals(e.getKey(), R.drawable.ic_okey, (int) e.getValue());

        // Download all again with Sede and ParametrosGenerales refused: both rows fail and keep what was stored.
        backend.catalogos.getAsJsonObject("tablas").remove("Sede");
        backend.catalogos.getAsJsonObject("tablas").remove("ParametrosGenerales");
        clickDescargarTodo(bases);
        AppStart.esperar(() -> catalogosPedidos() == antes + 46 && !cargando() && terminadas(lista));
        assertEquals(R.drawable.ic_cancel, (int) filas(lista).get("Sede"));
        assertEquals(R.drawable.ic_cancel, (int) filas(lista).get("Parametros"));
        // Data from the earlier successful download is still readable after the refused one.
        assertEquals("3", new DataSede(bases).ObtenerID("Sede Norte"));
        assertEquals("1", new DataParametrosGenerales(bases).ObtenerValor("Panico"));

        // One table: a tap on its row, confirmed, asks for that table only.
        int total = backend.received.size();
        RecyclerView.ViewHolder fila = lista.findViewHolderForAdapterPosition(0);
        String nombre = ((TextView) fila.itemView.findViewById(R.id.idTextViewtabla)).getText().toString();
        fila.itemView.findViewById(R.id.cvtablas).performClick();
        Dialog confirmar = ShadowDialog.getLatestDialog();
        // The confirmation dialog must name the tapped row's table.
        assertTrue(AppStart.textos(confirmar.getWindow().getDecorView()).contains(nombre));
        confirmar.findViewById(R.id.aceptar).performClick();
        AppStart.esperar(() -> backend.received.size() == total + 1 && !cargando() && terminadas(lista));
        assertEquals(total + 1, backend.received.size());
        assertEquals(R.drawable.ic_okey, (int) filas(lista).get(nombre));

        // No connection: nothing is asked for and the screen says so.
        ConnectivityManager cm = (ConnectivityManager) bases.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app must not send anything and must show
        // StringConfig.errorConexion instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickDescargarTodo(bases);
        assertTrue(AppStart.mensajeMostrado(bases, StringConfig.errorConexion));
        // The request count is unchanged from the single-table step.
        assertEquals(total + 1, backend.received.size());
    }

    private int catalogosPedidos() {
        // Sums the four endpoints a full download uses. The tests compare it against multiples of
        // 23, one per row.
        return pedidos("/tablas") + pedidos("/puntosriesgos") + pedidos("/preguntasriesgos") + pedidos("/espaciosparqueo");
    }

    /** The button that carries android:onClick="onClickDescargarTodo" in activity_basesdatos. */
    private static void clickDescargarTodo(Activity bases) {
        // Finds the button by its label from R.string.descargar_todo and clicks it.
        boton(bases.getWindow().getDecorView(), bases.getString(R.string.descargar_todo)).performClick();
    }

    /**
     * Depth-first search over the view tree that returns the first Button whose text equals texto,
     * or null if no Button matches.
     */
    private static View boton(View v, String texto) {
        if (v instanceof Button && texto.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = boton(((ViewGroup) v).getChildAt(i), texto);
                if (b != null) return b;
            }
        }
        return null;
    }
}
