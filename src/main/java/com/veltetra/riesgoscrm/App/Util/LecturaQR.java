/*
 * A full-screen QR scanner activity that turns a scanned code into a point tag and opens the
 * matching screen. The camera runs only between onResume and onPause, and handleResult receives
 * each decoded code. If the "RiesgoPreguntas" parameter is on, the tag is checked against stored
 * risk questions and ActivityListaPreguntas opens. Otherwise PuntosViewModel is asked for linked
 * round points and ActivityRondas opens. Both paths pass tipo "Lectura" and the tag as "tagNfc",
 * then finish; when nothing matches, a not-found alert appears and scanning restarts once it
 * closes.
 */
package com.veltetra.riesgoscrm.App.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.Result;
import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.Data.DataPreguntasRiesgos;
import com.veltetra.riesgoscrm.App.Data.Model.PuntosViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;
import com.veltetra.riesgoscrm.Modulos.Rondas.View.ActivityListaPreguntas;
import com.veltetra.riesgoscrm.Modulos.Rondas.View.ActivityRondas;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class LecturaQR extends AppCompatActivity implements ZXingScannerView.ResultHandler{
    private ZXingScannerView mScannerView;
    Context context;
    /**
     * Activity-scoped view model that answers whether a tag belongs to any round point.
     */
    private PuntosViewModel dataPuntos;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The scanner view is the whole content of the activity.
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        context = this;
        dataPuntos = new ViewModelProvider(this).get(PuntosViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on each resume before the camera starts, so results reach this
        // activity after it returns to the foreground.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.i("TOKEN",rawResult.toString());
        // The decoded text is used unchanged as the point tag.
        String tag = rawResult.toString();

        //Validar Preguntas activada
        if(new DataParametrosGenerales(context).ValidarPreguntas("RiesgoPreguntas")){
            //Se pregunta si viene algún dato en tagNFC: la lista se abre solo si el punto tiene preguntas
            if(!new DataPreguntasRiesgos(context).ObtenerPreguntaRiesgo(tag).isEmpty()){

                //mostrar preguntas de ese punto
                Intent intentListaPreguntas = new Intent(context, ActivityListaPreguntas.class);
                intentListaPreguntas.putExtra("tipo","Lectura");
                intentListaPreguntas.putExtra("tagNfc",tag);
                startActivity(intentListaPreguntas);
                // finish removes the scanner, so leaving the questions screen does not return to
                // scanning.
                finish();
            }else {
                //Si no viene nada mostramos el mensaje no Encontrado y leemos de nuevo.
                MensajeNoEncontado(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The scanner stops after delivering a result; this restarts the preview
                        // so the next code can be read.
                        mScannerView.resumeCameraPreview(LecturaQR.this);
                    }
                });
            }
        }else{
            // The result arrives through LiveData tied to this activity, so onChanged runs on the
            // main thread and only while the activity is started.
            dataPuntos.Validarfc(tag).observe(this, new Observer<List<PuntosRonda2>>() {//Consultamos si hay algún punto relacionado
                @Override
                public void onChanged(List<PuntosRonda2> puntosRonda2s) {
                    //Si hay alguna relación nos mostrara las rondas
                    if(puntosRonda2s.size() > 0){
                        //mostrar rondas a realizar en ese punto
                        Intent intentProducto = new Intent(context, ActivityRondas.class);
                        intentProducto.putExtra("tipo","Lectura");
                        intentProducto.putExtra("tagNfc",tag);
                        startActivity(intentProducto);
                        finish();
                    }else {
                        //Si no viene nada mostramos el mensaje no Encontrado y leemos de nuevo.
                        MensajeNoEncontado(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Here the camera is fully stopped and restarted with the handler
                                // set again, rather than only resuming the preview.
                                mScannerView.stopCamera();
                                mScannerView.setResultHandler(LecturaQR.this);
                                mScannerView.startCamera();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Método para mostrar la alerta de punto no encontrado.
     */
    private void MensajeNoEncontado(){
        // Shows the same alert with no close action, so scanning is not resumed afterwards.
        MensajeNoEncontado(null);
    }

    /**
     * alCerrar runs however the alert closes, whether by the button or by back; a null listener
     * means nothing runs.
     */
    private void MensajeNoEncontado(DialogInterface.OnDismissListener alCerrar){
        new AlertDialog.Builder(context)
                .setTitle("Punto No Encontrado")
                .setMessage("El punto no existe o no ha sido relacionado")
                .setOnDismissListener(alCerrar)
                .setPositiveButton(android.R.string.yes, null).show();
    }
}
