package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppStart;
import standin.StandInBackend;

/** The panic button of the main menu (parameter Panico "1"). */
@RunWith(RobolectricTestRunner.class)
public class PanicoTest {

    /**
     * Recreated before each test, so the list of alarms starts empty every time.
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
     * Logs in, lets the first download bring the parameters, puts the device at a position and
     * comes back to the menu as the other screens do (logout "false"): the button now shows.
     */
    private ActivityMainMenu menuConPanico() throws InterruptedException {
        Activity primero = AppStart.menu(backend, "guarda1", "clave15");
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(4.6512);
        aqui.setLongitude(-74.0573);
        aqui.setTime(System.currentTimeMillis());
        // The fix is simulated before the menu below is built, and the alert later carries exactly
        // these coordinates.
        shadowOf((LocationManager) primero.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);
        ActivityMainMenu menu = Robolectric.buildActivity(ActivityMainMenu.class,
                new Intent(primero, ActivityMainMenu.class).putExtra("logout", "false")).setup().get();
        // Guards the precondition of both tests: clicking a hidden button would not exercise the
        // panic path.
        assertTrue(menu.findViewById(R.id.fab).isShown());
        return menu;
    }

    @Test
    public void panicoEnviaLaAlertaConLaPosicionYLoConfirma() throws Exception {
        ActivityMainMenu menu = menuConPanico();
        menu.findViewById(R.id.fab).performClick();
        assertTrue(AppStart.mensajeMostrado(menu, "Pánico Enviado"));

        // Exactly one alarm, so a single click posts once.
        assertEquals(1, backend.alarmas.size());
        JsonObject alerta = backend.alarmas.get(0);
        // The simulated fix comes back as strings: 4.6512 and -74.0573.
        assertEquals("4.6512", alerta.get("Latitud").getAsString());
        assertEquals("-74.0573", alerta.get("Longitud").getAsString());
        assertEquals("15", alerta.get("iduser").getAsString());
        assertEquals("Panico", alerta.get("Tipo").getAsString());
        // Reads the notification posted with id 0.
        Notification aviso = shadowOf((NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Pánico Enviado", aviso.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hemos recibido su alerta", aviso.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(AppStart.textos(menu).contains("Pánico Enviado"));
    }

    @Test
    public void panicoSinConexionMuestraElDialogoYNoEnvia() throws Exception {
        ActivityMainMenu menu = menuConPanico();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu.findViewById(R.id.fab).performClick();

        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertTrue(AppStart.textos(dialogo.getWindow().getDecorView()).contains("Sin Conexión a Internet"));
        // No alarm reached the backend, so the check for a connection comes before any post.
        assertEquals(0, backend.alarmas.size());
    }
}
