/*
 * Binds each pending visit to a card that shows its name, id, date and a status text, and puts a
 * nested vertical list of that visit's photos inside the card. The photos come from a fresh
 * BDFotosOffline query on every bind, filtered in memory by visit id, so each rebind repeats the
 * database read. Deleting happens in a fixed order: first the BDVisitasOffiline row, then the
 * entry in the shared list, then a full refresh, and the broadcast comes last.
 */
package com.veltetra.riesgoscrm.Offline.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.Offline.Pojo.VisitasPendientesPojo;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Muestra las visitas pendientes de envio, una tarjeta por registro con las fotos pendientes del
 * usuario guardadas con el id de ese registro (FotosVisitasOfflineAdapter). Una pulsacion larga ofrece
 * eliminar el registro; despues se avisa por LocalBroadcast (accion EVENT_COUNT_FINISHED, mensaje
 * en el extra EXTRA_COUNT_TARGET) para que la pantalla recargue la lista.
 */
public class VisitasOfflineAdapter extends RecyclerView.Adapter<VisitasOfflineAdapter.ViewHolder> {

    /**
     * These keys are public so a receiver registered with LocalBroadcastManager can match this
     * exact action and read the message string from this extra.
     */
    public static final String EVENT_COUNT_FINISHED = "com.veltetra.riesgoscrm.Offline.EVENT_COUNT_FINISHED";
    public static final String EXTRA_COUNT_TARGET = "com.veltetra.riesgoscrm.Offline.EXTRA_COUNT_TARGET";

    /**
     * The constructor always replaces this initial empty list. Passing a null list makes
     * getItemCount throw NullPointerException.
     */
    List<VisitasPendientesPojo> visitasPendientesPojos = new ArrayList<>();
    Context context;

    /**
     * La lista del llamador se guarda por referencia, asi que el borrado tambien la cambia.
     */
    public VisitasOfflineAdapter(Context context, List<VisitasPendientesPojo> visitasPendientesPojos){
        this.visitasPendientesPojos = visitasPendientesPojos;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_visitas_pendientes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is used only for this initial bind. The delete handler reads
        // holder.getAdapterPosition() again at click time, because earlier deletions can shift
        // rows after binding.
        VisitasPendientesPojo visita = visitasPendientesPojos.get(position);
        holder.textViewNameVisita.setText("Visita: " + visita.getNombreVisita());
        holder.textViewIdVisita.setText("ID Registro: # " + visita.getIdVisita());
        holder.textViewFechaVisita.setText("Fecha: " + visita.getFecha());
        // estado 0 marca un envio rechazado o con error; 1 un registro aun sin enviar.
        if (visita.getEstado() == 0) {
            holder.textViewEstadoVisita.setText("Estado: Con error de envío");
        } else {
            // Any estado other than 0, not only 1, shows Pendiente.
            holder.textViewEstadoVisita.setText("Estado: Pendiente");
        }
        List<FotosPendietesPojo> fotos = new ArrayList<>();
        // Loads every offline photo of the visit's user and keeps those whose idVisita equals this
        // visit's id. For example, if the user has photos for visits "3", "3" and "5", the card
        // for "3" lists two. equals is called on the visit's id, so that id must not be null.
        for (FotosPendietesPojo foto : new BDFotosOffline(context).getDataAllFotosOffline(visita.getIdUser())) {
            if (visita.getIdVisita().equals(foto.getIdVisita())) fotos.add(foto);
        }
        // A new layout manager and a new adapter on each bind replace whatever photos a recycled
        // holder showed for an earlier visit.
        holder.recyclerViewFotos.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerViewFotos.setAdapter(new FotosVisitasOfflineAdapter(context, fotos));
        holder.cvItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Builds an ALERT-style dialog with a single justified "Eliminar" button in white
                // text on dark red, styled as the negative action.
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                builder.setTitle("\u00bfQue desea hacer?");
                builder.addButton("Eliminar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NO_POSITION means the row is no longer in the adapter, for example after
                        // a refresh. In that case nothing is deleted.
                        int posicion = holder.getAdapterPosition();
                        if (posicion != RecyclerView.NO_POSITION) {
                            // The id has to be read from the list before remove(posicion).
                            // Removing first would delete the next visit's database row instead of
                            // this one.
                            new BDVisitasOffiline(context).borrarVisitasOffline(visitasPendientesPojos.get(posicion).getIdVisita());
                            visitasPendientesPojos.remove(posicion);
                            // notifyDataSetChanged rebinds every visible row, which reruns the
                            // photo query for each visible card.
                            notifyDataSetChanged();
                        }
                        dialog.dismiss();
                        // The broadcast is sent even when the position was NO_POSITION and nothing
                        // was deleted, so receivers reload in both cases.
                        enviarMensaje(StringConfig.tagMessageVisitaEliminada);
                    }
                });
                builder.show();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    private void enviarMensaje(String mensaje) {
        Intent intent = new Intent(EVENT_COUNT_FINISHED);
        intent.putExtra(EXTRA_COUNT_TARGET, mensaje);
        // LocalBroadcastManager delivers only within this app's process, and only to receivers
        // registered through the same getInstance.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        return visitasPendientesPojos.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so onBindViewHolder does not repeat
     * findViewById on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewNameVisita;
        TextView textViewIdVisita;
        TextView textViewFechaVisita;
        TextView textViewEstadoVisita;
        CardView cvItem;
        RecyclerView recyclerViewFotos;
        public ViewHolder(View itemView) {
            super(itemView);
            textViewNameVisita = (TextView) itemView.findViewById(R.id.idTextviewNameVisita);
            textViewIdVisita = (TextView) itemView.findViewById(R.id.idTextviewIdVisita);
            textViewFechaVisita = (TextView) itemView.findViewById(R.id.idTextviewFechaVisita);
            textViewEstadoVisita = (TextView) itemView.findViewById(R.id.idTextviewEstadoVisita);
            cvItem = (CardView) itemView.findViewById(R.id.idCardviewVisitasPendientes);
            recyclerViewFotos = (RecyclerView) itemView.findViewById(R.id.idRecyclerviewFotosVisita);
        }
    }
}
