/*
 * Robolectric tests that log in through AppStart.menu against a fresh backend and feed Firebase
 * data messages straight into MyFirebaseMessagingService. Each test checks which activity the
 * service starts, which notification it posts, and what the opened screen shows. push first drains
 * activities started earlier, so the intent it returns belongs to that one message or is null.
 * abrir then builds the activity named by that intent and runs the main looper until idle. The
 * history test opens its screen from the drawer and reads titles by binding each adapter position.
 * The backend is created before each test and stopped after it.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.App.Data.DataAccesos;
import com.veltetra.riesgoscrm.App.Notificaciones.MyFirebaseMessagingService;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.View.ActivityHistoricoNotificaciones;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.View.ActivityNotificacion;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.View.ActivityNotificacionBasesDatos;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.View.ActivityNotificacionParqueadero;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Seguridad.ActivityLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** Push messages (FCM data keys) and the notification history. */
@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    /**
     * New before each test and stopped in tearDown, so records, sessions and catalog changes never
     * carry over between tests.
     */
    private StandInBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Every test starts from the main menu reached by logging in with this fixed user.
     */
    private ActivityMainMenu entrar() throws InterruptedException {
        return AppStart.menu(backend, "guarda1", "clave15");
    }

    /** Google's part: delivers a data message to the app's messaging service; returns the screen it opened, if any. */
    private Intent push(String... claves) {
        // Empties the queue of activities already started, such as the login and menu, so the
        // value read at the end is only what this message started.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        RemoteMessage.Builder mensaje = new RemoteMessage.Builder("safetytrack@fcm.googleapis.com");
        // Arguments are taken as key/value pairs: ("code", "2", "title", "Parámetros") becomes
        // code=2 and title=Parámetros. An odd count would read past the end of the array.
        for (int i = 0; i < claves.length; i += 2) mensaje.addData(claves[i], claves[i + 1]);
        // The service is created and its handler is called directly on the test thread, so any
        // notification or activity start is recorded before the next line runs.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(mensaje.build());
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns the notification posted under that id, or null when none is posted.
     */
    private Notification notificacion(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * setup runs create, start and resume. The idle lets work posted to the main thread finish
     * before the caller reads the screen.
     */
    private static Activity abrir(Intent intent) {
        Activity a = Robolectric.buildActivity(claseDe(intent), intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Loads the class named in the intent's component; a name that does not resolve becomes an
     * IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> claseDe(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void pushDeMensajeYDeParqueaderoAbrenSuPantallaConTituloCuerpoYRemitente() throws Exception {
        entrar();
        Intent abierta = push("code", "1", "title", "Cambio de turno", "message", "Presentarse a las 18:00", "remitente", "Supervisión");
        // Code 1 maps to ActivityNotificacion.
        assertEquals(ActivityNotificacion.class.getName(), abierta.getComponent().getClassName());
        List<String> textos = AppStart.textos(abrir(abierta));
        assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Cambio de turno", "Presentarse a las 18:00", "Supervisión")));
        // The message is also posted as notification 0 with its title.
        assertEquals("Cambio de turno", notificacion(0).extras.getString(Notification.EXTRA_TITLE));

        abierta = push("code", "3", "title", "Vehículo en espera", "message", "Placa ABC123 en portería", "remitente", "Portería");
        // Code 3 maps to the parking screen, not the general one.
        assertEquals(ActivityNotificacionParqueadero.class.getName(), abierta.getComponent().getClassName());
        textos = AppStart.textos(abrir(abierta));
        assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Vehículo en espera", "Placa ABC123 en portería", "Portería")));

        // Code 2 only notifies.
        assertNull(push("code", "2", "title", "Parámetros", "message", "Hay parámetros nuevos", "remitente", "Sistema"));
        // The code-2 notification takes the same id 0, so the earlier title is replaced.
        assertEquals("Parámetros", notificacion(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushDeBaseDeDatosActualizaLaTablaQueLaAppGuardaYNoOtras() throws Exception {
        ActivityMainMenu menu = entrar();
        // A third access row is added on the backend before the push, so the later local read can
        // only contain it if the table was fetched again.
        backend.catalogos.getAsJsonObject("tablas").getAsJsonArray("Accesos")
                .add(new JsonParser().parse("{\"idAcceso\": \"3\", \"nombreAcceso\": \"Acceso Vehicular\"}"));

        Intent abierta = push("code", "4", "title", "Accesos", "message", "Se agregó un acceso", "remitente", "Administración", "tabla", "accesos");
        assertEquals(ActivityNotificacionBasesDatos.class.getName(), abierta.getComponent().getClassName());
        Activity pantalla = abrir(abierta);
        // The refresh is asynchronous, so the test waits until the screen reports it before
        // reading the request and the local table.
        AppStart.esperar(() -> AppStart.textos(pantalla).contains("Datos actualizados"));
        assertTrue(AppStart.textos(pantalla).containsAll(Arrays.asList("Accesos", "Se agregó un acceso", "Administración", "Datos actualizados")));
        // The push carried "accesos" in lower case, while the request names the table as
        // "Accesos".
        assertEquals("Accesos", backend.last("/tablas").getAsJsonObject("headers").get("Tabla").getAsString());
        // The two existing rows and the added one, in that order.
        assertEquals(Arrays.asList("Portería Principal", "Acceso Peatonal", "Acceso Vehicular"), new DataAccesos(menu).obtenerAccesos());

        // A table the app does not keep: nothing opens.
        assertNull(push("code", "4", "title", "Historial", "message", "x", "remitente", "y", "tabla", "notificaciones"));
    }

    @Test
    public void pushDeCierreAbreElMenuQueCierraLaSesion() throws Exception {
        entrar();
        // Code 8 opens the main menu itself, carrying the text "true" in the logout extra.
        Intent abierta = push("code", "8", "title", "Sesión", "message", "Su sesión fue cerrada", "remitente", "Sistema");
        assertEquals(ActivityMainMenu.class.getName(), abierta.getComponent().getClassName());
        assertEquals("true", abierta.getStringExtra("logout"));
        // This push is posted under id 1, not 0.
        assertEquals("Sesión", notificacion(1).extras.getString(Notification.EXTRA_TITLE));
        Activity menu = abrir(abierta);
        // Waits until the backend holds no session and the menu has started another screen, which
        // must be the login.
        AppStart.esperar(() -> backend.sesiones.isEmpty() && AppStart.abierta(menu) != null);
        assertTrue(backend.sesiones.isEmpty());
        assertEquals(ActivityLogin.class.getName(), AppStart.abierta(menu).getComponent().getClassName());
    }

    @Test
    public void historicoListaLasNotificacionesDelUsuario() throws Exception {
        ActivityMainMenu menu = entrar();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navHistorico, 0);
        Activity historico = AppStart.siguiente(menu);
        assertTrue(String.valueOf(historico), historico instanceof ActivityHistoricoNotificaciones);
        RecyclerView lista = historico.findViewById(R.id.idRecyclerViewNotificaciones);
        // The rows are loaded asynchronously, so the test waits for at least one.
        AppStart.esperar(() -> lista.getAdapter().getItemCount() > 0);

        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh holder of view type 0, so the titles come from
            // the adapter whatever rows the list has laid out.
            RecyclerView.ViewHolder holder = lista.getAdapter().createViewHolder(lista, 0);
            lista.getAdapter().bindViewHolder(holder, i);
            titulos.add(((TextView) holder.itemView.findViewById(R.id.idTextViewTitulo)).getText().toString());
        }
        assertEquals(Arrays.asList("Cambio de turno", "Simulacro"), titulos);
        // The history is requested as the Historico_Notificaciones table.
        assertEquals("Historico_Notificaciones", backend.last("/tablas").getAsJsonObject("headers").get("Tabla").getAsString());
    }
}
