/*
 * Base for AdapterVisitantes' holders; each subclass fills its views from a PojoObjects item and
 * its position in bind.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);

    }

    /*Method bind to data view*/
    public abstract void bind(PojoObjects products, int position);
}
