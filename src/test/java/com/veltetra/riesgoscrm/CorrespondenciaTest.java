package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Fragment.FragmentEntregasCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Fragment.FragmentRecibeCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.View.ActivityCorrespondencia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import standin.AppStart;
import standin.StandInBackend;

/** The mail desk: receive correspondence for a recipient, and deliver it with the recipient's signature. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CorrespondenciaTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Logs in, opens the drawer entry and lets the network report itself (the desks act only after that). */
    private ActivityCorrespondencia abrir() throws InterruptedException {
        Activity a = AppStart.modulo(AppStart.menu(backend, "guarda1", "clave15"), R.id.navCorrespondencias);
        assertTrue(String.valueOf(a), a instanceof ActivityCorrespondencia);
        red(a, true);
        return (ActivityCorrespondencia) a;
    }

    private NetworkInfo redDelDispositivo;

    /** The device's network goes or comes back, and the system says so. */
    private void red(Activity a, boolean conectada) {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!conectada) {
            redDelDispositivo = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (redDelDispositivo != null) {
            shadowOf(cm).setActiveNetworkInfo(redDelDispositivo);
        }
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View pagina(FragmentActivity a, Class<? extends Fragment> tipo) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (tipo.isInstance(f)) return f.getView();
        throw new AssertionError("no " + tipo.getSimpleName());
    }

    private static View recibe(FragmentActivity a) {
        return pagina(a, FragmentRecibeCorrespondencia.class);
    }

    /** Taps the Entregas tab and returns its page. */
    private static View entregas(FragmentActivity a) {
        AppStart.pulsar(a.findViewById(R.id.tablayout), "Entregas");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        return pagina(a, FragmentEntregasCorrespondencia.class);
    }

    private static void escribir(View pagina, int id, String texto) {
        ((TextInputLayout) pagina.findViewById(id)).getEditText().setText(texto);
    }

    /** A finger lifted on a searchable spinner opens its list; then the item is picked. */
    private static void elegirEnBuscador(View spinner, String texto) {
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        elegirEnLista(texto);
    }

    /** Picks the item from the list of the dialog shown last (a spinner's). */
    private static void elegirEnLista(String texto) {
        ListView lista = lista(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < lista.getCount(); i++) {
            if (texto.equals(String.valueOf(lista.getItemAtPosition(i)))) {
                lista.performItemClick(lista.getChildAt(i), i, lista.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + texto + " in the list");
    }

    private static ListView lista(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = lista(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Opens the date picker from its button and sets the day that many days from today; returns it as yyyy-MM-dd. */
    private static String fecha(View pagina, int dias) {
        pagina.findViewById(R.id.idBtnFechaVencimiento).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, dias);
        picker.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        // No day before today can be picked: the calendar starts at today.
        Calendar primero = Calendar.getInstance();
        primero.setTimeInMillis(picker.getDatePicker().getMinDate());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), primero.get(Calendar.DAY_OF_YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return String.format("%04d-%02d-%02d", dia.get(Calendar.YEAR), dia.get(Calendar.MONTH) + 1, dia.get(Calendar.DAY_OF_MONTH));
    }

    /** Picks the type and adds an item of it. */
    private static void agregar(View pagina, String tipo) {
        pagina.findViewById(R.id.idSpinnerTipoCorrespondencia).performClick();
        elegirEnLista(tipo);
        pagina.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the dialog shown last, or none if it is closed. */
    private static List<String> dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? Collections.emptyList() : AppStart.textos(d.getWindow().getDecorView());
    }

    private static boolean dice(String parte) {
        for (String t : dialogo()) if (t.contains(parte)) return true;
        return false;
    }

    private static void aceptar() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else AppStart.pulsar(d.getWindow().getDecorView(), "Aceptar");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsonObject> de(String idDestinatario) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend) {
            for (JsonObject c : backend.correspondencias) if (c.get("idDestinatario").getAsString().equals(idDestinatario)) out.add(c);
        }
        return out;
    }

    private int posts(String accion) {
        int n = 0;
        synchronized (backend) {
            for (JsonObject r : backend.received) {
                if (r.has("body") && r.getAsJsonObject("body").has("accion") && r.getAsJsonObject("body").get("accion").getAsString().equals(accion)) n++;
            }
        }
        return n;
    }

    private static RecyclerView.ViewHolder fila(RecyclerView lista, int pos) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 720, lista.getMeasuredHeight());
        return lista.findViewHolderForAdapterPosition(pos);
    }

    /** Picks the recipient on the Entregas tab and waits until their pending items are shown. */
    private static RecyclerView cargar(View pagina, String destinatario) throws InterruptedException {
        elegirEnBuscador(pagina.findViewById(R.id.idSpinnerDestinatarios), destinatario);
        AppStart.esperar(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return false;
            return true;
        });
        return pagina.findViewById(R.id.idRecyclerViewCorrespondenciaEntregar);
    }

    /** Taps Entregar, signs on the pad of the dialog it opens and saves; returns the signature's file name posted. */
    private String firmarYEnviar(Activity a, View pagina) throws InterruptedException {
        int antes = posts("RegistroCorrespondenciasEntregar");
        pagina.findViewById(R.id.idBtnEnviarEntrega).performClick();
        View firma = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button guardar = firma.findViewById(R.id.save_button);
        assertFalse(guardar.isEnabled());
        AppStart.firmar(firma.findViewById(R.id.signature_pad));
        assertTrue(guardar.isEnabled());
        guardar.performClick();
        AppStart.esperar(() -> posts("RegistroCorrespondenciasEntregar") > antes && !dialogo().isEmpty());
        return backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("body").get("firma").getAsString();
    }

    @Test
    public void recibirRegistraLasCorrespondenciasDelDestinatario() throws Exception {
        ActivityCorrespondencia a = abrir();
        View p = recibe(a);
        elegirEnBuscador(p.findViewById(R.id.idSpinnerDestinatarios), "Gerencia");
        // Factura asks for a due date; Carta does not.
        p.findViewById(R.id.idSpinnerTipoCorrespondencia).performClick();
        elegirEnLista("Factura");
        assertTrue(p.findViewById(R.id.idLinearLayoutFechaVencimiento).isShown());
        String vence = fecha(p, 10);
        p.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        agregar(p, "Carta");
        agregar(p, "Carta");
        RecyclerView lista = p.findViewById(R.id.idRecyclerCorrespondencias);
        assertEquals(3, lista.getAdapter().getItemCount());
        // A long press on the third card removes it once confirmed.
        fila(lista, 2).itemView.findViewById(R.id.idCardViewCorrespondencia).performLongClick();
        assertTrue(dice("¿Esta seguro que desea eliminar esta Correspondencia?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, lista.getAdapter().getItemCount());
        List<String> textos = AppStart.textos(fila(lista, 0).itemView);
        assertTrue(textos.toString(), textos.contains("Factura") && textos.contains(vence));

        escribir(p, R.id.idEditTextEntregadoPor, "Servientrega");
        escribir(p, R.id.idEditTextDirigidoA, "Laura Ríos");
        p.findViewById(R.id.idBtnEnviarRecibe).performClick();
        AppStart.esperar(() -> dice("Correspondencia registrada"));

        List<JsonObject> guardadas = de("1");
        assertEquals(3, guardadas.size());
        JsonObject factura = guardadas.get(1), carta = guardadas.get(2);
        assertEquals("2", factura.get("idTipoCorrespondencia").getAsString());
        assertEquals(vence, factura.get("fechaVencimiento").getAsString());
        assertEquals("1", carta.get("idTipoCorrespondencia").getAsString());
        assertEquals("0000-00-00", carta.get("fechaVencimiento").getAsString());
        assertEquals("Servientrega", carta.get("entregadoPor").getAsString());
        assertEquals("Laura Ríos", carta.get("entregarA").getAsString());
        assertEquals("15", carta.get("registradoPor").getAsString());
        assertFalse(carta.get("entregada").getAsBoolean());

        // Accepting opens the desk again, empty.
        aceptar();
        Activity otra = AppStart.siguiente(a);
        assertTrue(String.valueOf(otra), otra instanceof ActivityCorrespondencia);
    }

    @Test
    public void entregarMarcaEntregadasConLaFirmaYLaSube() throws Exception {
        ActivityCorrespondencia a = abrir();
        View p = entregas(a);
        RecyclerView lista = cargar(p, "Contabilidad");
        assertEquals(2, lista.getAdapter().getItemCount());
        List<String> primera = AppStart.textos(fila(lista, 0).itemView), segunda = AppStart.textos(fila(lista, 1).itemView);
        assertEquals("[Carta]", primera.toString());
        assertEquals("[Factura, 2030-06-30]", segunda.toString());

        fila(lista, 0).itemView.findViewById(R.id.idCheckboxSeleccion).performClick();
        fila(lista, 1).itemView.findViewById(R.id.idCheckboxSeleccion).performClick();
        escribir(p, R.id.idEditTextEntregadoa, "Marta Díaz");
        String firma = firmarYEnviar(a, p);
        assertTrue(firma, firma.matches("Signature_\\d+\\.jpg"));
        assertTrue(dice("Entrega registrada"));
        for (JsonObject c : de("2")) {
            assertTrue(c.get("entregada").getAsBoolean());
            assertEquals("Marta Díaz", c.get("entregadoA").getAsString());
            assertEquals(firma, c.get("firma").getAsString());
        }
        assertFalse(de("1").get(0).get("entregada").getAsBoolean());

        // Accepting uploads the signature under the posted name and opens the desk again.
        aceptar();
        AppStart.esperar(() -> backend.imagenes.containsKey(firma) && AppStart.abierta(a) != null);
        byte[] subida = backend.imagenes.get(firma);
        assertNotNull(BitmapFactory.decodeByteArray(subida, 0, subida.length));
        Activity otra = AppStart.siguiente(a);
        assertTrue(String.valueOf(otra), otra instanceof ActivityCorrespondencia);

        // Nothing is pending for that recipient any more.
        red(otra, true);
        assertEquals(0, cargar(entregas((ActivityCorrespondencia) otra), "Contabilidad").getAdapter().getItemCount());
        assertEquals("2", backend.last("blank_API_REST_PROYECTO.php").getAsJsonObject("headers").get("Iddestinatario").getAsString());
    }

    @Test
    public void recibirRechazaLoQueFaltaYMuestraElRechazoDelServidor() throws Exception {
        ActivityCorrespondencia a = abrir();
        View p = recibe(a);
        Button enviar = p.findViewById(R.id.idBtnEnviarRecibe);

        // Nothing filled: every missing field is listed and nothing is sent.
        enviar.performClick();
        assertTrue(dice("Seleccione un Destinatario"));
        assertTrue(dice("No existen Correspondencias para registrar"));
        assertTrue(dice("Campo Entregar a vacio"));
        assertTrue(dice("Campo Entregado Por vacio"));
        aceptar();
        assertTrue(enviar.isEnabled());

        // A type that asks for a due date is not added without one, not even after an earlier item had its own.
        p.findViewById(R.id.idSpinnerTipoCorrespondencia).performClick();
        elegirEnLista("Factura");
        p.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        assertTrue(dice("Campo Fecha Vencimiento vacio"));
        aceptar();
        String hoy = fecha(p, 0);
        p.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        p.findViewById(R.id.idBtnAddCorrespondencia).performClick();
        assertTrue(dice("Campo Fecha Vencimiento vacio"));
        aceptar();
        RecyclerView lista = p.findViewById(R.id.idRecyclerCorrespondencias);
        assertEquals(1, lista.getAdapter().getItemCount());
        assertTrue(AppStart.textos(fila(lista, 0).itemView).contains(hoy));

        // Offline, nothing is sent.
        elegirEnBuscador(p.findViewById(R.id.idSpinnerDestinatarios), "Gerencia");
        escribir(p, R.id.idEditTextEntregadoPor, "Servientrega");
        escribir(p, R.id.idEditTextDirigidoA, "Laura Ríos");
        red(a, false);
        enviar.performClick();
        assertTrue(dice("Sin Conexión a Internet"));
        aceptar();
        assertEquals(0, posts("RegistroCorrespondenciaRegistrar"));

        // The server refuses (no session on this device): its message shows and the button comes back.
        red(a, true);
        String sesion = backend.sesiones.remove("15");
        enviar.performClick();
        AppStart.esperar(() -> dice("No hay una sesión abierta en este dispositivo"));
        assertTrue(dice("No hay una sesión abierta en este dispositivo"));
        assertTrue(enviar.isEnabled());
        aceptar();
        assertEquals(1, de("1").size());

        // Sent again, it is stored.
        backend.sesiones.put("15", sesion);
        enviar.performClick();
        AppStart.esperar(() -> dice("Correspondencia registrada"));
        assertEquals(2, de("1").size());
        assertEquals(hoy, de("1").get(1).get("fechaVencimiento").getAsString());
    }

    @Test
    public void entregarPideTodoMarcadoYUnaFirmaReintentadaSubeLaQueSeEnvio() throws Exception {
        ActivityCorrespondencia a = abrir();
        View p = entregas(a);
        RecyclerView lista = cargar(p, "Contabilidad");
        fila(lista, 0).itemView.findViewById(R.id.idCheckboxSeleccion).performClick();
        fila(lista, 1).itemView.findViewById(R.id.idCheckboxSeleccion).performClick();

        // Another recipient: the reused row shows their item unticked, as it is.
        cargar(p, "Gerencia");
        assertEquals(1, lista.getAdapter().getItemCount());
        assertFalse(((CheckBox) fila(lista, 0).itemView.findViewById(R.id.idCheckboxSeleccion)).isChecked());
        p.findViewById(R.id.idBtnEnviarEntrega).performClick();
        assertTrue(dice("Falta 1 Correspondencia por seleccionar"));
        assertTrue(dice("Campo Entregado a vacio"));
        aceptar();

        // A refused delivery shows the server's message; signed again, the upload is the signature posted last.
        fila(lista, 0).itemView.findViewById(R.id.idCheckboxSeleccion).performClick();
        escribir(p, R.id.idEditTextEntregadoa, "Pedro Gil");
        String sesion = backend.sesiones.remove("15");
        String primera = firmarYEnviar(a, p);
        assertTrue(dice("No hay una sesión abierta en este dispositivo"));
        aceptar();
        assertTrue(p.findViewById(R.id.idBtnEnviarEntrega).isEnabled());
        backend.sesiones.put("15", sesion);
        String segunda = firmarYEnviar(a, p);
        assertFalse(primera.equals(segunda));
        assertTrue(dice("Entrega registrada"));
        assertEquals(segunda, de("1").get(0).get("firma").getAsString());
        aceptar();
        AppStart.esperar(() -> backend.imagenes.containsKey(segunda));
        assertTrue(backend.imagenes.containsKey(segunda));
        assertFalse(backend.imagenes.containsKey(primera));
    }
}
