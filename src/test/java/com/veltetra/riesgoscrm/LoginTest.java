/*
 * Drives the login screen end to end under Robolectric, with a new StandInBackend for each test
 * that is stopped after it. AppStart launches the app, loads a connection code or logs in, and the
 * tests then read back the results. They check the ConfigServer and VariablesSesion preferences,
 * the user row from SeifRoomBD's loginDao, the permisos and safetytrack tables, and the drawer's
 * visible items. They also check the requests the backend recorded in received and its sesiones
 * map, which pairs a user id with a device's ANDROID_ID. Tests can also seed sesiones beforehand
 * to create a session conflict.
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
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Util.SessionManager;
import com.veltetra.riesgoscrm.App.Util.StringBD;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Seguridad.ActivityLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** Connection code, login, forced login and reopening with a session, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test gives each test empty received and sesiones collections.
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, because @After always runs.
        backend.stop();
    }

    @Test
    public void cargaElCodigoDeConexion() throws Exception {
        // arrancar launches the app against this backend and returns the first screen, the login.
        Activity login = AppStart.arrancar(backend);

        AppStart.cargarCodigo(login, "SEGURIDAD01");

        SharedPreferences conf = conf();
        // The downloaded configuration is kept as strings, so isDescargado is the text "true" and
        // not a boolean.
        assertEquals(backend.baseUrl(), conf.getString("SERVER", null));
        assertEquals("riesgos", conf.getString("PROJECT", null));
        assertEquals("SEGURIDAD01", conf.getString("CODIGO", null));
        assertEquals("true", conf.getString("isDescargado", null));
        // A valid code unlocks the user and password fields and shows the login button.
        assertTrue(login.findViewById(R.id.idEditTxtUserName).isEnabled());
        assertTrue(login.findViewById(R.id.idEditTxtPassword).isEnabled());
        assertTrue(login.findViewById(R.id.idButtonLogin).isShown());
        // The body sent to GetDataConfiguracion.php carries the typed code under the key codigo.
        assertEquals("SEGURIDAD01", backend.last("GetDataConfiguracion.php").getAsJsonObject("body").get("codigo").getAsString());
    }

    @Test
    public void codigoVacioODesconocidoNoDesbloqueaElLogin() throws Exception {
        Activity login = AppStart.arrancar(backend);

        // Tapping the connection icon with an empty field is refused on the device, so received
        // stays empty.
        login.findViewById(R.id.idImageViewConexion).performClick();
        assertTrue(AppStart.mensajeMostrado(login, "Código de Conexión Vacío"));
        assertTrue(backend.received.isEmpty());

        // An unknown code shows its message and leaves the configuration unset: isDescargado stays
        // "false", SERVER stays empty and the login stays locked.
        AppStart.cargarCodigo(login, "NOEXISTE");
        assertTrue(AppStart.mensajeMostrado(login, "Código de conexión no válido"));
        assertEquals("false", conf().getString("isDescargado", null));
        assertEquals("", conf().getString("SERVER", ""));
        assertFalse(login.findViewById(R.id.idEditTxtUserName).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.idButtonLogin).getVisibility());
    }

    @Test
    public void reiniciaElCodigoDeConexion() throws Exception {
        Activity login = AppStart.arrancar(backend);
        AppStart.cargarCodigo(login, "SEGURIDAD01");

        // Reset asks for confirmation, and only its positive button clears the configuration.
        login.findViewById(R.id.idButtonResetCodigo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click handler and the UI updates it posted before the
        // checks read them.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences conf = conf();
        // A null default is passed, so each key must read "" here: reset writes empty strings
        // rather than removing the keys.
        for (String clave : new String[]{"SERVER", "PROJECT", "CODIGO", "LOGO"}) assertEquals(clave, "", conf.getString(clave, null));
        assertEquals("false", conf.getString("isDescargado", null));
        // The code field is enabled again and emptied so a new code can be typed.
        EditText codigo = login.findViewById(R.id.idEditTxtConexion);
        assertTrue(codigo.isEnabled());
        assertEquals("", codigo.getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.idButtonLogin).getVisibility());
    }

    @Test
    public void ingresaGuardaUsuarioPermisosYTablasYAbreElMenu() throws Exception {
        // iniciarSesion returns whatever screen is open after logging in as guarda2, and the test
        // expects the menu.
        Activity menu = AppStart.iniciarSesion(AppStart.arrancar(backend), "guarda2", "clave16");

        // String.valueOf(menu) is the failure message, so a failed run shows which screen opened
        // instead.
        assertTrue(String.valueOf(menu), menu instanceof ActivityMainMenu);
        assertTrue(new SessionManager(menu).isLoggedIn());
        LoginDBPojo usuario = SeifRoomBD.getDatabase(menu).loginDao().ObtenerUsuario();
        // The user row comes from the login response, and id 16 is also stored as the string "16"
        // in VariablesSesion.
        assertEquals(16, usuario.getIduser());
        assertEquals("guarda2", usuario.getUsername());
        assertEquals("Ana Gómez", usuario.getNombreusuario());
        assertEquals("16", menu.getSharedPreferences("VariablesSesion", Context.MODE_PRIVATE).getString("idUser", null));
        // Rows are ordered by idApp, and each one joins a module label to its flag. Parqueadero=0
        // is the denied module that the drawer hides further down.
        assertEquals(List.of("Parqueadero=0", "Visitantes=1", "Correspondencia=1"),
                consulta("SELECT Label_app || '=' || permiso FROM permisos ORDER BY idApp"));
        // safetytrack lists the tables queued for download for this user. acceso_vehiculo and
        // tipo_acompanamiento must not be among them.
        List<String> porDescargar = consulta("SELECT Nombre FROM safetytrack");
        assertTrue(porDescargar.containsAll(List.of("proyecto", "sede", "estado_visitantes", "TiposCorrespondencia", "Destinatarios")));
        assertFalse(porDescargar.contains("acceso_vehiculo"));
        assertFalse(porDescargar.contains("tipo_acompanamiento"));
        // The backend ties this device's ANDROID_ID to user 16.
        assertEquals("16", backend.usuarioDelDispositivo(imei()).get("iduser").getAsString());
        // The drawer shows the user and only the modules permitted to them.
        assertEquals("Ana Gómez", ((TextView) menu.findViewById(R.id.idTextviewNombreGuarda)).getText().toString());
        // Visibility follows the permisos rows. Visitantes and Correspondencia have flag 1 and
        // show, Parqueadero has flag 0 and is hidden, and Inspeccion has no row and is hidden too.
        Menu cajon = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        assertTrue(cajon.findItem(R.id.navVisitantes).isVisible());
        assertTrue(cajon.findItem(R.id.navCorrespondencias).isVisible());
        assertFalse(cajon.findItem(R.id.navParqueadero).isVisible());
        assertFalse(cajon.findItem(R.id.navInspeccion).isVisible());
    }

    @Test
    public void camposVaciosOClaveErradaSeQuedaEnElLogin() throws Exception {
        Activity login = AppStart.arrancar(backend);
        AppStart.cargarCodigo(login, "SEGURIDAD01");

        // Pressing login with empty fields shows the missing-username dialog, and no request
        // reaches the login path.
        login.findViewById(R.id.idButtonLogin).performClick();
        Dialog faltan = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.textos(faltan.getWindow().getDecorView()).toString().contains("Falta Llenar el Campo Nombre de Usuario"));
        assertNull(backend.last("login"));

        // The dialog is closed with its aceptar button before retrying with a wrong password.
        faltan.findViewById(R.id.aceptar).performClick();
        ((EditText) login.findViewById(R.id.idEditTxtUserName)).setText("guarda1");
        ((EditText) login.findViewById(R.id.idEditTxtPassword)).setText("mala");
        login.findViewById(R.id.idButtonLogin).performClick();
        // After a rejected password the login stays open, with no local session, no stored user
        // and no server session.
        assertTrue(AppStart.mensajeMostrado(login, "Usuario o contraseña incorrectos"));
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).isLoggedIn());
        assertNull(SeifRoomBD.getDatabase(login).loginDao().ObtenerUsuario());
        assertTrue(backend.sesiones.isEmpty());
    }

    @Test
    public void cierraLaSesionDelOtroDispositivoYEntra() throws Exception {
        // Seeds a session for user 15 on another device so that the login meets a conflict.
        backend.sesiones.put("15", "otro-dispositivo");
        // The conflict dialog holds the flow, so the returned screen is still the login.
        Activity login = AppStart.iniciarSesion(AppStart.arrancar(backend), "guarda1", "clave15");

        assertTrue(login instanceof ActivityLogin);
        Dialog pregunta = ShadowDialog.getLatestDialog();
        // The dialog is not cancelable, so the user must pick one of its options.
        assertFalse(shadowOf(pregunta).isCancelable());
        assertTrue(AppStart.pulsar(pregunta.getWindow().getDecorView(), "Cerrar la sesión de otro Dispositivo"));
        // Waits until the login has asked to start another screen.
        AppStart.esperar(() -> AppStart.abierta(login) != null);
        Activity menu = AppStart.siguiente(login);

        assertTrue(String.valueOf(menu), menu instanceof ActivityMainMenu);
        // The retried login body carries islogin true and iduser 15. Afterwards sesiones holds
        // only user 15, now tied to this device.
        assertTrue(backend.last("login").getAsJsonObject("body").get("islogin").getAsBoolean());
        assertEquals("15", backend.last("login").getAsJsonObject("body").get("iduser").getAsString());
        assertEquals(imei(), backend.sesiones.get("15"));
        assertEquals(1, backend.sesiones.size());
        assertTrue(new SessionManager(menu).isLoggedIn());
    }

    @Test
    public void alReabrirConSesionSaltaElLogin() throws Exception {
        // The first launch logs in and leaves a stored session behind.
        assertTrue(AppStart.iniciarSesion(AppStart.arrancar(backend), "guarda1", "clave15") instanceof ActivityMainMenu);

        // The second launch uses the same backend. The login finishes itself and the menu opens
        // with the stored user, Juan Pérez.
        Activity login = AppStart.arrancar(backend);
        Activity menu = AppStart.siguiente(login);

        assertTrue(login instanceof ActivityLogin);
        assertTrue(login.isFinishing());
        assertTrue(String.valueOf(menu), menu instanceof ActivityMainMenu);
        assertEquals("Juan Pérez", ((TextView) menu.findViewById(R.id.idTextviewNombreGuarda)).getText().toString());
        // Counts recorded requests whose path ends in /login; a count of one proves the reopening
        // sent no second login.
        long logins = backend.received.stream().filter(r -> r.get("path").getAsString().endsWith("/login")).count();
        assertEquals(1, logins);
    }

    /**
     * ConfigServer is the preferences file holding the connection configuration.
     */
    private static SharedPreferences conf() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ConfigServer", Context.MODE_PRIVATE);
    }

    /**
     * Returns the ANDROID_ID secure setting, the value compared against the backend's sesiones
     * entries.
     */
    private static String imei() {
        return android.provider.Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /** The first column of every row the query returns, from the app's SQLite database. */
    static List<String> consulta(String sql) {
        List<String> filas = new ArrayList<>();
        // Opens the file named by StringBD.DATABASE_NAME read-only, so it sees only what the app
        // has already written.
        String ruta = RuntimeEnvironment.getApplication().getDatabasePath(StringBD.DATABASE_NAME).getPath();
        // try-with-resources closes both the cursor and the database, even when the query throws.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(ruta, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) filas.add(c.getString(0));
        }
        // Only column 0 is read, so callers join several values into one column with ||, as the
        // permisos query does.
        return filas;
    }
}
