package com.veltetra.riesgoscrm.App.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.Data.DataPreguntasRiesgos;
import com.veltetra.riesgoscrm.App.Data.Model.PuntosViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;
import com.veltetra.riesgoscrm.Modulos.Rondas.View.ActivityListaPreguntas;
import com.veltetra.riesgoscrm.Modulos.Rondas.View.ActivityRondas;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lectura de etiquetas NFC de los puntos de ronda. El texto de la etiqueta hace lo mismo que un QR
 * leído en LecturaQR: abre las preguntas del punto o sus rondas, o avisa que el punto no existe.
 * The constructor only keeps its arguments, so it may run in a field initializer.
 */
public class NFCLectura {

    private static final String TAG = "NFCLectura";

    Activity activity;
    Context context;
    ViewModelStoreOwner viewModelStoreOwner;
    LifecycleOwner lifecycleOwner;

    public NFCLectura(Activity activity, Context context, ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner lifecycleOwner) {
        this.activity = activity;
        this.context = context;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * NDEF well-known text record (RTD_TEXT): status byte (bit 7 = UTF-16, low bits = length of the
     * language code), the language code, then the text.
     */
    public NdefRecord newTextRecord(String text, Locale locale, boolean encodeInUtf8) {
        byte[] langBytes = locale.getLanguage().getBytes(Charset.forName("US-ASCII"));
        Charset utfEncoding = encodeInUtf8 ? Charset.forName("UTF-8") : Charset.forName("UTF-16");
        byte[] textBytes = text.getBytes(utfEncoding);
        int utfBit = encodeInUtf8 ? 0 : (1 << 7);
        char status = (char) (utfBit + langBytes.length);
        byte[] data = new byte[1 + langBytes.length + textBytes.length];
        data[0] = (byte) status;
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], data);
    }

    /**
     * Handles an intent delivered by NFC dispatch. Other intents are ignored.
     */
    public void resolveIntent(Intent intent) {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            String tag = leerEtiqueta(intent);
            Log.v(TAG, "Etiqueta: " + tag);
            abrirPunto(tag);
        }
    }

    /**
     * The first text record of the tag's NDEF message; without one, the tag id in upper-case hex
     * (e.g. "04A224B2C35E80"). "" when the intent carries neither.
     */
    private String leerEtiqueta(Intent intent) {
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMsgs != null) {
            for (Parcelable raw : rawMsgs) {
                NdefMessage msg = (NdefMessage) raw;
                for (NdefRecord record : msg.getRecords()) {
                    String texto = leerTexto(record);
                    if (texto != null) {
                        return texto;
                    }
                }
            }
        }
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id != null) {
            StringBuilder sb = new StringBuilder();
            for (byte b : id) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        }
        return "";
    }

    private String leerTexto(NdefRecord record) {
        if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN || !Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        byte[] payload = record.getPayload();
        if (payload == null || payload.length == 0) {
            return null;
        }
        Charset encoding = (payload[0] & 0x80) == 0 ? Charset.forName("UTF-8") : Charset.forName("UTF-16");
        int langLength = payload[0] & 0x3f;
        if (1 + langLength > payload.length) {
            return null;
        }
        return new String(payload, 1 + langLength, payload.length - 1 - langLength, encoding);
    }

    /**
     * Igual que LecturaQR: con el parámetro RiesgoPreguntas activo abre las preguntas del punto (si tiene);
     * si no, el punto debe existir en los puntos de ronda para abrir sus rondas.
     */
    private void abrirPunto(String tag) {
        if (new DataParametrosGenerales(context).ValidarPreguntas("RiesgoPreguntas")) {
            // Only a point with questions opens the list; with none it would have nothing to send.
            if (!new DataPreguntasRiesgos(context).ObtenerPreguntaRiesgo(tag).isEmpty()) {
                Intent intentListaPreguntas = new Intent(context, ActivityListaPreguntas.class);
                intentListaPreguntas.putExtra("tipo", "Lectura");
                intentListaPreguntas.putExtra("tagNfc", tag);
                activity.startActivity(intentListaPreguntas);
            } else {
                mensajeNoEncontrado();
            }
        } else {
            PuntosViewModel dataPuntos = new ViewModelProvider(viewModelStoreOwner).get(PuntosViewModel.class);
            final LiveData<List<PuntosRonda2>> consulta = dataPuntos.Validarfc(tag);
            consulta.observe(lifecycleOwner, new Observer<List<PuntosRonda2>>() {
                @Override
                public void onChanged(List<PuntosRonda2> puntosRonda2s) {
                    // One answer per reading: later changes of the table must not open the
                    // screen again.
                    consulta.removeObserver(this);
                    if (puntosRonda2s != null && puntosRonda2s.size() > 0) {
                        Intent intentRondas = new Intent(context, ActivityRondas.class);
                        intentRondas.putExtra("tipo", "Lectura");
                        intentRondas.putExtra("tagNfc", tag);
                        activity.startActivity(intentRondas);
                    } else {
                        mensajeNoEncontrado();
                    }
                }
            });
        }
    }

    private void mensajeNoEncontrado() {
        new AlertDialog.Builder(activity)
                .setTitle("Punto No Encontrado")
                .setMessage("El punto no existe o no ha sido relacionado")
                .setPositiveButton(android.R.string.yes, null).show();
    }

    /**
     * Offers to open the system settings when NFC is off.
     */
    public void showWirelessSettingsDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("NFC Desactivado")
                .setMessage("Active el NFC para leer los puntos de ronda")
                .setPositiveButton("Activar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
}
