/*
 * Shows the "titulo", "cuerpo" and "remitente" extras of the launching intent in three text views
 * under a toolbar titled "Notificación". onCreate finds the views and then passes the extras to
 * mostrarMensaje, and the accept button closes the screen.
 */
package com.veltetra.riesgoscrm.Configuracion.Notificaciones.View;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.veltetra.riesgoscrm.R;

/**
 * Muestra un mensaje recibido por notificación push (código 1): extras "titulo", "cuerpo" y
 * "remitente", tal como los pone MyFirebaseMessagingService.
 */
public class ActivityNotificacion extends AppCompatActivity {

    /**
     * These are set in onCreate before mostrarMensaje runs, and mostrarMensaje needs them to be
     * non-null.
     */
    TextView tvTitulo, tvCuerpo, tvRemitente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two calls must stay in this order.
        getSupportActionBar().setTitle("Notificación");

        tvTitulo = findViewById(R.id.idTextViewTitulo);
        tvCuerpo = findViewById(R.id.idTextViewCuerpo);
        tvRemitente = findViewById(R.id.idTextViewRemitente);
        mostrarMensaje(getIntent().getStringExtra("titulo"), getIntent().getStringExtra("cuerpo"), getIntent().getStringExtra("remitente"));
    }

    /**
     * A missing extra shows as empty text.
     */
    private void mostrarMensaje(String titulo, String cuerpo, String remitente) {
        tvTitulo.setText(titulo != null ? titulo : "");
        tvCuerpo.setText(cuerpo != null ? cuerpo : "");
        tvRemitente.setText(remitente != null ? remitente : "");
    }

    /**
     * The public (View) signature is the one android:onClick handlers need. finish returns to the
     * screen below.
     */
    public void onClickAceptar(View view) {
        finish();
    }
}
