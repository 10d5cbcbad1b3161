/*
 * Shows a list of PojoVisitantesParqueadero in a RecyclerView. Each row inflates
 * item_layout_aprobaciones and is wrapped in a ViewHolderAprobacionesParqueadero that shares one
 * listener. Each row is filled by setItem with its item and position.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoVisitantesParqueadero;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterAprobacionesParqueadero extends RecyclerView.Adapter {

    /**
     * The empty default is replaced by the constructor's argument, so the adapter reads the
     * caller's list directly, and a null list makes getItemCount throw. After changing that list,
     * the caller must notify the adapter.
     */
    private List<PojoVisitantesParqueadero> visitantesParqueaderoList = new ArrayList<>();

    private ViewHolderAprobacionesParqueadero.ListenerHolder listener;
    private LayoutInflater inflater;
    private Activity activity;
    private Context context;

    public AdapterAprobacionesParqueadero(LayoutInflater inflater, ViewHolderAprobacionesParqueadero.ListenerHolder listenerHolder, List<PojoVisitantesParqueadero> visitantesParqueaderoList) {
        this.visitantesParqueaderoList = visitantesParqueaderoList;
        this.listener = listenerHolder;
        this.inflater = inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_layout_aprobaciones, parent, false);
        return new ViewHolderAprobacionesParqueadero(v, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderAprobacionesParqueadero) holder).setItem(visitantesParqueaderoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return visitantesParqueaderoList.size();
    }
}
