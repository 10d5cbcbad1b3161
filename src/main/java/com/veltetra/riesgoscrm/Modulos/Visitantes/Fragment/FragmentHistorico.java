/*
 * Shows a list of visitor records fetched through a presenter, filters it locally as the user
 * types in a SearchView, and sends visitor exit registrations. onCreate builds the presenter with
 * this fragment as its view and reads the device ANDROID_ID and the stored access id.
 * onViewCreated wires the RecyclerView and then asks for data if a network is present. The
 * presenter answers through responseGetDataVisitantes, which refills listAprobaciones and pushes
 * it to the adapter. The static enviarSalida uses the presenter and device id stored by the most
 * recent onCreate, and a successful exit triggers a reload of the list.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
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

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.github.clans.fab.FloatingActionMenu;
import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.AdapterAprobacionesV;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.AdapterVisitantes;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoResponseVisitantes;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Presenter.VisitantesPresenter;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public class FragmentHistorico extends Fragment implements
        VisitantesInterfaces.InterfacesVisitantesViewSalida,
        SearchView.OnQueryTextListener,
        VisitantesInterfaces.ListenerHolder {

    /**
     * Full result set from the last response. Searches always filter this list and hand the
     * adapter a subset through setFilter, so this list is never reduced by a search.
     */
    private List<PojoResponseVisitantes> listAprobaciones = new ArrayList<>();

    private Context context;
    private RecyclerView rvAProbaciones;
    private FloatingActionMenu famFiltros;
    private SearchView svAprobacion;
    private View parentLayout;

    /**
     * Public and static, so other code can read it. onCreate overwrites it with the stored value,
     * which is empty when nothing was saved.
     */
    public static String idAcceso = "0";
    private static String imei;
    /**
     * Static so that the static enviarSalida can reach it. Each new fragment's onCreate replaces
     * it, so calls go to the presenter of the latest instance.
     */
    private static VisitantesInterfaces.InterfacesVisitantesPresenter interfacesVisitantesPresenter;
    private GetFecha fecha;
    public static ImageView ivNoDatos;
    private AdapterAprobacionesV adapterAprobaciones;
    List<PojoResponseVisitantes> pojoResponseVisitantesList;
    /**
     * True when the search box is empty or the current query matches at least one row. False only
     * after a non-empty query with no matches.
     */
    public static boolean encontradolocal;
    private Activity activity;
    /*para snackBar*/
    SnackBarCustomize snackBarCustomize;
    AdapterVisitantes adapterVisitantes;
    /*para mandar a llamar la clase del holder*/
    VisitantesInterfaces.ListenerHolder listenerHolder = this;

    public FragmentHistorico() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getContext();
        this.fecha = new GetFecha(context);
        // Passing this as the view routes the presenter's callbacks into the response methods of
        // this fragment.
        interfacesVisitantesPresenter = new VisitantesPresenter(null, this, context);
        // The snack bar helper gets activity and parentLayout as they are now, so setActivity must
        // run before onCreate for either to be set.
        snackBarCustomize = new SnackBarCustomize(context, activity, parentLayout);
        // The ANDROID_ID goes into every presenter request as the device identifier.
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        idAcceso = obtenerValor(context, "idAcceso", "ACCESO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_aprobaciones_container, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        famFiltros = (FloatingActionMenu) view.findViewById(R.id.idMenuFiltros);
        famFiltros.setVisibility(View.GONE);
        rvAProbaciones = (RecyclerView) view.findViewById(R.id.idRecyclerViewAprobaciones);
        svAprobacion = (SearchView) view.findViewById(R.id.idSearchViewBuscador);
        ivNoDatos = (ImageView) view.findViewById(R.id.idImageViewNoData);
        // The adapter must exist before the request in configurarRecycler, because its response
        // calls adapterAprobaciones.setFilter.
        cargarListas();
        configurarRecycler();
    }

    private void configurarRecycler() {
        if (NetworkUtil.getConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            // Only a request is sent here. The list is filled later, when the presenter calls
            // back.
            interfacesVisitantesPresenter.getDataVisitantes(imei, "ValidarVisitantes", "TabViewActivityVisitantes");
        } else {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Sin Conexión a Internet")
                    .setMessage("Este Modulo No funciona correctamente sin conexión a Internet")
                    .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                            CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
            builder.show();
            // Offline, no request is sent, so the list stays empty and the no-data image is shown.
            ivNoDatos.setVisibility(View.VISIBLE);
        }
    }

    private void cargarListas() {
        rvAProbaciones.setHasFixedSize(true);
        LinearLayoutManager lManager = new LinearLayoutManager(context);
        lManager.setOrientation(RecyclerView.VERTICAL);
        rvAProbaciones.setLayoutManager(lManager);
        // The adapter starts out on the same list instance that responses later refill.
        adapterAprobaciones = new AdapterAprobacionesV(listAprobaciones);
        rvAProbaciones.setAdapter(adapterAprobaciones);
        svAprobacion.setOnQueryTextListener(this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void responseGetDataVisitanteCedula(ResponseLocal response) {
        // The open visits asked for by getDataVisitantes come back through this reading.
        responseGetDataVisitantes(response);
    }

    @Override
    public void responseGetDataVisitantes(ResponseLocal responseVisitantes) {
        // Clearing and pushing the empty list first means an error response leaves nothing from an
        // older result on screen.
        listAprobaciones.clear();
        adapterAprobaciones.setFilter(listAprobaciones);
        if (!responseVisitantes.isError()) {
            if (responseVisitantes.isListObject()) {
                ivNoDatos.setVisibility(View.GONE);
                // Unchecked cast. The response's list is assumed to hold PojoResponseVisitantes
                // items.
                listAprobaciones.addAll((Collection) responseVisitantes.getListObject());
                // setFilter, since a search may have left the adapter holding its own copy.
                adapterAprobaciones.setFilter(listAprobaciones);
                snackBarCustomize.showInfoSuccess("", responseVisitantes.getMensaje());
            } else {
                // A success without a list leaves the list empty and does not change the no-data
                // image.
                snackBarCustomize.showInfoSuccess("", responseVisitantes.getMensaje());
            }
        } else {
            ivNoDatos.setVisibility(View.VISIBLE);
            snackBarCustomize.showErrorMessage("", responseVisitantes.getMensaje());
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
        // The root content view of the activity's window is used as the anchor layout for snack
        // bars.
        parentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView run its default submit handling. All filtering
        // happens on each text change.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        Log.v("QUERY", newText);
        // Filters the full list on every keystroke. For example, typing "an" keeps a row named
        // "Ana" or a row whose number contains "an".
        List<PojoResponseVisitantes> filteredModelList = filter(listAprobaciones, newText);
        if (newText.length() > 0) {
            adapterAprobaciones.setFilter(filteredModelList);
            // On no matches, the adapter shows an empty list and only the flag changes. The
            // no-data image is left as it was.
            if (filteredModelList.isEmpty()) {
                encontradolocal = false;
            } else {
                ivNoDatos.setVisibility(View.GONE);
                encontradolocal = true;
            }
        } else {
            // Clearing the box restores the full list, unless that list is itself empty.
            if (!listAprobaciones.isEmpty()) {
                filteredModelList.clear();
                adapterAprobaciones.setFilter(listAprobaciones);
            }
            ivNoDatos.setVisibility(View.GONE);
            encontradolocal = true;
        }

        return false;
    }

    private List<PojoResponseVisitantes> filter(List<PojoResponseVisitantes> models, String query) {
        Log.v("QUERY", query);
        List<PojoResponseVisitantes> filteredModelList = new ArrayList<>();
        try {

            // Only the query and the name are lowercased, so name matching ignores case.
            query = query.toLowerCase();

            for (PojoResponseVisitantes model : models) {
                String text = model.getNombrePersona().toLowerCase();
                // The identification number is compared as stored, so a query such as "102"
                // matches "10234".
                String text_2 = model.getNumIdentificacion();

                if (text.contains(query)) {
                    filteredModelList.add(model);
                } else if (text_2.contains(query)) {
                    filteredModelList.add(model);
                }
            }

        } catch (Exception e) {
        }
        return filteredModelList;
    }

    /**
     * Static, so it depends on the presenter and device id set in onCreate. idAccesoP is passed in
     * explicitly rather than taken from the static idAcceso.
     */
    public static void enviarSalida(String idPersonaP, String idAccesoP, String observacion, String idTipoInfr, JSONArray objetelemento, JSONArray objetovehiculo) {
        interfacesVisitantesPresenter.postDataSalida(idPersonaP, observacion, idTipoInfr, objetelemento, objetovehiculo, imei, "RegistroSalidaVisitante", "TabViewActivityVisitantes", idAccesoP);
    }

    /*Toma la respuesta de registro de una salida*/
    @Override
    public void responsePostDataSalida(final boolean error, final String mensaje) {
        // On error, nothing is shown here. On success, the dialog is posted to the UI thread,
        // because this callback may arrive on another thread.
        if (!error) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(mensaje)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog cannot be cancelled, so the only way out is
                                    // Accept, which reloads the list to reflect the exit.
                                    interfacesVisitantesPresenter.getDataVisitantes(imei, "ValidarVisitantes", "TabViewActivityVisitantes");
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });
        }
    }

    @Override
    public void actualizarListado(Response response) {
        // The message is shown for both success and error.
        snackBarCustomize.showInfoSuccess("", response.getMensaje());
        if (!response.isError()) {
            // The backing list is emptied without notifying the adapter. The refetch below refills
            // it through responseGetDataVisitantes.
            listAprobaciones.clear();
            interfacesVisitantesPresenter.getDataVisitantes(imei, "ValidarVisitantes", "TabViewActivityVisitantes");
        }
    }

    public String obtenerValor(Context context, String key, String nombrePreferences) {
        SharedPreferences prefs = context.getSharedPreferences(nombrePreferences, Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent.
        return prefs.getString(key, "");
    }

}
