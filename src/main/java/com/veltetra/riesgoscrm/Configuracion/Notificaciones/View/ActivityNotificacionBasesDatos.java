/*
 * Reads the push extras and shows them. If the table name is known and there is a connection, it
 * asks DescargaDatosPresenter for that table and registers itself as the presenter's view. The
 * answer arrives in RefrescarVista, which stores it through guardarTabla. Only when storing
 * succeeds does it record today's date with flag "1" in BDSafetytrack, and then it updates the
 * status text on the main thread. ARCHIVOS_TABLAS serves both as the list of accepted file-backed
 * tables and as their cache file names. The accept button stays disabled from the request until
 * the callback.
 */
package com.veltetra.riesgoscrm.Configuracion.Notificaciones.View;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetra.riesgoscrm.App.Data.BDSafetytrack;
import com.veltetra.riesgoscrm.App.Data.Model.PuntosViewModel;
import com.veltetra.riesgoscrm.App.Data.Model.SedeViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;
import com.veltetra.riesgoscrm.App.Data.Pojo.SedeDBPojo;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Util;
import com.veltetra.riesgoscrm.DescargaData.Interface.DescargaDatos;
import com.veltetra.riesgoscrm.DescargaData.Presenter.DescargaDatosPresenter;
import com.veltetra.riesgoscrm.R;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aviso push (código 4) de que una tabla cambió en el servidor: muestra "titulo", "cuerpo" y
 * "remitente" y descarga de nuevo la tabla del extra "tabla" con el mismo DescargaDatosPresenter
 * que ActivityBasesDatos, guardándola donde la guarda esa pantalla (Room para punto_ronda y sede,
 * archivo JSON en caché para las demás) y marcándola actualizada en safetytrack.
 */
public class ActivityNotificacionBasesDatos extends AppCompatActivity implements DescargaDatos.View {

    /**
     * Cache file of each table stored as a file, as ActivityBasesDatos.RefrescarVista writes them.
     */
    private static final Map<String, String> ARCHIVOS_TABLAS = new HashMap<>();

    static {
        // Keys are the exact table names sent to DescargarTabla and received back in
        // RefrescarVista. A name found neither here nor as punto_ronda or sede is refused by
        // actualizarTabla, and guardarTabla returns false for it.
        ARCHIVOS_TABLAS.put("parametrosgenerales", StringConfig.dataParametrosGenerales);
        ARCHIVOS_TABLAS.put("TipoTipificacionGeneral", StringConfig.dataTipificacionGeneral);
        ARCHIVOS_TABLAS.put("TipoTipificacionEspecifica", StringConfig.dataTipificacionEspecifica);
        ARCHIVOS_TABLAS.put("preguntas", StringConfig.dataPreguntasRiesgos);
        ARCHIVOS_TABLAS.put("proyecto", StringConfig.dataProyectos);
        ARCHIVOS_TABLAS.put("tipo_acompanamiento", StringConfig.dataTipoAcompanamiento);
        ARCHIVOS_TABLAS.put("DestinatariosSP", StringConfig.dataDestinatarioSP);
        ARCHIVOS_TABLAS.put("TiposCorrespondencia", StringConfig.dataTipoCorrespondencia);
        ARCHIVOS_TABLAS.put("Destinatarios", StringConfig.dataDestinatarios);
        ARCHIVOS_TABLAS.put("remitentesCorrespondencia", StringConfig.dataRemitenteCorrespondecia);
        ARCHIVOS_TABLAS.put("tipo_elementos", StringConfig.dataTipoElementos);
        ARCHIVOS_TABLAS.put("tipopersona", StringConfig.dataTipoPersona);
        ARCHIVOS_TABLAS.put("accesos", StringConfig.dataAccesos);
        ARCHIVOS_TABLAS.put("propietario", StringConfig.dataPropietario);
        ARCHIVOS_TABLAS.put("estado_visitantes", StringConfig.dataEstadoVisitantes);
        ARCHIVOS_TABLAS.put("tipo_vehiculo_visitamntes", StringConfig.dataTipoVisitantesP);
        ARCHIVOS_TABLAS.put("tipo_vehiculo", StringConfig.dataTipoVehiculosP);
        ARCHIVOS_TABLAS.put("estado_parqueadero", StringConfig.dataEstadosParqueadero);
        ARCHIVOS_TABLAS.put("parqueo_espacio", StringConfig.dataEspacioParqueo);
        ARCHIVOS_TABLAS.put("acceso_vehiculo", StringConfig.dataAccesosParqueadero);
        ARCHIVOS_TABLAS.put("departamento", StringConfig.dataDepartamentos);
        ARCHIVOS_TABLAS.put("notificaciones", StringConfig.dataNotificaciones);
    }

