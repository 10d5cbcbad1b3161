/*
 * Lists a user's pending offline visits and refreshes that list after a visit operation reports a
 * result. As in the photo fragment, onCreate loads every visit for the user id taken from the
 * arguments, and onCreateView shows either the RecyclerView or an empty-state image.
 * resetRecyclerView is the later entry point: it shows an alert with the given message on the UI
 * thread of the activity passed to setActivity. Only when the user presses the button does it
 * reload the visits, update the error flag kept in shared preferences, rebuild the adapter and
 * possibly reload the offline photo list.
 */
package com.veltetra.riesgoscrm.Offline.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.Offline.Adapter.VisitasOfflineAdapter;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.Offline.Pojo.VisitasPendientesPojo;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentPendientesVisitasOffline extends Fragment {

    private Context context;
    /**
     * Set only through setActivity; resetRecyclerView needs it to reach the UI thread, so
     * setActivity must be called first.
     */
    private Activity activity;

    private static final String argIdUser = "idUser";

    private BDFotosOffline  dataFotosOffline;
    BDVisitasOffiline dataVisitasOffline;

    /**
     * Adapter over visitasPendientesPojosGet; created in onCreateView only when there are visits,
     * and replaced each time resetRecyclerView finds visits.
     */
    private VisitasOfflineAdapter pendientesList;
    private SharedPreferencesManejo variables;
    private String mParamIduser;

    private View view;
    private RecyclerView recyclerViewVisitas;
    private ImageView imageViewVisitasOffline;
    private LinearLayout linearLayoutVisitasOffline;

    private List<VisitasPendientesPojo> visitasPendientesPojosGet = new ArrayList<>();
    private List<FotosPendietesPojo> fotosPendietesPojos = new ArrayList<>();

    /**
     * Preferences name passed to SharedPreferencesManejo.guardarValor together with the
     * errorSendVisitasOffline key.
     */
    private String PREFS_KEY = "SubiendoDataOffline";

    public FragmentPendientesVisitasOffline() {
    }

    public static FragmentPendientesVisitasOffline newInstance(String iduser) {
        FragmentPendientesVisitasOffline fragment = new FragmentPendientesVisitasOffline();
        Bundle args = new Bundle();
        args.putString(argIdUser, iduser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        // The database helpers and the preferences wrapper are created only inside this block, so
        // they exist only when arguments were supplied.
        if (getArguments() != null) {
            mParamIduser = getArguments().getString(argIdUser);

            dataVisitasOffline = new BDVisitasOffiline(context);
            dataFotosOffline = new BDFotosOffline(context);
            variables = new SharedPreferencesManejo(context);

            visitasPendientesPojosGet.clear();

            // addAll fills the existing list object instead of replacing it, so any adapter built
            // on this list sees the later clear and addAll calls made in resetRecyclerView.
            visitasPendientesPojosGet.addAll(dataVisitasOffline.getDataAllVisitas(mParamIduser));

            Log.v("Data Visitas Offline:",(mParamIduser));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pendientes_visitas_offline, container, false);

        imageViewVisitasOffline = (ImageView)view.findViewById(R.id.idImagenviewVisitasOffline);
        linearLayoutVisitasOffline = (LinearLayout)view.findViewById(R.id.idLinearLayoutVisitasOffline);

        if (visitasPendientesPojosGet.size() > 0){
            imageViewVisitasOffline.setVisibility(View.GONE);
            linearLayoutVisitasOffline.setVisibility(View.VISIBLE);
            // ********* SETEMOS INFO GUARDADA A NUESTRO RECYCLERVIEW **********//
            recyclerViewVisitas = (RecyclerView)view.findViewById(R.id.idRecyclerviewVisitasPendientes);
            recyclerViewVisitas.setHasFixedSize(true);

            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerViewVisitas.setLayoutManager(llm);

            pendientesList = new VisitasOfflineAdapter(context, visitasPendientesPojosGet);
            recyclerViewVisitas.setAdapter(pendientesList);

        }else {
            imageViewVisitasOffline.setVisibility(View.VISIBLE);
            linearLayoutVisitasOffline.setVisibility(View.GONE);
        }

        return  view;
    }

    public void resetRecyclerView(final String message){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setCancelable(false) blocks dismissal by back press or outside touch, so the
                // refresh below runs only through the accept button.
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.respuesta_peticion))
                        .setMessage(message)
                        .setPositiveButton(context.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Clearing and notifying before the reload makes the current
                                // adapter drop its rows; the refilled list is then shown through a
                                // new adapter further down.
                                visitasPendientesPojosGet.clear();
                                pendientesList.notifyDataSetChanged();
                                visitasPendientesPojosGet.addAll(dataVisitasOffline.getDataAllVisitas(mParamIduser));

                                // The error flag is set to "false" only when getDataconErrores
                                // reports zero or fewer rows for this user; an empty visit list
                                // resets it as well.
                                if (dataVisitasOffline.getDataconErrores(mParamIduser) <= 0) {
                                    variables.guardarValor("errorSendVisitasOffline",String.valueOf(false),PREFS_KEY);
                                }

                                // Same visibility switch as in onCreateView, but the RecyclerView,
                                // layout manager and adapter are rebuilt so that a screen that
                                // started empty can now show a list.
                                if (visitasPendientesPojosGet.size() > 0){
                                    imageViewVisitasOffline.setVisibility(View.GONE);
                                    linearLayoutVisitasOffline.setVisibility(View.VISIBLE);

                                    // ********* SETEMOS INFO GUARDADA A NUESTRO RECYCLERVIEW **********//
                                    recyclerViewVisitas = (RecyclerView)view.findViewById(R.id.idRecyclerviewVisitasPendientes);
                                    recyclerViewVisitas.setHasFixedSize(true);

                                    LinearLayoutManager llm = new LinearLayoutManager(context);
                                    llm.setOrientation(LinearLayoutManager.VERTICAL);

                                    recyclerViewVisitas.setLayoutManager(llm);

                                    pendientesList = new VisitasOfflineAdapter(context, visitasPendientesPojosGet);
                                    recyclerViewVisitas.setAdapter(pendientesList);

                                }else {
                                    // With no visits left, the error flag is cleared regardless of
                                    // what getDataconErrores reports.
                                    variables.guardarValor("errorSendVisitasOffline",String.valueOf(false),PREFS_KEY);

                                    imageViewVisitasOffline.setVisibility(View.VISIBLE);
                                    linearLayoutVisitasOffline.setVisibility(View.GONE);
                                }

                                // The photo list is reloaded for every message except exactly
                                // "Visita enviada y eliminada"; equals is case-sensitive, so any
                                // other wording also triggers the reload.
                                if (!message.equals("Visita enviada y eliminada") || message.equals("Visita eliminada") || message.equals("Visita Actualizada")) {
                                    fotosPendietesPojos = dataFotosOffline.getDataAllFotosOffline(mParamIduser);

                                    Log.v("fotosPendietesPojosFA",String.valueOf(fotosPendietesPojos));
                                }

                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * Stores the host activity; it is used only for runOnUiThread in resetRecyclerView.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
