/*
 * Binds a list of PojoEspacioParqueo to RecyclerView rows built from
 * item_layout_inspeccion_espacio_parqueo. Each row is held by a ViewHolderInspeccionEspacio that
 * shares one listener and gets its item and position through setItem.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoEspacioParqueo;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterInspeccionEspacio extends RecyclerView.Adapter {

    /**
     * The constructor overwrites this empty list with the caller's, so rows reflect that list and
     * its size, and passing null makes getItemCount throw.
     */
    private List<PojoEspacioParqueo> pojoEspacioParqueoArrayList = new ArrayList<>();

    private ViewHolderInspeccionEspacio.ListenerHolder listener;
    private LayoutInflater inflater;

    public AdapterInspeccionEspacio(LayoutInflater inflater, ViewHolderInspeccionEspacio.ListenerHolder listener, List<PojoEspacioParqueo> pojoEspacioParqueoArrayList) {
        this.pojoEspacioParqueoArrayList = pojoEspacioParqueoArrayList;
        this.listener = listener;
        this.inflater = inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_layout_inspeccion_espacio_parqueo, parent, false);
        return new ViewHolderInspeccionEspacio(v, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderInspeccionEspacio) holder).setItem(pojoEspacioParqueoArrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return pojoEspacioParqueoArrayList.size();
    }
}
