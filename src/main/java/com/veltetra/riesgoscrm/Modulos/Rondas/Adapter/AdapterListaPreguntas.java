/*
 * Shows a list of PojoPreguntaRiesgo questions as rows inflated from item_preguntas_riesgos, each
 * held by a ViewHolderPreguntaRiesgo that shares one listener. ActualzarVista marks a single
 * position and asks RecyclerView to rebind it, and onBindViewHolder uses that mark to run
 * ValidarItem after setItem for that row.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.Modulos.Rondas.Pojo.PojoPreguntaRiesgo;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterListaPreguntas extends RecyclerView.Adapter {
    /**
     * The constructor keeps the caller's list itself, not a copy, so the answers that rows write
     * into its items are visible to the caller.
     */
    private List<PojoPreguntaRiesgo> pojoPreguntaRiesgosArrayList = new ArrayList<>();
    private List<RecyclerView.ViewHolder> viewHodler = new ArrayList<>();
    private LayoutInflater inflater;

    private ViewHolderPreguntaRiesgo.PreguntaRiesgoListener listener;
    int PosActualizar;
    /**
     * Set only by ActualzarVista; actualizar never returns to false, so every later bind of
     * PosActualizar takes the refresh path.
     */
    boolean actualizar = false;

    public AdapterListaPreguntas(LayoutInflater inflater, ViewHolderPreguntaRiesgo.PreguntaRiesgoListener listener, List<PojoPreguntaRiesgo> pojoPreguntaRiesgosArrayList) {

        this.pojoPreguntaRiesgosArrayList = pojoPreguntaRiesgosArrayList;
        this.listener = listener;
        this.inflater = inflater;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_preguntas_riesgos, viewGroup, false);
        // Every row gets the same listener; the camera button tells rows apart only by the
        // position it passes to tomarFoto.
        return new ViewHolderPreguntaRiesgo(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int posicion) {

        // After ActualzarVista the row at PosActualizar also gets its observations and photo
        // refreshed; every other row, e.g. one first shown by scrolling, is bound in full.
        if (actualizar && PosActualizar == posicion) {
            ((ViewHolderPreguntaRiesgo)viewHolder).setItem(pojoPreguntaRiesgosArrayList.get(posicion),posicion);
            ((ViewHolderPreguntaRiesgo)viewHolder).ValidarItem(pojoPreguntaRiesgosArrayList.get(posicion),posicion);
        } else {
            ((ViewHolderPreguntaRiesgo)viewHolder).setItem(pojoPreguntaRiesgosArrayList.get(posicion),posicion);
            ((ViewHolderPreguntaRiesgo)viewHolder).setIsRecyclable(false);
        }


    }

    @Override
    public int getItemCount() {
        return pojoPreguntaRiesgosArrayList.size();
    }

    /**
     * notifyItemChanged only schedules the rebind, which runs on a later layout pass, after
     * actualizar is already true.
     */
    public void ActualzarVista(int posicion){
        PosActualizar=posicion;
        notifyItemChanged(PosActualizar);
        actualizar =true;
    }
}
