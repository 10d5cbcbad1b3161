package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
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

import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** The visitors module (drawer entry Visitantes): access, cédula check, entry form, open visits, exit. */
@RunWith(RobolectricTestRunner.class)
public class VisitantesTest {

    private StandInBackend backend;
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
        Activity visitantes = AppStart.modulo(menu, R.id.navVisitantes);
        assertTrue(String.valueOf(visitantes), visitantes instanceof TabViewActivityVisitantes);
        return visitantes;
    }

    /** Opens the module and chooses the access on the Registro tab. */
    private Activity abrirEn(String acceso) {
        Activity v = abrir();
        elegir((Spinner) v.findViewById(R.id.idSpinnerAcceso), acceso);
        return v;
    }

    /** A finger on a searchable spinner: opens its list and picks the item. */
    private static void elegir(Spinner spinner, String texto) {
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        escogerEnLista(texto);
    }

    /** A finger on an AwesomeSpinner: opens its list and picks the item. */
    private static void elegirTipo(AwesomeSpinner spinner, String texto) {
        spinner.performClick();
        escogerEnLista(texto);
    }

    private static void escogerEnLista(String texto) {
        Dialog lista = ShadowDialog.getLatestDialog();
        ListView lv = buscar(lista.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (texto.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(texto + " not in the list");
    }

    private static <T extends View> T buscar(View raiz, Class<T> tipo) {
        if (tipo.isInstance(raiz)) return tipo.cast(raiz);
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                T v = buscar(((ViewGroup) raiz).getChildAt(i), tipo);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static EditText campo(Activity v, int id) {
        return ((TextInputLayout) v.findViewById(id)).getEditText();
    }

    /** Types the cédula and leaves the field, as a finger moving to the name would. */
    private static void digitarCedula(Activity v, String cedula) {
        EditText c = campo(v, R.id.idEditTextCedula);
        c.requestFocus();
        c.setText(cedula);
        campo(v, R.id.idEditTextNombrePersona).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void esperarTexto(Activity v, String texto) throws InterruptedException {
        AppStart.esperar(() -> AppStart.textos(v).contains(texto));
        assertTrue(AppStart.textos(v).toString(), AppStart.textos(v).contains(texto));
    }

    /** A Colombian ID card's PDF417 as the scanner hands it (new layout): number, then 23-character name fields padded with NULs. */
    private static String cedulaNueva(String numero, String... nombres) {
        StringBuilder s = new StringBuilder("0123456789_PubDSK_1234567890");
        s.append(String.format("%10s", numero).replace(' ', '0'));
        for (String n : nombres) {
            StringBuilder campo = new StringBuilder(n);
            while (campo.length() < 23) campo.append('\u0000');
            s.append(campo);
        }
        return s.append("0M19800101").toString();
    }

    @Test
    public void elAccesoElegidoQuedaGuardadoYFijaElDeLaProximaVez() throws Exception {
        abrirEn("Portería Principal");
        assertEquals("1", menu.getSharedPreferences("ACCESO", Context.MODE_PRIVATE).getString("idAcceso", ""));

        Spinner otraVez = abrir().findViewById(R.id.idSpinnerAcceso);
        assertEquals("Portería Principal", otraVez.getSelectedItem());
        assertFalse(otraVez.isEnabled());
    }

    @Test
    public void laCedulaEscaneadaLlenaElFormularioYSeValida() throws Exception {
        Activity v = abrirEn("Portería Principal");
        AppStart.pulsar(v.getWindow().getDecorView(), "Escanear");
        AppStart.escanear(v, cedulaNueva("1032456789", "PEREZ", "GOMEZ", "JUAN", "CARLOS"), Barcode.PDF417);

        esperarTexto(v, "Visitante registrado: PEREZ GOMEZ JUAN CARLOS");
        assertEquals("1032456789", campo(v, R.id.idEditTextCedula).getText().toString());
        assertEquals("PEREZ GOMEZ JUAN CARLOS", campo(v, R.id.idEditTextNombrePersona).getText().toString());
        assertFalse(campo(v, R.id.idEditTextNombrePersona).isEnabled());
        JsonObject pedido = backend.last("blank_API_REST_PROYECTO.php");
        assertEquals("ValidarEntradaCedulaVisitante", pedido.getAsJsonObject("headers").get("Accion").getAsString());
        assertEquals("1032456789", pedido.getAsJsonObject("headers").get("Cedula").getAsString());
    }
}
