/*
 * Shows a searchable list of parking approval entries for this device and passes exit and
 * inspection actions to a presenter. onCreate builds the presenter and reads the device ANDROID_ID
 * into imei. onViewCreated sets up the RecyclerView and search box, then asks the presenter to
 * load approvals. The presenter answers through the ViewParqueadero2 callbacks, which switch to
 * the UI thread and rebuild the adapter. listAprobaciones holds the last full server result, and
 * the search filter works over it locally. setActivity must be called before any callback arrives,
 * because each UI-thread hop goes through activity.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Api.Response.ResponseParqueadero;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter.AdapterAprobacionesParqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter.ViewHolderAprobacionesParqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Interface.Parqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoVisitantesParqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Presenter.ParqueaderoPresenter2;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.View.TabViewActivityParqueadero;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentAprobaciones extends Fragment
        implements Parqueadero.ViewParqueadero2, SearchView.OnQueryTextListener,
        ViewHolderAprobacionesParqueadero.ListenerHolder{
    View parentLayout;
    SnackBarCustomize snackBarCustomize;
    /**
     * Static, so every instance shares it; each onCreate replaces it with a presenter bound to the
     * newest fragment.
     */
    static Parqueadero.PresenterParqueadero2 presenter;
    /**
     * Holds the last full load. It is cleared and refilled in place and never reassigned, so the
     * adapter from cargarListas and the search filter both work on the same instance.
     */
    List<PojoVisitantesParqueadero> listAprobaciones = new ArrayList<>();
    private AdapterAprobacionesParqueadero adapterAprobaciones;
    ViewHolderAprobacionesParqueadero.ListenerHolder listenerHolder = this;
    FloatingActionMenu famFiltros;
    Context context;
    Activity activity;
    SearchView svAprobacion;
    public static ImageView ivNoDatos;
    public static ImageView ivRefreshAprobacion;
    GetFecha fecha;
    /**
     * Device ANDROID_ID read in onCreate; sent as the first argument of every presenter request
     * made here.
     */
    static String imei;

    /**
     * Set by onQueryTextChange: false when a non-empty query matched nothing, true otherwise.
     */
    public static boolean encontradolocal = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getContext();
        fecha = new GetFecha(context);
        presenter = new ParqueaderoPresenter2(this,context);
        // Casts the context to Activity, so the fragment must be hosted by an Activity; the
        // snackbar is anchored to that activity's content view.
        snackBarCustomize = new SnackBarCustomize(context,
                (Activity) context,
                ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_aprobaciones_container,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        famFiltros = view.findViewById(R.id.idMenuFiltros);
        famFiltros.setVisibility(View.GONE);
        rvAProbaciones = view.findViewById(R.id.idRecyclerViewAprobaciones);
        svAprobacion = view.findViewById(R.id.idSearchViewBuscador);
        ivNoDatos = view.findViewById(R.id.idImageViewNoData);
        ivRefreshAprobacion = view.findViewById(R.id.idImageViewRefrescar);
        // The RecyclerView and adapter are in place before the request is sent, so a response that
        // arrives later finds the list ready.
        cargarListas();
        configurarRecycler();

        ivRefreshAprobacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the request first, then rebuilds the adapter over listAprobaciones; the
                // list shows its old contents until the response replaces them.
                configurarRecycler();
                cargarListas();
            }
        });
    }

    RecyclerView rvAProbaciones;


    /**
     * Starts the load of approvals for this device; the result comes back through
     * respuestaAprobaciones.
     */
    private void configurarRecycler(){
        presenter.cargarAprobaciones(imei);
    }

    /**
     * Sets up the vertical list with an adapter over listAprobaciones and registers this fragment
     * as the search box listener.
     */
    private void cargarListas(){
        rvAProbaciones.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvAProbaciones.setLayoutManager(llm);
        adapterAprobaciones = new AdapterAprobacionesParqueadero(getLayoutInflater(),listenerHolder,listAprobaciones);
        rvAProbaciones.setAdapter(adapterAprobaciones);
        svAprobacion.setOnQueryTextListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void respuestaSalida(boolean error, String mensaje) {
        // Presenter callbacks may arrive off the UI thread, so the dialog is built inside
        // activity.runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).
                        setTitle(getString(R.string.respuesta_peticion)).
                        setMessage(mensaje).
                        setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The dialog cannot be cancelled, so the reload on success runs
                                // only after the user presses accept.
                                if(!error){

                                    presenter.cargarAprobaciones(imei);

                                }
                            }
                        }).setCancelable(false).show();
            }
        });
    }

    @Override
    public void respuestaAprobaciones(ResponseParqueadero respuesta) {
       activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clear plus addAll keeps the same list instance for filtering. On error the list
                // is emptied, the no-data image is shown and the server message is displayed.
                if(!respuesta.isError()){
                    listAprobaciones.clear();
                    listAprobaciones.addAll(respuesta.getEntradas());
                    cargar(listAprobaciones);
                    ivNoDatos.setVisibility(View.GONE);
                }else{
                    listAprobaciones.clear();
                    cargar(listAprobaciones);
                    ivNoDatos.setVisibility(View.VISIBLE);
                    snackBarCustomize.showErrorMessage("",respuesta.getMensaje());
                }

            }
        });
    }

    @Override
    public void respuestaAprobacionesCedula(ResponseParqueadero respuesta) {

    }

    @Override
    public void respuestaInspeccion(boolean error,String mensaje) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(context).
                        setTitle(getString(R.string.respuesta_peticion)).
                        setMessage(mensaje).
                        setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Both outcomes close the inspection screen through
                                // TabViewActivityParqueadero once the message is acknowledged.
                                if(!error){
                                TabViewActivityParqueadero.cerrarInspeccion();
                                }else{
                                    TabViewActivityParqueadero.cerrarInspeccion();
                                }
                            }
                        }).setCancelable(false).show();

            }
        });
    }

    /**
     * Must be called before any presenter callback, since each one posts its UI work through this
     * activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        parentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // The filter always runs on the full list, so deleting characters widens the result again.
        // Example: typing "ANA" is lowered to "ana", which keeps an entry named "Ana Ruiz".
        List<PojoVisitantesParqueadero> lista = filter(listAprobaciones,newText);

        if(newText.length()>0){


            cargar(lista);

            // An empty match only clears encontradolocal and leaves ivNoDatos as it was.
            if(lista.isEmpty()){
                encontradolocal = false;
            }else{
                ivNoDatos.setVisibility(View.GONE);
                encontradolocal = true;
            }

        }else {
            // A cleared query restores the full list; if that list is empty, the adapter currently
            // shown is kept.
            if(!listAprobaciones.isEmpty()){
                cargar(listAprobaciones);
            }
            ivNoDatos.setVisibility(View.GONE);
            encontradolocal = true;
        }

        // Returning false lets the SearchView carry on with its default handling.
        return false;
    }

    /**
     * Builds a new adapter for the given list on each call instead of updating the old one; used
     * both for the full list and for filtered copies.
     */
    private void cargar(List<PojoVisitantesParqueadero> lista) {
        rvAProbaciones.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvAProbaciones.setLayoutManager(llm);
        adapterAprobaciones = new AdapterAprobacionesParqueadero(getLayoutInflater(),listenerHolder,lista);
        rvAProbaciones.setAdapter(adapterAprobaciones);
        adapterAprobaciones.notifyDataSetChanged();
    }

    private List<PojoVisitantesParqueadero> filter(List<PojoVisitantesParqueadero> infoEntradas, String newText) {
        List<PojoVisitantesParqueadero> listafiltrada = new ArrayList<>();
        // Any exception ends the scan, and the matches collected so far are returned. A null name
        // or number on an entry would do this.
        try {

            // The query is lowercased and compared with the lowercased name, and with the
            // identification number as stored.
            newText = newText.toLowerCase();

            for (PojoVisitantesParqueadero info : infoEntradas) {


                String nombre = info.getNombrePersona().toLowerCase();
                String cedula = info.getNumIdentificacion();

                if (nombre.contains(newText)) {
                    listafiltrada.add(info);
                } else if (cedula.contains(newText)){
                    listafiltrada.add(info);
                }
            }
        } catch (Exception e) {

        }
        return listafiltrada;
    }

    @Override
    public void actualizarListado(com.veltetra.riesgoscrm.Api.Response.Response response) {

        // The server message is shown whether or not the update failed; only on success is the
        // list emptied and reloaded through the presenter.
        snackBarCustomize.showErrorMessage("",response.getMensaje());

        if(!response.isError()){
            listAprobaciones.clear();

            presenter.cargarAprobaciones(imei);
        }


    }

    @Override
    public void enviarSalida(String nombre, String cedula, String placaVehiculo, String tipoVija, String horaSalida) {
        // Called from the list holders through ListenerHolder; forwards the exit data with this
        // device's imei in front.
        presenter.registrarSalida(imei,nombre,cedula,placaVehiculo,tipoVija,horaSalida );
    }

    public void enviarInspeccion(JSONArray array, String placa,String observaciones) {
        SharedPreferencesManejo sharedPreferencesManejo = new SharedPreferencesManejo(context);
        // Adds the idSede value read through SharedPreferencesManejo and the current date from
        // GetFecha to the inspection data.
        presenter.enviarInspeccion(imei,array,placa,observaciones,sharedPreferencesManejo.obtenerValor("idSede", "PARQUEADERO"),fecha.getFechaActual());

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because filtering already happens on each text change.
        return false;
    }
}
