/*
 * onCreate binds the RecyclerView to the notificaciones list, fills it from the cache and, when a
 * network is up, shows the loading card and asks the presenter for the table. The presenter
 * answers through RefrescarVista, which writes the result to the cache file and then hides the
 * card and reloads the list on the main thread.
 */
package com.veltetra.riesgoscrm.Configuracion.Notificaciones.View;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.Data.DataNotificaciones;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.Model.HistoricoNotificacionModel;
import com.veltetra.riesgoscrm.DescargaData.Interface.DescargaDatos;
import com.veltetra.riesgoscrm.DescargaData.Presenter.DescargaDatosPresenter;
import com.veltetra.riesgoscrm.R;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Histórico de notificaciones recibidas. Muestra lo guardado en la caché (DataNotificaciones) y,
 * con conexión, descarga de nuevo la tabla "notificaciones" con DescargaDatosPresenter, la guarda
 * en el mismo archivo y vuelve a mostrar la lista.
 */
public class ActivityHistoricoNotificaciones extends AppCompatActivity implements DescargaDatos.View {

    private static final String TABLA = "notificaciones";

    Context context = this;
    RecyclerView rvNotificaciones;
    TextView tvSinNotificaciones;
    CardView cvcarga;
    BoxLoaderView barraprogreso;
    AdapterHistoricoNotificaciones adapter;
    /**
     * The adapter holds this same instance, so cargarLista clears and refills it in place instead
     * of replacing it.
     */
    List<HistoricoNotificacionModel> notificaciones = new ArrayList<>();
    DescargaDatos.Presenter descargaPresenter;
    String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_notificaciones);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.nav_historico));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvNotificaciones = findViewById(R.id.idRecyclerViewNotificaciones);
        tvSinNotificaciones = findViewById(R.id.idTextViewSinNotificaciones);
        cvcarga = findViewById(R.id.cv_loading);
        barraprogreso = findViewById(R.id.blv);
        rvNotificaciones.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AdapterHistoricoNotificaciones(notificaciones);
        rvNotificaciones.setAdapter(adapter);

        // imei holds Settings.Secure.ANDROID_ID and is passed to DescargarTabla.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        descargaPresenter = new DescargaDatosPresenter(this, context);

        // The cached list is shown first, so the screen has content while offline or while the
        // download runs.
        cargarLista();
        // WiFi and mobile data both start the download; only TYPE_NOT_CONNECTED skips it and
        // leaves the loading card hidden.
        if (NetworkUtil.getConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            cvcarga.setVisibility(View.VISIBLE);
            barraprogreso.setSpeed(20);
            descargaPresenter.DescargarTabla(TABLA, imei, "0");
        }
    }

    private void cargarLista() {
        notificaciones.clear();
        notificaciones.addAll(new DataNotificaciones(context).ObtenerNotificaciones());
        adapter.notifyDataSetChanged();
        // The empty-state text is shown only when the refilled list has no rows.
        tvSinNotificaciones.setVisibility(notificaciones.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on Retrofit's callback thread. A failed download keeps the list already shown.
     */
    @Override
    public void RefrescarVista(String tabla, boolean estado, Object resultado, String posicion) {
        boolean guardado = false;
        if (estado) {
            // FileWriter overwrites the file, so the cache holds only the latest download, and
            // try-with-resources closes the writer even when the write fails.
            try (FileWriter fileWriter = new FileWriter(context.getCacheDir() + "/" + StringConfig.dataNotificaciones)) {
                fileWriter.write(resultado.toString());
                fileWriter.flush();
                fileWriter.close();
                guardado = true;
            } catch (IOException e) {
                // On a write error guardado stays false, so the list already on screen is left as
                // it is.
                Log.v("RESFILE" + tabla, "Error JSON " + e.toString());
            }
        }
        // Copied into a final local so that the anonymous Runnable can read it.
        final boolean actualizado = guardado;
        // Views may only be changed on the main thread, so hiding the card and reloading the list
        // go through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The card is hidden whether or not the download was saved.
                cvcarga.setVisibility(View.GONE);
                if (actualizado) {
                    cargarLista();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up button closes this screen instead of navigating to a parent activity.
        finish();
        return true;
    }
}
