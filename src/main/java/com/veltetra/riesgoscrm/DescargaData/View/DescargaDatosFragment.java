/*
 * Shows the tables still to be downloaded and downloads them one at a time. listTablas works as a
 * queue whose head is the table in progress. onCreate loads the queue, opens a blocking loader
 * dialog and requests the head. Each result arrives in RefrescarVista, which stores it in a Room
 * view model or a cache file and then calls configurarEstados. That method rotates the queue and
 * either requests the next table or lets validarDescarga close the dialog. Evento codes 0 to 3
 * drive the icons that rvAdapterTablasDescarga draws.
 */
package com.veltetra.riesgoscrm.DescargaData.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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
import java.util.List;

public class DescargaDatosFragment extends Fragment implements DescargaDatos.View{

    /**
     * Built in onCreate over the same list object as listTablas, so queue changes appear after
     * notifyDataSetChanged.
     */
    public rvAdapterTablasDescarga AdparterTablas;
    /**
     * Index 0 is the table being downloaded. configurarEstados sets estado true on each table it
     * finishes, on success or failure. evento is 0 pending, 1 downloading, 2 done or 3 failed.
     */
    private List<DescargaDatosModel> listTablas = new ArrayList<DescargaDatosModel>();
    RecyclerView rvDescargaDatos;
    LayoutInflater inflater;
    Activity activity;
    DescargaDatos.Presenter DescargaPresenter;
    /**
     * Filled from Settings.Secure.ANDROID_ID and sent with every download request.
     */
    public String imei;
    Context context;
    BoxLoaderView mLoader;
    AlertDialog dialog;
    View alertLayout;
    BDSafetytrack dataPrincipal;
    private SedeViewModel sedeViewModel;
    private PuntosViewModel puntosViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The presenter builds its model from this context, and it must exist before the first
        // DescargarTabla call below.
        DescargaPresenter = new DescargaDatosPresenter(this,context);
        sedeViewModel = new ViewModelProvider(this).get(SedeViewModel.class);
        puntosViewModel = new ViewModelProvider(this).get(PuntosViewModel.class);
        imei = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        dataPrincipal  = new BDSafetytrack(context);

        // Replaces the initial empty list. The adapter is built after this so that both share the
        // loaded list object.
        listTablas =  dataPrincipal .ObtenerTablasSinDescargar();
        AdparterTablas = new rvAdapterTablasDescarga(listTablas);
        AdparterTablas.notifyDataSetChanged();
        Log.v("VIEW","DATA CARGADA");
        // The chain starts only when the head table is not yet handled. This reads index 0, so the
        // list must hold at least one table. The dialog opened here cannot be cancelled and stays
        // up until validarDescarga dismisses it.
        if(!listTablas.get(0).isEstado()){

            inflater = LayoutInflater.from(getContext());
            alertLayout = inflater.inflate(R.layout.alertacarga, null, true);
            TextView textViewLoad = (TextView) alertLayout.findViewById(R.id.textViewLoad);
            textViewLoad.setText("Descargando Data");
            mLoader = (BoxLoaderView)alertLayout.findViewById(R.id.blv);
            mLoader.setSpeed(20);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(alertLayout);
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
            // Evento 1 shows the download icon for the head before its request is sent.
            listTablas.get(0).setEvento(1);
            AdparterTablas.notifyDataSetChanged();
            // numElementos is sent as the text "null", not as a null reference.
            DescargaPresenter.DescargarTabla(listTablas.get(0).getTabla().toString(),imei,"null");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_datos_descarga, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Runs after onCreate, so AdparterTablas already exists and wraps the loaded queue.
        rvDescargaDatos = (RecyclerView)view.findViewById(R.id.idRecyclerViewDatosDescarga);
        rvDescargaDatos.setHasFixedSize(true);
        rvDescargaDatos.setLayoutManager(new LinearLayoutManager(context));
        rvDescargaDatos.setAdapter(AdparterTablas);
        Log.v("VIEW","FRONC ARGADO");
    }


