/*
 * Draws each DescargaDatosModel as a card holding its nombre and an icon chosen by evento: 0
 * pending, 1 downloading, 2 done, 3 failed. The adapter keeps the caller's list reference rather
 * than a copy. The fragment's in-place queue changes therefore show once it calls
 * notifyDataSetChanged.
 */
package com.veltetra.riesgoscrm.DescargaData.View;

import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.DescargaData.Model.DescargaDatosModel;
import com.veltetra.riesgoscrm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class rvAdapterTablasDescarga extends RecyclerView.Adapter<rvAdapterTablasDescarga.TablasViewHolder>{

    /**
     * This is the same list object the fragment mutates, and getItemCount and binding read it
     * live.
     */
    List<DescargaDatosModel> datosTablas;

    public rvAdapterTablasDescarga(List<DescargaDatosModel> datosTablas) {
        this.datosTablas = datosTablas;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TablasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching (false), because RecyclerView adds the card to the parent
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_descarga_card_view, viewGroup, false);
        return new TablasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TablasViewHolder holder, int position) {
        holder.nTabla.setText(datosTablas.get(position).getNombre());
        // Codes outside 0 to 3 set no image, so a recycled holder keeps whatever icon it showed
        // before.
        switch (datosTablas.get(position).getEvento()) {
            case 0:
                holder.Icon.setImageResource(R.drawable.ic_pendiente);
                break;
            case 1:
                holder.Icon.setImageResource(R.drawable.ic_download);
                break;
            case 2:
                holder.Icon.setImageResource(R.drawable.ic_okey);
                break;
            case 3:
                holder.Icon.setImageResource(R.drawable.ic_cancel);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datosTablas.size();
    }

    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public class TablasViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView nTabla;
        AppCompatImageView Icon;
        CardView cvtablas;
        Context context;

        /**
         * Looks up the card's views once so that binding only sets text and image.
         */
        TablasViewHolder(View v){
            super(v);
            context = v.getContext();
            // Each holder construction replaces the current thread's StrictMode policy with one
            // that permits every operation. Disk and network access on that thread are then no
            // longer flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            cvtablas = (CardView) v.findViewById(R.id.cvtablas);
            Icon = (AppCompatImageView) v.findViewById(R.id.idImageViewIcon);
            nTabla = (AppCompatTextView)  v.findViewById(R.id.idTextViewtabla);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
