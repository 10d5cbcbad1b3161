package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.View.ActivityAcompanamiento;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.View.ActivityFinalizarAcompanamiento;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.AppStart;
import standin.StandInBackend;

/** Escorts (drawer entry Acompañamiento): start, incidents, finish with a signature, cancel; and the Inspección entry. */
@RunWith(RobolectricTestRunner.class)
public class AcompanamientoTest {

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
    public void iniciarEnviaElAcompanamientoConEmpaquesYNovedadYAbreElFinal() throws Exception {
        Activity acom = acompanamiento();
        elegir(acom, R.id.idSpinnerCliente, "Conjunto Los Pinos");
        elegir(acom, R.id.idSpinnerTipoAcom, "Escolta vehicular");
        escribir(acom.findViewById(R.id.idEditTextFuncionarioIq), "Carlos Ruiz");
        empaque(acom, "Tulas", "DOC-001", 2);
        acom.findViewById(R.id.idRadioButtonYes).performClick();
        escribir(acom.findViewById(R.id.idEditTextObservaciones), "Bolsa rota");
        acom.findViewById(R.id.idBtnCamObs).performClick();
        AppStart.fotografiar(acom);

        Activity fin = iniciar(acom);

        assertTrue(fin instanceof ActivityFinalizarAcompanamiento);
        assertEquals(1, backend.acompanamientos.size());
        JsonObject a = backend.acompanamientos.get(0);
        assertEquals(15, a.get("idUserApp").getAsInt());
        assertEquals(4, a.get("idCliente").getAsInt());
        assertEquals(2, a.get("idTipoAcom").getAsInt());
        assertEquals("Carlos Ruiz", a.get("nombreFuncionario").getAsString());
        assertEquals("Si", a.get("textNovedad").getAsString());
        assertEquals("Bolsa rota", a.get("textObservacion").getAsString());
        JsonObject e = a.getAsJsonArray("listaEmpaque").get(0).getAsJsonObject();
        assertEquals("Tulas", e.get("tipoEmpaque").getAsString());
        assertEquals("DOC-001", e.get("numDocumento").getAsString());
        assertEquals(2, e.getAsJsonArray("listaFotosEmpaque").size());
        assertEquals(1, a.getAsJsonArray("listFotosObs").size());
        String primera = e.getAsJsonArray("listaFotosEmpaque").get(0).getAsJsonObject().get("fotoNombre").getAsString();
        AppStart.esperar(() -> backend.imagenes.containsKey(primera));
        assertTrue(backend.imagenes.containsKey(primera));
        assertTrue(new File(fin.getCacheDir(), "initacom.json").exists());
    }

    // ---- shared steps ----

    private ActivityAcompanamiento acompanamiento() throws InterruptedException {
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        return (ActivityAcompanamiento) AppStart.modulo(menu, R.id.navAcompañamiento);
    }

    /** Taps the spinner and picks the item from its list. */
    private static void elegir(Activity a, int spinner, String item) {
        a.findViewById(spinner).performClick();
        android.app.AlertDialog lista = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < lista.getListView().getCount(); i++) {
            if (item.equals(lista.getListView().getItemAtPosition(i))) {
                shadowOf(lista).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void escribir(View campo, String texto) {
        EditText e = campo instanceof TextInputLayout ? ((TextInputLayout) campo).getEditText() : (EditText) campo;
        e.setText(texto);
    }

    /** Adds a package through its dialog: type, document number and photos, then Aceptar. */
    private static void empaque(Activity acom, String tipo, String documento, int fotos) throws Exception {
        acom.findViewById(R.id.idBtnAddEmpaque).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (tipo != null) AppStart.pulsar(d.getWindow().getDecorView(), tipo);
        escribir(d.findViewById(R.id.idEditTextNumDocumento), documento);
        for (int i = 0; i < fotos; i++) {
            d.findViewById(R.id.idBtnCam).performClick();
            AppStart.fotografiar(acom);
            otroSegundo();
        }
        d.findViewById(R.id.idBtnAceptar).performClick();
    }

    /** Photo names carry the time to the second (pic_yyyyMMddHHmmss): waits until the clock has moved on to the next one, as a person taking photos would. */
    private static void otroSegundo() throws InterruptedException {
        long segundo = System.currentTimeMillis() / 1000;
        AppStart.esperar(() -> System.currentTimeMillis() / 1000 > segundo);
    }

    /** Iniciar, then Aceptar on the server's answer: returns the screen opened. */
    private static Activity iniciar(Activity acom) throws InterruptedException {
        Dialog antes = ShadowDialog.getLatestDialog();
        acom.findViewById(R.id.idBtnIniciar).performClick();
        AppStart.esperar(() -> ShadowDialog.getLatestDialog() != antes && ShadowDialog.getLatestDialog().isShowing());
        aceptar();
        return AppStart.siguiente(acom);
    }

    /** Presses the positive button of the latest dialog. */
    private static void aceptar() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