    /**
     * Receives, through the presenter, the outcome for the current head table. The response is
     * stored only when estado is true. Each recognised name ends in configurarEstados, which
     * advances the queue.
     */
    @Override
    public void RefrescarVista(String tabla, boolean estado,Object response, String numElementos) {
        Log.v("DESCARGA","LLAMA VIEW");
        GetFecha getFecha = new GetFecha(context);
        Gson gson = new Gson();
        int evento=0;
        // Only temporary, because configurarEstados sets the head's estado to true whatever the
        // outcome.
        listTablas.get(0).setEstado(estado);
        // Maps the table name to a storage case. Cases 1 and 3 to 23 are written to cache files,
        // while 2 (sede) and 0 (punto_ronda) go to Room view models. An unrecognised name gives
        // -1, which the second switch has no case for, so for it neither the queue nor the dialog
        // is updated.
        switch (tabla){
            case "parametrosgenerales":
                evento=1;
                break;
            case "sede":
                evento=2;
                break;
            case "TipoTipificacionGeneral":
                evento=3;
                break;
            case "TipoTipificacionEspecifica":
                evento=4;
                break;
            case "preguntas":
                evento=5;
                break;
            case "proyecto":
                evento=6;
                break;
            case "tipo_acompanamiento":
                evento=7;
                break;
            case "DestinatariosSP":
                evento=8;
                break;
            case "TiposCorrespondencia":
                evento=9;
                break;
            case "Destinatarios":
                evento=10;
                break;
            case "remitentesCorrespondencia":
                evento=11;
                break;
            case "tipo_elementos":
                evento=12;
                break;
            case "tipopersona":
                evento=13;
                break;
            case "accesos":
                evento=14;
                break;
            case "propietario":
                evento=15;
                break;
            case "estado_visitantes":
                evento=16;
                break;
            case "tipo_vehiculo_visitamntes":
                evento=17;
                break;
            case "tipo_vehiculo":
                evento=18;
                break;
            case "estado_parqueadero":
                evento=19;
                break;
            case "parqueo_espacio":
                evento=20;
                break;
            case "acceso_vehiculo":
                evento=21;
                break;
            case "departamento":
                evento=22;
                break;
            case "notificaciones":
                evento=23;
                break;
            case "punto_ronda":
                evento=0;
                break;
            default:
                evento=-1;
                break;
        }

        switch (evento){
            case 1:
                cargarDataFile(StringConfig.dataParametrosGenerales,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 2:
                if(estado){
                    // Old rows are cleared only when estado is true, so a failed download keeps
                    // the previous sede data. The response is turned into a JSON array and read by
                    // Gson as a list of SedeDBPojo.
                    sedeViewModel.deleteAll();
                    List<SedeDBPojo> listaSede = new ArrayList<>();
                    Type FULL_LIST_SEDE = new TypeToken<List<SedeDBPojo >>(){}.getType();
                    listaSede.addAll(gson.fromJson(Util.parseStringToJsonArray(response.toString()),FULL_LIST_SEDE));
                    sedeViewModel.insert(listaSede);
                }
                // Runs on failure too, so a failed sede download still moves the queue on, marked
                // 3.
                cargardata(tabla,estado,getFecha.getFechaActual());
                break;
            case 3:
                cargarDataFile(StringConfig.dataTipificacionGeneral,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 4:
                cargarDataFile(StringConfig.dataTipificacionEspecifica,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 5:
                cargarDataFile(StringConfig.dataPreguntasRiesgos,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 6:
                cargarDataFile(StringConfig.dataProyectos,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 7:
                cargarDataFile(StringConfig.dataTipoAcompanamiento,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 8:
                cargarDataFile(StringConfig.dataDestinatarioSP,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 9:
                cargarDataFile(StringConfig.dataTipoCorrespondencia,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 10:
                cargarDataFile(StringConfig.dataDestinatarios,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 11:
                cargarDataFile(StringConfig.dataRemitenteCorrespondecia,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 12:
                cargarDataFile(StringConfig.dataTipoElementos,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 13:
                cargarDataFile(StringConfig.dataTipoPersona,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 14:
                cargarDataFile(StringConfig.dataAccesos,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 15:
                cargarDataFile(StringConfig.dataPropietario,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 16:
                cargarDataFile(StringConfig.dataEstadoVisitantes,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 17:
                cargarDataFile(StringConfig.dataTipoVisitantesP,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 18:
                cargarDataFile(StringConfig.dataTipoVehiculosP,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 19:
                cargarDataFile(StringConfig.dataEstadosParqueadero,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 20:
                cargarDataFile(StringConfig.dataEspacioParqueo,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 21:
                cargarDataFile(StringConfig.dataAccesosParqueadero,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 22:
                cargarDataFile(StringConfig.dataDepartamentos,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 23:
                cargarDataFile(StringConfig.dataNotificaciones,response.toString(),tabla,estado,getFecha.getFechaActual());
                break;
            case 0 :
                if(estado){
                    // Same replace-on-success rule as sede, applied to PuntosRonda2 rows.
                    puntosViewModel.deleteAllPuntosRonda();
                    List<PuntosRonda2> puntosRonda2s = new ArrayList<>();
                    Type FULL_LIST_PUNTO_RONDA = new TypeToken<List<PuntosRonda2>>(){}.getType();
                    puntosRonda2s.addAll(gson.fromJson(Util.parseStringToJsonArray(response.toString()),FULL_LIST_PUNTO_RONDA));
                    puntosViewModel.insertPuntoRonda(puntosRonda2s);
                }
                cargardata(tabla,estado,getFecha.getFechaActual());
                break;
        }
    }

    /**
     * Writes the raw response to a cache file named by file, replacing earlier content. The table
     * is marked done (2) only when estado is true and the write succeeded; otherwise it is marked
     * failed (3). A failed download leaves the earlier file as it was.
     */
    private void cargarDataFile(String file,String data,String tabla,boolean estado,String fecha){
        Boolean ResuFile = false;
        Log.v("DIR",file);
        Log.v("RESFILE"+tabla,data);
        if(estado){
        // The file sits in the app cache directory. try-with-resources closes the writer even when
        // write throws, and the catch then leaves ResuFile false.
        try (FileWriter file2 = new FileWriter(context.getCacheDir()+"/"+file)) {
            file2.write(data);
            file2.flush();
            file2.close();
            Log.v("RESFILE"+tabla,"Successfully Copied JSON Object to File... " + file);
            ResuFile = true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.v("RESFILE"+tabla,"Error JSON " + e.toString());
            ResuFile = false;
        }
        }

        if(estado){
            if(ResuFile){
                // configurarEstados writes this table's record again with "1" for evento 2, so the
                // two calls agree.
                dataPrincipal.ActualizarRegistro(tabla,fecha,"1");
                configurarEstados(tabla,fecha,estado,2);
            }else{
                configurarEstados(tabla,fecha,estado,3);
            }
        }else{
            configurarEstados(tabla,fecha,estado,3);
        }
    }

    /**
     * cancelar stays true only when every table is either handled (estado true) or marked 2 or 3.
     * In that case it dismisses the loader dialog and calls onDestroy directly. It is reached only
     * from configurarEstados, once the new head is already handled.
     */
    private void validarDescarga(){
        boolean cancelar = true;
        for(int i = 0;i<listTablas.size();i++){
            if(!listTablas.get(i).isEstado()){
                if(listTablas.get(i).getEvento()!=2 && listTablas.get(i).getEvento()!=3 ){
                    cancelar = false;
                }
            }
        }
        if(cancelar){
            dialog.dismiss();
            onDestroy();
        }
    }

    /**
     * Used for the Room-backed tables, whose data was already stored in RefrescarVista. estado
     * alone chooses done (2) or failed (3).
     */
    private void cargardata(String tabla,boolean estado,String fecha){
        if(estado){
            dataPrincipal.ActualizarRegistro(tabla,fecha,"1");
            configurarEstados(tabla,fecha,estado,2);
        }else{
            configurarEstados(tabla,fecha,estado,3);
        }
    }

    /**
     * Rotates the queue: the head is marked handled with the given evento, moved to the tail, and
     * the new head is requested if it is unhandled. Example with A, B and C all unhandled: A
     * finishes with 2, giving B, C, A, and B is requested. After C finishes the order is A, B, C
     * again with all handled, so validarDescarga runs. Failures are marked handled too, so each
     * table is tried once per run.
     */
    private void configurarEstados(String tabla,String fecha,boolean estado,int evento){
        listTablas.get(0).setEstado(true);
        listTablas.get(0).setEvento(evento);
        DescargaDatosModel tmp = listTablas.get(0);
        listTablas.remove(0);
        listTablas.add(tmp);
        // The adapter refresh is posted to the main thread, whatever thread delivered the result.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdparterTablas.notifyDataSetChanged();
            }
        });
        // Records "1" for a successful table and "0" for a failed one, with the fecha taken from
        // GetFecha.
        dataPrincipal.ActualizarRegistro(tabla,fecha,(evento==2)?"1":"0");

        // After rotation, index 0 is the next table. estado true here means the whole queue has
        // been handled.
        if(!listTablas.get(0).isEstado()){
            listTablas.get(0).setEvento(1);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdparterTablas.notifyDataSetChanged();
                }
            });
            DescargaPresenter.DescargarTabla(listTablas.get(0).getTabla().toString(),imei,"null");
        }else{
            validarDescarga();
        }
    }

}
