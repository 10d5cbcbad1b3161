/*
 * Shows the photos a user still has pending offline, or an empty-state image when there are none.
 * newInstance stores the user id in the fragment arguments. onCreate reads that id, loads the rows
 * returned by getDataFotosOfflineSinVisita from BDFotosOffline and copies them into the list the
 * adapter will show. onCreateView then chooses between the list layout and the image based on that
 * list's size. The data is read once, in onCreate, so newer rows appear only when the fragment is
 * created again.
 */
package com.veltetra.riesgoscrm.Offline.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.Offline.Adapter.FotosOfflineAdapter;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentPendientesFotosOffline extends Fragment {

    private Context context;
    /**
     * Bundle key under which newInstance stores the user id and onCreate reads it back.
     */
    private static final String argIdUser = "idUser";

    private String mParamIduser;

    private View view;
    private RecyclerView recyclerViewFotos;
    private ImageView imageViewFotoOffline;
    private LinearLayout linearLayoutFotoOffline;

    /**
     * The Get list holds whatever the database call returned; the Set list is the one handed to
     * FotosOfflineAdapter and is filled by copying from Get.
     */
    private List<FotosPendietesPojo> fotosPendietesLisGet = new ArrayList<>();
    private List<FotosPendietesPojo> fotosPendietesLisSet = new ArrayList<>();

    BDFotosOffline dataFotosOffline;

    public FragmentPendientesFotosOffline() {
    }

    public static FragmentPendientesFotosOffline newInstance(String iduser) {
        FragmentPendientesFotosOffline fragment = new FragmentPendientesFotosOffline();
        Bundle args = new Bundle();
        args.putString(argIdUser, iduser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        // A fragment built with the bare constructor has no arguments, so nothing is loaded, both
        // lists stay empty and onCreateView shows the empty-state image.
        if (getArguments() != null) {
            mParamIduser = getArguments().getString(argIdUser);

            dataFotosOffline = new BDFotosOffline(context);


            fotosPendietesLisGet.clear();

            fotosPendietesLisGet =  dataFotosOffline.getDataFotosOfflineSinVisita(mParamIduser);

            Log.v("Data Fotos Offline:",String.valueOf(fotosPendietesLisGet));

            // Element-by-element copy into fotosPendietesLisSet, the list passed to the adapter in
            // onCreateView.
            for (int i = 0; i < fotosPendietesLisGet.size(); i++) {
                fotosPendietesLisSet.add(fotosPendietesLisGet.get(i));
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pendientes_fotos_offline, container, false);

        imageViewFotoOffline = (ImageView)view.findViewById(R.id.idImagenviewFragmentFotoOffline);
        linearLayoutFotoOffline = (LinearLayout)view.findViewById(R.id.idLinearLayoutFotoOffline);

        // A single row is enough to switch to the list: the image is hidden and the RecyclerView
        // container shown; with zero rows the opposite pair of visibilities is set.
        if (fotosPendietesLisSet.size() > 0){
            imageViewFotoOffline.setVisibility(View.GONE);
            linearLayoutFotoOffline.setVisibility(View.VISIBLE);
            // ********* SETEMOS INFO GUARDADA A NUESTRO RECYCLERVIEW **********//
            recyclerViewFotos = (RecyclerView)view.findViewById(R.id.idRecyclerviewFotosPendientes);
            recyclerViewFotos.setHasFixedSize(true);

            // Vertical linear layout, so pending photos are stacked one per row.
            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerViewFotos.setLayoutManager(llm);

            FotosOfflineAdapter fotosOfflineAdapter = new FotosOfflineAdapter(context, fotosPendietesLisSet);
            recyclerViewFotos.setAdapter(fotosOfflineAdapter);

        }else {
            imageViewFotoOffline.setVisibility(View.VISIBLE);
            linearLayoutFotoOffline.setVisibility(View.GONE);
        }

        return  view;
    }
}
