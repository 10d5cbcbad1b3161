/*
 * Shows the "titulo", "cuerpo" and "remitente" extras of the launching intent under a toolbar
 * titled "Notificación Parqueadero", and the accept button closes the screen. It reuses the layout
 * of the general notification screen.
 */
package com.veltetra.riesgoscrm.Configuracion.Notificaciones.View;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.veltetra.riesgoscrm.R;

/**
 * Muestra un aviso de parqueadero recibido por notificación push (código 3): extras "titulo",
 * "cuerpo" y "remitente".
 */
public class ActivityNotificacionParqueadero extends AppCompatActivity {

    TextView tvTitulo, tvCuerpo, tvRemitente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using activity_notificacion means the same view ids are found below.
        setContentView(R.layout.activity_notificacion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notificación Parqueadero");

        tvTitulo = findViewById(R.id.idTextViewTitulo);
        tvCuerpo = findViewById(R.id.idTextViewCuerpo);
        tvRemitente = findViewById(R.id.idTextViewRemitente);
        // A missing extra is null here and is shown as empty text below.
        String titulo = getIntent().getStringExtra("titulo");
        String cuerpo = getIntent().getStringExtra("cuerpo");
        String remitente = getIntent().getStringExtra("remitente");
        tvTitulo.setText(titulo != null ? titulo : "");
        tvCuerpo.setText(cuerpo != null ? cuerpo : "");
        tvRemitente.setText(remitente != null ? remitente : "");
    }

    /**
     * Closes this screen and returns to the one below.
     */
    public void onClickAceptar(View view) {
        finish();
    }
}
