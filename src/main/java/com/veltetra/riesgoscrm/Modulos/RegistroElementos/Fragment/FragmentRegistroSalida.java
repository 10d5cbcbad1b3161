/*
 * Lists visitors for exit registration and sends exit records through a presenter. Typing in the
 * search view only stores the text in Filtro. Tapping refresh starts a query through the presenter
 * when the device is online, or shows an offline dialog when it is not. Results come back through
 * the view interface methods: responseGetDataVisitantes rebuilds the list on the UI thread, and
 * actualizarListado repeats the query after a successful update. The static enviarSalida posts an
 * exit using the static presenter and imei, so an instance must have run onCreate before it is
 * called.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Adapter.AdapterVisitantesSalida;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface.InterfaceSalidaVisitante;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoVisitanteSalida;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Presenter.PresenterRegistroSalida;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.View.ActivityRegistroElementos;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public class FragmentRegistroSalida extends Fragment implements SearchView.OnQueryTextListener,
        InterfaceSalidaVisitante.InterfacesVisitantesViewSalida {


    private RecyclerView rvAProbaciones;
    private FloatingActionMenu famFiltros;
    private SearchView svAprobacion;
    /**
     * Public and static, so the last fragment to run onViewCreated owns the image that each result
     * callback shows or hides.
     */
    public static ImageView ivNoDatos;
    private View parentLayout;
    private List<PojoVisitanteSalida> listAprobaciones = new ArrayList<>();
    private List<PojoVisitanteSalida> listAprobacionesBackup = new ArrayList<>();
    private AdapterVisitantesSalida adapterAprobaciones;
    private Context context;
    private Activity activity;
    private GetFecha fecha;
    /**
     * Static so the static enviarSalida can reach it; each onCreate replaces it with a presenter
     * bound to the newest fragment.
     */
    static InterfaceSalidaVisitante.InterfacesVisitantesPresenter presenter;
    /**
     * Holds the device's Settings.Secure.ANDROID_ID value, which every presenter call sends as its
     * imei argument.
     */
    private static String imei;
    /**
     * Starts as "0" and is replaced in onCreate by the stored preference, or by "" when the key is
     * missing.
     */
    public static String idAcceso = "0";
    /**
     * Last text typed in the search view; an empty value makes refresh show a toast instead of
     * querying.
     */
    String Filtro="";
    public static boolean encontradolocal;
    SnackBarCustomize snackBarCustomize;
    ImageView btnrefresh;


    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static FragmentRegistroSalida newInstance(String codigo, String descripcion){
        FragmentRegistroSalida mpf=new FragmentRegistroSalida();
        mpf.setArguments(new Bundle());
        return mpf;
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is read in onCreate, after the fragment is attached, and the later dialogs
        // and toasts reuse this stored value.
        context=getContext();
        fecha=new GetFecha(context);
        presenter=new PresenterRegistroSalida(this,context);
        // The presenter calls below send this ANDROID_ID string wherever an imei is expected.
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Reads key "idAcceso" from the private "ACCESO" preferences file.
        idAcceso=obtenerValor(context,"idAcceso","ACCESO");
        // Casts the context to Activity, so the host must be an Activity; the snackbar is anchored
        // to its content view.
        snackBarCustomize =new SnackBarCustomize(context,(Activity)context,((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_aprobaciones_container,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        famFiltros=view.findViewById(R.id.idMenuFiltros);
        // The filter menu from the shared layout is hidden on this screen.
        famFiltros.setVisibility(View.GONE);
        rvAProbaciones=(RecyclerView)view.findViewById(R.id.idRecyclerViewAprobaciones);
        svAprobacion=(SearchView) view.findViewById(R.id.idSearchViewBuscador);
        ivNoDatos=view.findViewById(R.id.idImageViewNoData);
        btnrefresh=view.findViewById(R.id.idImageViewRefrescar);
        btnrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty stored filter triggers a query; for example, typing "ana" and
                // then tapping refresh calls configurarRecycler("ana").
                if(!Filtro.equals("")){
                    configurarRecycler(Filtro);
                }else{
                    Toast.makeText(context,"Filtro vacio, debe escribir algo",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Binds an adapter over the still-empty listAprobaciones and registers the search
        // listener.
        cargarListas();


    }


    private void cargarListas(){

        rvAProbaciones.setHasFixedSize(true);
        LinearLayoutManager llm=new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvAProbaciones.setLayoutManager(llm);
        adapterAprobaciones=new AdapterVisitantesSalida(listAprobaciones);
        rvAProbaciones.setAdapter(adapterAprobaciones);
        // The listener only records text; no query runs until refresh is tapped.
        svAprobacion.setOnQueryTextListener(this);



    }
    private void configurarRecycler(String filtro){
        // Any connection type other than TYPE_NOT_CONNECTED counts as online and sends action
        // "ConsultarVisitantes" with the current filter.
        if(NetworkUtil.getConnectionStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED){
            presenter.getDataVisitantes(imei,"ConsultarVisitantes",
                    "FragmnetSalidaVisitantes",filtro);
        }else{
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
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
            // When offline, the no-data image is shown and the search view is hidden, so the user
            // cannot enter a new filter from this view.
            ivNoDatos.setVisibility(View.VISIBLE);
            svAprobacion.setVisibility(View.GONE);
        }
    }

    public  void setActivity(ActivityRegistroElementos al){
        activity=al;
    }



    /**
     * Returns "" when the key is absent from the named preferences file.
     */
    public String obtenerValor(Context contexto, String key,String nameShared){
        SharedPreferences shared=contexto.getSharedPreferences(nameShared,Context.MODE_PRIVATE);

        return shared.getString(key,"");
    }







    @Override
    public boolean onQueryTextSubmit(String s) {
        cargarQuery(s);
        // Returning false leaves the SearchView free to run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Every keystroke overwrites Filtro, so clearing the field sets it to "" and refresh then
        // refuses to query.
        cargarQuery(s);
        return false;
    }

    private void cargarQuery(String query){
        Filtro=query;
    }


    private void cargar(List<PojoVisitanteSalida> listpojo){
        rvAProbaciones.setHasFixedSize(true);
        LinearLayoutManager llm=new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvAProbaciones.setLayoutManager(llm);
        adapterAprobaciones=new AdapterVisitantesSalida(listpojo);
        rvAProbaciones.setAdapter(adapterAprobaciones);
        adapterAprobaciones.notifyDataSetChanged();
    }



    /**
     * Matches case-insensitively on the person's name first and then on the identification number;
     * the else-if adds each item at most once even when both match.
     */
    private List<PojoVisitanteSalida> filter(List<PojoVisitanteSalida> listPojo, String filtro){
        List<PojoVisitanteSalida> filtrolist=new ArrayList<>();

        filtrolist.clear();
        String filtroo=filtro.toLowerCase();

        for(PojoVisitanteSalida pojo:listPojo){

            String nombre=pojo.getNombrePersona().toLowerCase();
            String numIdentificacion=pojo.getNumIdentificacion().toLowerCase();

            if(nombre.contains(filtroo)){
                Log.v("QUERY Text",numIdentificacion+"|"+nombre);
                filtrolist.add(pojo);
            }else if(numIdentificacion.contains(filtroo)){
                Log.v("QUERY Text",numIdentificacion+"|"+nombre);
                filtrolist.add(pojo);
            }
        }
        return filtrolist;
    }

    @Override
    public void responseGetDataVisitantes(ResponseLocal responseLocal) {
        // A result can arrive after the fragment has been detached; getActivity then returns null
        // and the result is dropped.
        Activity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }
        // All list and view updates below run on the UI thread.
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("ENTRAR","responseGetDataVisitantes"+responseLocal.toString());
                // Both lists are cleared before the error check, so an error or a non-list
                // response also leaves them empty.
                listAprobaciones.clear();
                listAprobacionesBackup.clear();
                if(!responseLocal.isError()){
                    if(responseLocal.isListObject()){
                        //Todo lo correcto

                        listAprobaciones.addAll((Collection) responseLocal.getListObject());
                        listAprobacionesBackup.addAll((Collection) responseLocal.getListObject());
                        rvAProbaciones.setHasFixedSize(true);
                        LinearLayoutManager llman=new LinearLayoutManager(context);
                        llman.setOrientation(LinearLayoutManager.VERTICAL);
                        rvAProbaciones.setLayoutManager(llman);
                        // A fresh adapter is built over the same listAprobaciones instance that
                        // was just refilled.
                        adapterAprobaciones=new AdapterVisitantesSalida(listAprobaciones);
                        rvAProbaciones.setAdapter(adapterAprobaciones);
                        adapterAprobaciones.notifyDataSetChanged();
                        // The server message is shown as a toast in each of the three branches.
                        Toast.makeText(context,responseLocal.getMensaje(),Toast.LENGTH_SHORT).show();
                        ivNoDatos.setVisibility(View.GONE);

                    }
                    else{


                        ivNoDatos.setVisibility(View.VISIBLE);
                        Toast.makeText(context,responseLocal.getMensaje(),Toast.LENGTH_SHORT).show();

                    }

                }
                else{

                    ivNoDatos.setVisibility(View.VISIBLE);
                    Toast.makeText(context,responseLocal.getMensaje(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void responseGetDataVisitanteCedula(ResponseLocal responseLocal) {

    }

    @Override
    public void actualizarListado(Response response) {
        // The message is shown in a snackbar whatever the outcome.
        snackBarCustomize.showInfoMessage("",response.getMensaje());

        // On success, the list is emptied on screen and the query is repeated with the current
        // Filtro.
        if(!response.isError() ){
            listAprobaciones.clear();
            listAprobacionesBackup.clear();
            adapterAprobaciones.notifyDataSetChanged();
            presenter.getDataVisitantes(imei,"ConsultarVisitantes",
                    "FragmnetSalidaVisitantes",Filtro);

        }
    }

    @Override
    public void responsePostDataSalida(boolean isExitoso, final String mgs) {
        // Only failures produce UI here; a successful post shows nothing in this method.
        if(!isExitoso){
            // Uses the activity given through setActivity, so setActivity must be called before a
            // failed post result arrives.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(mgs)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setCancelable(false).show();
                }
            });
        }
    }


    /**
     * Static so callers without a fragment reference can post an exit; the id argument is passed
     * in the idregistro position, together with action "RegistroSalida" and the fixed value
     * "TabViewActivityVisitantes".
     */
    public static void enviarSalida(String idpersona, String id,String idvisitante,String observacion,JSONArray listElementos, String frAccion){
        presenter.postDataSalida(idpersona,idvisitante,observacion,listElementos ,imei,"RegistroSalida","TabViewActivityVisitantes",id,frAccion);

    }
}
