/*
 * Heterogeneous list adapter that hands all per-type work to ViewHolderResolver. RecyclerView
 * first asks getItemViewType, which maps each PojoObjects type through the resolver; that view
 * type then picks which BaseViewHolder the resolver creates, and binding passes the item and its
 * position to the resolver. The listener and inflater are stored only to be handed to the resolver
 * when holders are created.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Modulos.Visitantes.Holder.ViewHolderResolver;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;

import java.util.List;

public class AdapterVisitantes extends RecyclerView.Adapter<BaseViewHolder> {

    private LayoutInflater layoutInflater;
    private VisitantesInterfaces.ListenerHolder listener;
    private List<PojoObjects> PojoObjectsList;

    public AdapterVisitantes(VisitantesInterfaces.ListenerHolder listener, List<PojoObjects> products,LayoutInflater layoutInflater) {
        this.listener = listener;
        this.PojoObjectsList = products;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return ViewHolderResolver.resolveViewHolder(listener, layoutInflater, parent, viewType);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolderResolver.bindViewHolder(holder, PojoObjectsList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return PojoObjectsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewHolderResolver.identifyViewHolderType(PojoObjectsList.get(position).getType());
    }
}
