/*
 * Adapter that draws one card per table model, showing its name and an icon chosen from its evento
 * code, and lets the user download one table again. Tapping a card opens a confirmation dialog.
 * Accepting calls ActivityBasesDatos.ActualizarUnitario with the bound position, which downloads
 * that table and refreshes the list. The adapter keeps the list reference it receives, so changes
 * the activity makes to that list show up after notifyDataSetChanged.
 */
package com.veltetra.riesgoscrm.Configuracion.BasesDatos.View;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.DescargaData.Model.DescargaDatosModel;
import com.veltetra.riesgoscrm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class rvAdapterBasesDatos extends RecyclerView.Adapter<rvAdapterBasesDatos.TablasViewHolder> {


    List<DescargaDatosModel> datosTablas;


    /**
     * Keeps the caller's list object, not a copy; the activity passes its static table list here.
     */
    rvAdapterBasesDatos(List<DescargaDatosModel> datosTablas) {
        this.datosTablas = datosTablas;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public TablasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_basesdatos_card_view, parent, false);
        final TablasViewHolder TablasHolder = new TablasViewHolder(v);
        return TablasHolder;
    }

    @Override
    public void onBindViewHolder(final TablasViewHolder tablasViewHolder, final int position) {

        tablasViewHolder.nTabla.setText(datosTablas.get(position).getNombre());

        // Icons by evento: 0 pending, 1 download, 2 ok, 3 cancel. Any other value sets no image,
        // so a recycled card keeps the icon it showed before.
        switch (datosTablas.get(position).getEvento()) {
            case 0:
                tablasViewHolder.Icon.setImageResource(R.drawable.ic_pendiente);
                break;
            case 1:
                tablasViewHolder.Icon.setImageResource(R.drawable.ic_download);
                break;
            case 2:
                tablasViewHolder.Icon.setImageResource(R.drawable.ic_okey);
                break;
            case 3:
                tablasViewHolder.Icon.setImageResource(R.drawable.ic_cancel);
                break;
        }


        // The listener is attached again on every bind and captures that bind's position. Because
        // the activity reorders the list and calls notifyDataSetChanged, a rebind refreshes the
        // captured position.
        tablasViewHolder.cvtablas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast requires the card's view to have been inflated with an Activity
                // context.
                final Activity activity = (Activity) tablasViewHolder.context;
                View mView = activity.getLayoutInflater().inflate(R.layout.mensaje_validacion, null);
                final TextView mTxtTitulo = (TextView) mView.findViewById(R.id.titulo);
                final TextView mTxtContenido = (TextView) mView.findViewById(R.id.contenido);
                Button mBtnAceptar = (Button) mView.findViewById(R.id.aceptar);
                Button mBtnCancelar = (Button) mView.findViewById(R.id.cancelar);
                mBtnCancelar.setVisibility(View.VISIBLE);
                mTxtTitulo.setText("¿Desea Descarga la base de datos?");
                mTxtContenido.setText(tablasViewHolder.nTabla.getText().toString());
                final AlertDialog.Builder alert = new AlertDialog.Builder(tablasViewHolder.context);
                alert.setView(mView);
                alert.setCancelable(false);

                final AlertDialog dialog = alert.create();
                dialog.show();
                mBtnAceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the bound position to the activity, which sends it as unitario and
                        // later updates only that row.
                        ActivityBasesDatos.ActualizarUnitario(position, activity, tablasViewHolder.context);
                        dialog.dismiss();
                    }
                });
                mBtnCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
    }


    @Override
    public int getItemCount() {
        return datosTablas.size();
    }

    static class TablasViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView nTabla;
        AppCompatImageView Icon;
        CardView cvtablas;
        /**
         * Context taken from the item view; it is used to build the dialogs and is cast to
         * Activity in the click handler.
         */
        Context context;

        TablasViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Replaces the thread policy of the thread building holders with one that permits
            // everything. From the first holder on, disk and network work on that thread is not
            // flagged by StrictMode.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            cvtablas = (CardView) itemView.findViewById(R.id.cvtablas);
            Icon = (AppCompatImageView) itemView.findViewById(R.id.idImageViewIcon);
            nTabla = (AppCompatTextView) itemView.findViewById(R.id.idTextViewtabla);
        }
    }


    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
