/*
 * Checks logging out of a live session. setUp logs guarda1 (user 15) in through AppStart, and each
 * test then either taps "Cerrar Sesión" in the drawer or delivers a push message to
 * MyFirebaseMessagingService. The drawer route posts accion logend to the PHP endpoint. When that
 * succeeds, the app clears the task and reopens the login with a message. With no network, or with
 * no session on the server, it only shows a dialog and the session stays. The push route ends the
 * local session without calling that endpoint.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.net.NetworkInfo;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.App.Notificaciones.MyFirebaseMessagingService;
import com.veltetra.riesgoscrm.App.Util.SessionManager;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Seguridad.ActivityLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** Logout from the drawer and by push, from a session opened through the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * The endpoint whose last recorded body holds the logout request.
     */
    private static final String PHP = "blank_API_REST_PROYECTO.php";

    private StandInBackend backend;
    private Activity menu;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
        // The assertion fails in setUp, before any test body runs, if login did not reach the
        // menu.
        menu = AppStart.iniciarSesion(AppStart.arrancar(backend), "guarda1", "clave15");
        assertTrue(String.valueOf(menu), menu instanceof ActivityMainMenu);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cierraLaSesionDesdeElMenu() throws Exception {
        pulsarCerrarSesion();
        AppStart.esperar(menu::isFinishing);

        // Masks out every other flag, so the check requires both NEW_TASK and CLEAR_TASK. Together
        // they leave the login as the only screen in the task.
        int flags = AppStart.abierta(menu).getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Activity login = AppStart.siguiente(menu);
        assertTrue(String.valueOf(login), login instanceof ActivityLogin);
        assertTrue(textos(ShadowDialog.getLatestDialog()).contains("Sesión finalizada"));
        JsonObject enviado = backend.last(PHP).getAsJsonObject("body");
        assertEquals("logend", enviado.get("accion").getAsString());
        // userID must go as a JSON number, 15, and not as the string "15".
        assertTrue(enviado.get("userID").getAsJsonPrimitive().isNumber());
        assertEquals(15, enviado.get("userID").getAsInt());
        // The server session is removed, and locally the session flag is cleared and idUser is
        // reset to "" rather than removed.
        assertTrue(backend.sesiones.isEmpty());
        assertFalse(new SessionManager(login).isLoggedIn());
        assertEquals("", login.getSharedPreferences("VariablesSesion", Context.MODE_PRIVATE).getString("idUser", null));
    }

    @Test
    public void sinConexionOSinSesionEnElServidorSigueLaSesion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored, then sets none. The broadcast lets
        // listeners in the app see the change.
        NetworkInfo red = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        pulsarCerrarSesion();
        Dialog sinConexion = ShadowDialog.getLatestDialog();
        assertTrue(textos(sinConexion).contains("Sin Conexión a Internet"));
        // While offline no logout request is sent at all.
        assertNull(backend.last(PHP));

        AppStart.pulsar(sinConexion.getWindow().getDecorView(), "Aceptar");
        // Restores the network and empties the server's sessions, so the next logend finds none.
        shadowOf(cm).setActiveNetworkInfo(red);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        backend.sesiones.clear();
        pulsarCerrarSesion();
        // The assertion after the wait fails the test if the server's refusal text never appeared.
        AppStart.esperar(() -> textos(ShadowDialog.getLatestDialog()).contains("No hay una sesión abierta para este usuario"));
        assertTrue(textos(ShadowDialog.getLatestDialog()).contains("No hay una sesión abierta para este usuario"));

        // After both refusals the menu stays open and the local session is intact.
        assertFalse(menu.isFinishing());
        assertTrue(new SessionManager(menu).isLoggedIn());
    }

    @Test
    public void pushDeCierreForzadoCierraLaSesionLocal() throws Exception {
        // A data message with code 9 opens the menu, which then hands off to the login.
        Activity forzado = recibirPush("9");

        Activity login = AppStart.siguiente(forzado);
        assertTrue(forzado.isFinishing());
        assertTrue(String.valueOf(login), login instanceof ActivityLogin);
        // abierta returning null means the forced logout started no second login screen.
        assertNull("a single login screen", AppStart.abierta(forzado));
        assertEquals("Deslogueo forzado por inicio de sesión en otro dispositivo", login.getIntent().getStringExtra("logoutmsg"));
        // No no-connection dialog may still be showing after the forced logout.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing() && textos(d).contains("Sin Conexión a Internet"));
        assertFalse(new SessionManager(login).isLoggedIn());
        assertEquals("", login.getSharedPreferences("VariablesSesion", Context.MODE_PRIVATE).getString("idUser", null));
        // A forced logout ends only the local session and never calls the logout endpoint.
        assertNull(backend.last(PHP));
    }

    /** FCM hands a data message with the code to the app's messaging service; returns the screen it opens. */
    private static Activity recibirPush(String code) {
        // The service is built and created through Robolectric so that onMessageReceived runs with
        // a Context.
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("x")
                .addData("code", code).addData("title", "Sesión cerrada").addData("message", "Su sesión fue cerrada").build());
        Intent abrir;
        // Skips started intents that have no component until the first explicit one, which must be
        // the menu.
        do {
            abrir = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (abrir != null && abrir.getComponent() == null);
        assertEquals(ActivityMainMenu.class.getName(), abrir.getComponent().getClassName());
        // Building the menu with that intent makes it react to the push as it would when opened
        // from the notification; setup runs it through create, start and resume.
        return Robolectric.buildActivity(ActivityMainMenu.class, abrir).setup().get();
    }

    /** Opens the drawer, scrolls to its end and taps "Cerrar Sesión". */
    private void pulsarCerrarSesion() throws InterruptedException {
        ((DrawerLayout) menu.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The NavigationView's first child is its RecyclerView of items. Scrolling to the last
        // item gives "Cerrar Sesión" a view to tap.
        RecyclerView lista = (RecyclerView) ((NavigationView) menu.findViewById(R.id.nav_view)).getChildAt(0);
        lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
        // Idling lays the list out after the scroll, so the item's view exists before pulsar looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStart.pulsar(menu.findViewById(R.id.nav_view), "Cerrar Sesión"));
        // Idling again runs the work that the tap's handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> textos(Dialog dialogo) {
        return AppStart.textos(dialogo.getWindow().getDecorView());
    }
}