    /**
     * A field initializer runs after the superclass constructor, so this already exists here. It
     * serves as the Context for the presenter, the database, the date helper and the cache
     * directory.
     */
    Context context = this;
    TextView tvTitulo, tvCuerpo, tvRemitente, tvTabla, tvEstado;
    CardView cvcarga;
    BoxLoaderView barraprogreso;
    Button btnAceptar;
    /**
     * Comes from the "tabla" extra and may be null. actualizarTabla checks it before any request.
     */
    String tabla;
    /**
     * Holds the Settings.Secure.ANDROID_ID value read in onCreate, which is sent with the download
     * request.
     */
    String imei;
    DescargaDatos.Presenter descargaPresenter;
    BDSafetytrack dataPrincipal;
    private SedeViewModel sedeViewModel;
    private PuntosViewModel puntosViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion_basesdatos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // As in the other screens, setSupportActionBar must come first or getSupportActionBar
        // returns null.
        getSupportActionBar().setTitle("Actualización de Datos");

        tvTitulo = findViewById(R.id.idTextViewTitulo);
        tvCuerpo = findViewById(R.id.idTextViewCuerpo);
        tvRemitente = findViewById(R.id.idTextViewRemitente);
        tvTabla = findViewById(R.id.idTextViewTabla);
        tvEstado = findViewById(R.id.idTextViewEstado);
        cvcarga = findViewById(R.id.cv_loading);
        barraprogreso = findViewById(R.id.blv);
        btnAceptar = findViewById(R.id.idButtonAceptar);

        String titulo = getIntent().getStringExtra("titulo");
        String cuerpo = getIntent().getStringExtra("cuerpo");
        String remitente = getIntent().getStringExtra("remitente");
        // Kept in a field because actualizarTabla reads it after onCreate has bound everything.
        tabla = getIntent().getStringExtra("tabla");
        tvTitulo.setText(titulo != null ? titulo : "");
        tvCuerpo.setText(cuerpo != null ? cuerpo : "");
        tvRemitente.setText(remitente != null ? remitente : "");
        tvTabla.setText(tabla != null ? tabla : "");

        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        dataPrincipal = new BDSafetytrack(context);
        // ViewModelProvider(this) scopes both view models to this activity, so guardarTabla works
        // on the same instances.
        sedeViewModel = new ViewModelProvider(this).get(SedeViewModel.class);
        puntosViewModel = new ViewModelProvider(this).get(PuntosViewModel.class);
        // The activity is passed as the presenter's view, so download results come back through
        // RefrescarVista.
        descargaPresenter = new DescargaDatosPresenter(this, context);

