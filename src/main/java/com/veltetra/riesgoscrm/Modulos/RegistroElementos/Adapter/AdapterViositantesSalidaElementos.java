/*
 * Binds a list of PojoElementoVisitante to rows managed by ViewHolderVisitantesSalida and leaves
 * all per-row work to that holder's bind method. The caller provides the inflater, the listener
 * given to each new holder, and the list, which is kept by reference.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElementoVisitante;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterViositantesSalidaElementos extends RecyclerView.Adapter {
        private List<PojoElementoVisitante> formularioList = new ArrayList<>();
        private LayoutInflater inflater;
        /**
         * Passed unchanged to every ViewHolderVisitantesSalida this adapter creates.
         */
        private ViewHolderVisitantesSalida.ListenerHolder listener;


public AdapterViositantesSalidaElementos(LayoutInflater inflater, ViewHolderVisitantesSalida.ListenerHolder listener, List<PojoElementoVisitante> formularioList) {
        this.formularioList = formularioList;
        this.listener = listener;
        this.inflater = inflater;

        }

@NonNull
@Override
public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Uses the caller's inflater with attachToRoot false, so RecyclerView attaches the row.
        View view = inflater.inflate(R.layout.item_laout_elementos, parent, false);
        return new ViewHolderVisitantesSalida(view, listener);
        }

@Override
public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast is valid because onCreateViewHolder only creates ViewHolderVisitantesSalida
        // instances.
        ViewHolderVisitantesSalida viewHolder = (ViewHolderVisitantesSalida) holder;
        viewHolder.bind(formularioList.get(position), position);
        }

@Override
public int getItemCount() {
        // One row per entry in the caller's list.
        return formularioList.size();
        }
}
