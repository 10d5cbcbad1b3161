/*
 * Lists the app's local tables and downloads their content from the server, either all of them one
 * after another or a single one picked in the list. A full download marks every table as waiting,
 * shows a loader dialog that cannot be cancelled, and asks the DescargaDatos presenter for the
 * first table. The presenter answers through RefrescarVista, which stores the data and then calls
 * configurarEstados to record the result and request the next table. The list, dialog, presenter
 * and device id are static and shared with the list adapter, which starts single downloads through
 * ActualizarUnitario, so onCreate must have run before either path is used. Each table's progress
 * lives in its model's estado flag and evento code, and the adapter draws evento as an icon.
 */
package com.veltetra.riesgoscrm.Configuracion.BasesDatos.View;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetra.riesgoscrm.App.Data.BDSafetytrack;
import com.veltetra.riesgoscrm.App.Data.Model.PuntosViewModel;
import com.veltetra.riesgoscrm.App.Data.Model.SedeViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;
import com.veltetra.riesgoscrm.App.Data.Pojo.SedeDBPojo;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Util;
import com.veltetra.riesgoscrm.DescargaData.Interface.DescargaDatos;
import com.veltetra.riesgoscrm.DescargaData.Model.DescargaDatosModel;
import com.veltetra.riesgoscrm.DescargaData.Presenter.DescargaDatosPresenter;
import com.veltetra.riesgoscrm.R;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActivityBasesDatos extends AppCompatActivity implements DescargaDatos.View {


    Context context = this;
    /**
     * Holds Settings.Secure.ANDROID_ID, read in onCreate and sent with every table request; static
     * so the static ActualizarUnitario can reach it.
     */
    static String imei = "";
    /**
     * Tables shown on screen and walked by the download chain. The adapter is given this same list
     * object, so the reordering and flag changes made here appear after notifyDataSetChanged.
     */
    private static List<DescargaDatosModel> listTablas = new ArrayList<>();
    RecyclerView rvBasesDatos;
    private rvAdapterBasesDatos AdapterBasesDatos;

    /**
     * Local database handle used to load the table list and to record each table's download date
     * and result.
     */
    BDSafetytrack dataPrincipal = new BDSafetytrack(this);
    //Presenter
    static DescargaDatos.Presenter DescargaPresenter;

    //ViewLoader
    static BoxLoaderView mLoader;
    /**
     * Loader dialog for the current download, rebuilt for each new download and closed by
     * validarDescarga or configurarEstadosIndividual.
     */
    static AlertDialog.Builder alert;
    static AlertDialog dialog;
    static SnackBarCustomize snackBarCustomize;
    View parentLayout;
    private SedeViewModel sedeViewModel;
    private PuntosViewModel puntosViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basesdatos);
        sedeViewModel = new ViewModelProvider(this).get(SedeViewModel.class);
        puntosViewModel = new ViewModelProvider(this).get(PuntosViewModel.class);
        configToolbar();
        imei = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        rvBasesDatos = (RecyclerView) findViewById(R.id.idRecyclerViewBasesDatos);
        rvBasesDatos.setHasFixedSize(true);
        rvBasesDatos.setLayoutManager(new LinearLayoutManager(context));

        // Reloads the static list from the database each time the activity is created, before the
        // adapter is built on top of it.
        listTablas = dataPrincipal.ObtenerTablasAll();

        AdapterBasesDatos = new rvAdapterBasesDatos(listTablas);
        AdapterBasesDatos.notifyDataSetChanged();
        rvBasesDatos.setAdapter(AdapterBasesDatos);
        parentLayout = findViewById(android.R.id.content);

        snackBarCustomize = new SnackBarCustomize(context, this, parentLayout);

        //Presentador
        DescargaPresenter = new DescargaDatosPresenter(this, context);
    }

    private void configToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns true only when an active network exists and either the Wi-Fi or the mobile network
     * reports connected. For example, an active network of another type, with both of those down,
     * returns false.
     */
    public static boolean isOnline(Context c) {//Metodo para validar conexión
        boolean isConnected;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            NetworkInfo conectadoWifi = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo conectadoRedMovil = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean wifiConectado = conectadoWifi != null && conectadoWifi.isConnected();
            boolean movilConectado = conectadoRedMovil != null && conectadoRedMovil.isConnected();
            isConnected = wifiConectado || movilConectado;
        } else {
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * Starts the full download chain. Every estado is reset to false so that configurarEstados can
     * tell which tables still wait, and the head gets evento 1, the download icon. The list must
     * not be empty, since element 0 is read.
     */
    public void onClickDescargarTodo(View view) {
        if (isOnline(context)) {
            for (int i = 0; i < listTablas.size(); i++) {
                listTablas.get(i).setEstado(false);
            }

            listTablas.get(0).setEvento(1);

            Log.v("TABLA", imei);

            View mView = getLayoutInflater().inflate(R.layout.alertacarga, null);
            mLoader = (BoxLoaderView) mView.findViewById(R.id.blv);
            mLoader.setSpeed(20);

            alert = new AlertDialog.Builder(context);
            alert.setView(mView);
            alert.setCancelable(false);

            dialog = alert.create();
            if (!dialog.isShowing()) {
                if (dialog != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.show();
                        }
                    });

                }
            }

            // The literal "null" as unitario selects full-download mode in configurarEstados; the
            // presenter's answer comes back through RefrescarVista.
            DescargaPresenter.DescargarTabla(listTablas.get(0).getTabla().toString(), imei, "null");

        } else {
            // When offline, only an error snackbar is shown and no table state is touched.
            snackBarCustomize.showErrorMessage("", StringConfig.errorConexion);
        }
    }


    /**
     * Presenter callback for one table: estado says whether the download worked and resultado
     * carries the JSON text. The table name is mapped to an index. punto_ronda and sede go to Room
     * through their ViewModels, and every other listed table is written to a cache file. Each
     * branch ends in configurarEstados via cargardata or cargarDataFile. A name missing from the
     * first switch leaves indice at -1, so no case runs and no next table is requested.
     */
    @Override
    public void RefrescarVista(String tabla, boolean estado, Object resultado, String unitario) {
        GetFecha fecha = new GetFecha(context);
        Gson gson = new Gson();
                int indice = -1;
                listTablas.get(0).setEstado(estado);
                switch (tabla) {
                    case "parametrosgenerales":
                        indice = 1;
                        break;
                    case "punto_ronda":
                        indice = 0;
                        break;
                    case "sede":
                        indice = 2;
                        break;
                    case "TipoTipificacionGeneral":
                        indice = 3;
                        break;
                    case "TipoTipificacionEspecifica":
                        indice = 4;
                        break;
                    case "preguntas":
                        indice = 5;
                        break;
                    case "proyecto":
                        indice = 6;
                        break;
                    case "tipo_acompanamiento":
                        indice = 7;
                        break;
                    case "DestinatariosSP":
                        indice = 8;
                        break;
                    case "TiposCorrespondencia":
                        indice = 9;
                        break;
                    case "Destinatarios":
                        indice = 10;
                        break;
                    case "remitentesCorrespondencia":
                        indice = 11;
                        break;
                    case "tipo_elementos":
                        indice = 12;
                        break;
                    case "tipopersona":
                        indice = 13;
                        break;
                    case "accesos":
                        indice = 14;
                        break;
                    case "propietario":
                        indice = 15;
                        break;
                    case "estado_visitantes":
                        indice = 16;
                        break;
                    case "tipo_vehiculo_visitamntes":
                        indice = 17;
                        break;
                    case "tipo_vehiculo":
                        indice = 18;
                        break;
                    case "estado_parqueadero":
                        indice = 19;
                        break;
                    case "parqueo_espacio":
                        indice = 20;
                        break;
                    case "acceso_vehiculo":
                        indice = 21;
                        break;
                    case "departamento":
                        indice = 22;
                        break;
                    case "notificaciones":
                        indice = 23;
                        break;
                }

                switch (indice) {
                    case 0:
                        if (estado) {
                        // Replaces all stored points. Existing rows are deleted first,
                        // Util.parseStringToJsonArray turns the text into a JSON array, and Gson
                        // maps it to PuntosRonda2 objects. The TypeToken is needed because a plain
                        // List class would lose the element type.
                        puntosViewModel.deleteAllPuntosRonda();
                        List<PuntosRonda2> puntosRondas = new ArrayList<>();
                        Type tPuntosRonda = new TypeToken<List<PuntosRonda2>>() {
                        }.getType();
                        puntosRondas.addAll((Collection<? extends PuntosRonda2>) gson.fromJson(Util.parseStringToJsonArray(resultado.toString()), tPuntosRonda));
                        Log.v("SUBIDA RONDAS", "" + puntosRondas.size());
                        puntosViewModel.insertPuntoRonda(puntosRondas);
                        }
                        // Runs on failure as well, so a failed table still gets evento 3 and the
                        // chain moves on.
                        cargardata(tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 1:
                        // Example: for parametrosgenerales, the raw JSON text goes to the cache
                        // file named by StringConfig.dataParametrosGenerales, and the table's
                        // result is recorded through configurarEstados.
                        cargarDataFile(StringConfig.dataParametrosGenerales, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 2:
                        if (estado) {
                        // Same replace-all pattern as punto_ronda: delete every stored site, then
                        // insert the parsed SedeDBPojo list.
                        sedeViewModel.deleteAll();
                        List<SedeDBPojo> sedes = new ArrayList<>();
                        Type tpSede = new TypeToken<List<SedeDBPojo>>() {
                        }.getType();
                        sedes.addAll((Collection<? extends SedeDBPojo>) gson.fromJson(Util.parseStringToJsonArray(resultado.toString()), tpSede));
                        sedeViewModel.insert(sedes);
                        }
                        cargardata(tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 3:
                        cargarDataFile(StringConfig.dataTipificacionGeneral, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 4:
                        cargarDataFile(StringConfig.dataTipificacionEspecifica, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 5:
                        cargarDataFile(StringConfig.dataPreguntasRiesgos, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 6:
                        cargarDataFile(StringConfig.dataProyectos, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 7:
                        cargarDataFile(StringConfig.dataTipoAcompanamiento, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 8:
                        cargarDataFile(StringConfig.dataDestinatarioSP, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 9:
                        cargarDataFile(StringConfig.dataTipoCorrespondencia, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 10:
                        cargarDataFile(StringConfig.dataDestinatarios, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 11:
                        cargarDataFile(StringConfig.dataRemitenteCorrespondecia, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 12:
                        cargarDataFile(StringConfig.dataTipoElementos, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 13:
                        cargarDataFile(StringConfig.dataTipoPersona, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 14:
                        cargarDataFile(StringConfig.dataAccesos, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 15:
                        cargarDataFile(StringConfig.dataPropietario, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 16:
                        cargarDataFile(StringConfig.dataEstadoVisitantes, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 17:
                        cargarDataFile(StringConfig.dataTipoVisitantesP, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 18:
                        cargarDataFile(StringConfig.dataTipoVehiculosP, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 19:
                        cargarDataFile(StringConfig.dataEstadosParqueadero, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 20:
                        cargarDataFile(StringConfig.dataEspacioParqueo, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                    case 21:
                        cargarDataFile(StringConfig.dataAccesosParqueadero, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);

                        break;
                    case 22:
                        cargarDataFile(StringConfig.dataDepartamentos, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);

                        break;
                    case 23:
                        cargarDataFile(StringConfig.dataNotificaciones, resultado.toString(), tabla, estado, fecha.getFechaActual(), unitario);
                        break;
                }
    }

    /**
     * Counts tables that reached evento 2 (ok icon) or 3 (cancel icon) and closes the loader only
     * when that count equals the list size. For example, with 24 tables and one still at evento 1,
     * the count is 23 and the dialog stays open.
     */
    private void validarDescarga() {
        int descargaCorrecta = 0;
        for (int i = 0; i < listTablas.size(); i++) {
            if (listTablas.get(i).getEvento() == 2) {
                descargaCorrecta++;
            } else if (listTablas.get(i).getEvento() == 3) {
                descargaCorrecta++;
            }
        }

        if (descargaCorrecta == (listTablas.size())) {
            dialog.dismiss();
        }

    }

    /**
     * Writes the JSON text to the named file in the app cache directory, but only when estado is
     * true. FileWriter opens without append, so each download replaces the earlier content. A
     * successful write sets the table's record to "1" and evento 2. An IOException or a failed
     * download gives evento 3.
     */
    private void cargarDataFile(String file, String resultado, String tabla, boolean estado, String fecha, String unitario) {
        Log.v("DIR", file);
        Log.v("RESFILE" + tabla, resultado);
        boolean protocolo = false;
        if (estado) {
        try (FileWriter fileWriter = new FileWriter(context.getCacheDir() + "/" + file)) {
            fileWriter.write(resultado);
            fileWriter.flush();
            fileWriter.close();
            protocolo = true;
            Log.v("RESFILE" + tabla, "Successfully Copied JSON Object to File..." + " " + file);
        } catch (IOException e) {
            e.printStackTrace();
            Log.v("RESFILE" + tabla, "Error JSON " + e.toString());
            protocolo = false;
        }
        }

        if (estado) {
            if (protocolo) {
                dataPrincipal.ActualizarRegistro(tabla, fecha, "1");
                configurarEstados(tabla, fecha, estado, 2, unitario);
            } else {
                configurarEstados(tabla, fecha, estado, 3, unitario);
            }

        } else {
            configurarEstados(tabla, fecha, estado, 3, unitario);
        }
    }

    /**
     * Result step for tables kept in Room: estado alone chooses between evento 2 with record "1"
     * and evento 3.
     */
    private void cargardata(String tabla, boolean estado, String fecha, String unitario) {
        if (estado) {
            dataPrincipal.ActualizarRegistro(tabla, fecha, "1");
            configurarEstados(tabla, fecha, estado, 2, unitario);
        } else {
            configurarEstados(tabla, fecha, estado, 3, unitario);
        }
    }

    /**
     * Downloads one table chosen through the adapter. It is static so the adapter can call it, and
     * it therefore relies on the static presenter, imei, list and snackbar set in onCreate. The
     * position is sent as unitario text and parsed back in configurarEstados.
     */
    public static void ActualizarUnitario(int posicion, Activity activity, Context context) {
        if (isOnline(context)) {

            listTablas.get(posicion).setEstado(false);
            listTablas.get(posicion).setEvento(1);

            View mView = activity.getLayoutInflater().inflate(R.layout.alertacarga, null);
            mLoader = (BoxLoaderView) mView.findViewById(R.id.blv);
            mLoader.setSpeed(20);

            alert = new AlertDialog.Builder(activity);
            alert.setView(mView);
            alert.setCancelable(false);

            dialog = alert.create();
            dialog.show();

            DescargaPresenter.DescargarTabla(listTablas.get(posicion).getTabla().toString(), imei, String.valueOf(posicion));

        } else {
            snackBarCustomize.showErrorMessage("", StringConfig.errorConexion);
        }
    }


    /**
     * Records a table's result and, in full mode, advances the chain. The finished head is flagged
     * done and moved to the end, so the next waiting table becomes element 0. Trace with [A,B,C]:
     * after A the list is [B,C,A]; B still has estado false, so it is requested. After C the list
     * is back to [A,B,C] with A done, so the chain ends in validarDescarga.
     */
    private void configurarEstados(String tabla, String fecha, boolean estado, int evento, String unitario) {
        if (unitario.equals("null")) {
            // Descarga completa: la tabla actual pasa al final de la lista y se sigue con la siguiente
            BDSafetytrack dataPrincipal = new BDSafetytrack(context);
            listTablas.get(0).setEstado(true);
            listTablas.get(0).setEvento(evento);
            DescargaDatosModel tablaDescargada = listTablas.get(0);
            listTablas.remove(0);
            listTablas.add(tablaDescargada);

            // Adapter refreshes go through runOnUiThread, so they run on the UI thread whichever
            // thread delivered the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdapterBasesDatos.notifyDataSetChanged();
                }
            });
            // Stores "1" for evento 2 and "0" for any other evento.
            dataPrincipal.ActualizarRegistro(tabla, fecha, evento == 2 ? "1" : "0");

            if (!listTablas.get(0).isEstado()) {
                listTablas.get(0).setEvento(1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdapterBasesDatos.notifyDataSetChanged();
                    }
                });
                // The new head was set to evento 1 just above, so its card shows the download icon
                // while this request runs.
                DescargaPresenter.DescargarTabla(listTablas.get(0).getTabla().toString(), imei, "null");
            } else {
                validarDescarga();
            }
        } else {
            // Any other unitario is a list position sent by ActualizarUnitario; text that is not a
            // number makes parseInt throw NumberFormatException.
            configurarEstadosIndividual(tabla, fecha, estado, evento, Integer.parseInt(unitario));
        }
    }

    /**
     * Updates only the row at posicion, leaving the list order unchanged, then closes the loader
     * opened by ActualizarUnitario.
     */
    private void configurarEstadosIndividual(String tabla, String fecha, boolean estado, int evento, int posicion) {
        BDSafetytrack dataPrincipal = new BDSafetytrack(context);
        listTablas.get(posicion).setEstado(true);
        listTablas.get(posicion).setEvento(evento);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdapterBasesDatos.notifyDataSetChanged();
            }
        });
        dataPrincipal.ActualizarRegistro(tabla, fecha, evento == 2 ? "1" : "0");
        dialog.dismiss();

    }
}
