/*
 * Binds the correspondence items awaiting delivery to rows. ViewHolderCorrespondenciasXEntregar
 * draws each row and wires it to the shared checkbox listener. ActualzarVista lets the owner ask
 * for a single row to be redrawn from the list after its data changes.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Api.Response.ResponseCorrespondenciaEntregar.PojoCorrespondenciaEntregar;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCorrespondenciasXEntregar extends RecyclerView.Adapter {
    private List<PojoCorrespondenciaEntregar> pojoContactosList = new ArrayList<>();
    private List<RecyclerView.ViewHolder> viewHodler = new ArrayList<>();
    private LayoutInflater inflater;
    private ViewHolderCorrespondenciasXEntregar.ListenerHolder listener;

    public AdapterCorrespondenciasXEntregar(LayoutInflater inflater, ViewHolderCorrespondenciasXEntregar.ListenerHolder listener, List<PojoCorrespondenciaEntregar> pojoContactosList) {
        // The list passed in replaces the empty default. The adapter keeps this reference and
        // reads it on each bind and count.
        this.pojoContactosList = pojoContactosList;
        this.listener = listener;
        this.inflater = inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_layout_coorespondenciasxentregar, parent, false);
        ViewHolderCorrespondenciasXEntregar viewHolderContactos = new ViewHolderCorrespondenciasXEntregar(v, listener);
        return viewHolderContactos;
    }

    /**
     * The cast below holds because onCreateViewHolder only ever creates
     * ViewHolderCorrespondenciasXEntregar.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.v("pos", String.valueOf(position));
        ((ViewHolderCorrespondenciasXEntregar) holder).setItem(pojoContactosList.get(position), position);
    }

    int PosActualizar;
    boolean actualizar = false;
    /**
     * notifyItemChanged(pos) makes RecyclerView rebind that row. setItem then draws it again from
     * the current list item, e.g. its checkbox from isValueCheck.
     */
    public void ActualzarVista(int pos){
        PosActualizar=pos;
        notifyItemChanged(pos);
        actualizar=true;
    }

    @Override
    public int getItemCount() {
        return pojoContactosList.size();
    }
}