        // Runs last, because the callback uses the views, view models and database created above.
        actualizarTabla();
    }

    /**
     * DatosModel answers only for the tables it knows, so an unknown name is not sent.
     */
    private void actualizarTabla() {
        // Accepted names are the ARCHIVOS_TABLAS keys plus punto_ronda and sede. For example,
        // "sede" passes, while null or "xyz" only sets this message, sends no request and leaves
        // the button enabled.
        if (tabla == null || !(ARCHIVOS_TABLAS.containsKey(tabla) || tabla.equals("punto_ronda") || tabla.equals("sede"))) {
            tvEstado.setText("Tabla desconocida, no se puede actualizar");
            return;
        }
        // Without a connection the screen shows StringConfig.errorConexion and stays closable,
        // because the button was not yet disabled.
        if (NetworkUtil.getConnectionStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
            tvEstado.setText(StringConfig.errorConexion);
            return;
        }
        tvEstado.setText("Actualizando datos...");
        cvcarga.setVisibility(View.VISIBLE);
        // RefrescarVista enables the button again whether the download succeeded or failed.
        btnAceptar.setEnabled(false);
        barraprogreso.setSpeed(20);
        descargaPresenter.DescargarTabla(tabla, imei, "0");
    }

    /**
     * Runs on Retrofit's callback thread: the data is stored here and only the views are updated on
     * the main thread.
     */
    @Override
    public void RefrescarVista(String tabla, boolean estado, Object resultado, String posicion) {
        // When estado is false nothing is written and the table is not marked as updated.
        boolean guardado = false;
        if (estado) {
            // The result is converted to text with toString, whichever storage path guardarTabla
            // then takes.
            guardado = guardarTabla(tabla, resultado.toString());
        }
        if (guardado) {
            // Runs only after a successful save. The current date and "1" record in BDSafetytrack
            // that this table is up to date.
            dataPrincipal.ActualizarRegistro(tabla, new GetFecha(context).getFechaActual(), "1");
        }
        // An anonymous Runnable may capture only effectively final locals, and guardado is
        // reassigned above, hence this copy.
        final boolean actualizado = guardado;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // View changes must happen on the main thread, so the loader, button and status
                // text are updated here rather than in the callback thread.
                cvcarga.setVisibility(View.GONE);
                btnAceptar.setEnabled(true);
                tvEstado.setText(actualizado ? "Datos actualizados" : "No fue posible actualizar los datos");
            }
        });
    }

    /**
     * Returns true when the table was stored. Room tables are deleted and then refilled, and other
     * tables overwrite their cache file.
     */
    private boolean guardarTabla(String tabla, String resultado) {
        Gson gson = new Gson();
        switch (tabla) {
            case "punto_ronda":
                // Deleting first means the new rows replace the whole table instead of merging
                // with the old ones.
                puntosViewModel.deleteAllPuntosRonda();
                // The anonymous TypeToken subclass keeps the List<PuntosRonda2> element type,
                // which erasure would otherwise lose, so Gson builds typed objects.
                Type tPuntosRonda = new TypeToken<List<PuntosRonda2>>() {
                }.getType();
                List<PuntosRonda2> puntosRondas = gson.fromJson(Util.parseStringToJsonArray(resultado), tPuntosRonda);
                puntosViewModel.insertPuntoRonda(puntosRondas);
                return true;
            case "sede":
                sedeViewModel.deleteAll();
                Type tpSede = new TypeToken<List<SedeDBPojo>>() {
                }.getType();
                List<SedeDBPojo> sedes = gson.fromJson(Util.parseStringToJsonArray(resultado), tpSede);
                sedeViewModel.insert(sedes);
                return true;
            default:
                // Null means the name has no cache file, so the save fails and the table is not
                // marked as updated.
                String archivo = ARCHIVOS_TABLAS.get(tabla);
                if (archivo == null) {
                    return false;
                }
                // Writes to the cache directory under the mapped name. FileWriter without the
                // append flag replaces any previous content, and try-with-resources closes it even
                // on error.
                try (FileWriter fileWriter = new FileWriter(context.getCacheDir() + "/" + archivo)) {
                    fileWriter.write(resultado);
                    fileWriter.flush();
                    fileWriter.close();
                    return true;
                } catch (IOException e) {
                    // The error is only logged under "RESFILE" plus the table name. Returning
                    // false leaves the table unmarked and shows the failure text.
                    Log.v("RESFILE" + tabla, "Error JSON " + e.toString());
                    return false;
                }
        }
    }

    /**
     * Closes the screen. Its public (View) signature suits an android:onClick handler.
     */
    public void onClickAceptar(View view) {
        finish();
    }
}
