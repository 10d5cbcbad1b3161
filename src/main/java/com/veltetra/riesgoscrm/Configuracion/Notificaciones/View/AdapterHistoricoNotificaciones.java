/*
 * Binds each HistoricoNotificacionModel to an item_historico_notificacion row showing title,
 * message and date. onCreateViewHolder inflates a row and the ViewHolder caches its three
 * TextViews once, so onBindViewHolder only copies values into them for each position.
 */
package com.veltetra.riesgoscrm.Configuracion.Notificaciones.View;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Configuracion.Notificaciones.Model.HistoricoNotificacionModel;
import com.veltetra.riesgoscrm.R;

import java.util.List;

/**
 * One row per stored notification: title, message and date. The list is held by reference, so the
 * activity refills it and calls notifyDataSetChanged.
 */
public class AdapterHistoricoNotificaciones extends RecyclerView.Adapter<AdapterHistoricoNotificaciones.ViewHolder> {

    /**
     * The caller's list instance, not a copy. getItemCount and binding both read it, so outside
     * changes appear after a notify call.
     */
    private final List<HistoricoNotificacionModel> notificaciones;

    public AdapterHistoricoNotificaciones(List<HistoricoNotificacionModel> notificaciones) {
        this.notificaciones = notificaciones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent only supplies
        // the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historico_notificacion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoricoNotificacionModel notificacion = notificaciones.get(position);
        holder.tvTitulo.setText(notificacion.getTitulo());
        holder.tvMensaje.setText(notificacion.getMensaje());
        // The date string is shown as stored, without formatting.
        holder.tvFecha.setText(notificacion.getFecha_Historico());
    }

    @Override
    public int getItemCount() {
        return notificaciones.size();
    }

    /**
     * The findViewById lookups happen once per created row, and recycled rows reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitulo;
        final TextView tvMensaje;
        final TextView tvFecha;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitulo = itemView.findViewById(R.id.idTextViewTitulo);
            tvMensaje = itemView.findViewById(R.id.idTextViewMensaje);
            tvFecha = itemView.findViewById(R.id.idTextViewFecha);
        }
    }
}
