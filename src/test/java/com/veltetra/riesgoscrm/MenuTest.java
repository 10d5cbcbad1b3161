/*
 * Checks where the main menu leads for guarda1, a user for whom all eight module entries are
 * visible. The toolbar's QR item must open LecturaQR, and each drawer entry must ask for its
 * screen's class, compared by fully qualified name. entrar logs in through AppStart.menu with a
 * fresh StandInBackend, and modulosVisibles reports which of the permission-gated entries show.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.veltetra.riesgoscrm.App.Util.LecturaQR;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.AppStart;
import standin.StandInBackend;

/** The menu's ways out: the toolbar's QR item and the drawer's entries, gated by the user's modules. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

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
     * Returns the menu that AppStart.menu reaches after logging in with these credentials.
     */
    private ActivityMainMenu entrar(String usuario, String clave) throws InterruptedException {
        return AppStart.menu(backend, usuario, clave);
    }

    private static List<Integer> modulosVisibles(Activity menu) {
        Menu cajon = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        List<Integer> out = new ArrayList<>();
        // Only the eight entries gated by modules are listed here. Minuta, Rondas, pending items,
        // QR, databases and history are not checked for visibility.
        for (int id : new int[]{R.id.navParqueadero, R.id.navAcompañamiento, R.id.navInspeccion, R.id.navVisitantes,
                R.id.navSalidaFirma, R.id.navServiciosPublicos, R.id.navCorrespondencias, R.id.navRegistroElementos}) {
            if (cajon.findItem(id).isVisible()) out.add(id);
        }
        return out;
    }

    @Test
    public void elQrDeLaBarraYLasEntradasDelCajonAbrenSusPantallas() throws Exception {
        ActivityMainMenu menu = entrar("guarda1", "clave15");
        // guarda1 sees all eight module entries, unlike guarda2 in LoginTest, who sees only two of
        // them.
        assertEquals(8, modulosVisibles(menu).size());

        // clickMenuItem on the shadow dispatches the toolbar item as if it had been tapped.
        shadowOf(menu).clickMenuItem(R.id.lectura_qr);
        Activity qr = AppStart.siguiente(menu);
        assertTrue(String.valueOf(qr), qr instanceof LecturaQR);

        // LinkedHashMap keeps insertion order, so the entries are tried in a fixed order and a
        // failure always points at the same entry.
        Map<Integer, String> pantallas = new LinkedHashMap<>();
        pantallas.put(R.id.navParqueadero, "Modulos.Parqueadero.View.TabViewActivityParqueadero");
        pantallas.put(R.id.navAcompañamiento, "Modulos.Escolta.Acompanamiento.View.ActivityAcompanamiento");
        pantallas.put(R.id.navInspeccion, "Modulos.Escolta.Inspeccion.View.ActivityInspeccion");
        pantallas.put(R.id.navVisitantes, "Modulos.Visitantes.View.TabViewActivityVisitantes");
        pantallas.put(R.id.navSalidaFirma, "Modulos.SalidaConFirma.View.ActivitySalidaConFirma");
        pantallas.put(R.id.navServiciosPublicos, "Modulos.ServiciosPublicos.View.ActivityServiciosPublicos");
        pantallas.put(R.id.navCorrespondencias, "Modulos.Correspondencia.View.ActivityCorrespondencia");
        pantallas.put(R.id.navRegistroElementos, "Modulos.RegistroElementos.View.ActivityRegistroElementos");
        pantallas.put(R.id.navMinuta, "Modulos.Minuta.ActivityMinuta");
        pantallas.put(R.id.navRiesgos, "Modulos.Rondas.View.ActivityRondas");
        pantallas.put(R.id.navPendientes, "Offline.View.ActivityOfflinePendientes");
        pantallas.put(R.id.navQR, "App.Util.LecturaQR");
        pantallas.put(R.id.navModulos, "Configuracion.BasesDatos.View.ActivityBasesDatos");
        pantallas.put(R.id.navHistorico, "Configuracion.Notificaciones.View.ActivityHistoricoNotificaciones");
        Menu cajon = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        // The module screens themselves (and the server parts they call) are their own issues' jobs:
        // here each entry must ask for its screen.
        for (Map.Entry<Integer, String> e : pantallas.entrySet()) {
            // performIdentifierAction fires the entry's action as a tap would.
            cajon.performIdentifierAction(e.getKey(), 0);
            // Reads the requested intent, then consumes it from the queue so the next entry's
            // abierta sees only its own request.
            Intent pedida = AppStart.abierta(menu);
            shadowOf(menu).getNextStartedActivity();
            // Values are relative to the app package, which is prefixed here.
            assertEquals("com.veltetra.riesgoscrm." + e.getValue(), pedida.getComponent().getClassName());
            // Only the Rondas entry is checked for an extra: tipo must be "Manual".
            if (e.getKey() == R.id.navRiesgos) assertEquals("Manual", pedida.getStringExtra("tipo"));
        }
    }
}
