/*
 * Renders visitor elementos in a RecyclerView in one of two modes, chosen by the registration type
 * passed to the constructor. In entry mode each card shows the element type, and a long press asks
 * for confirmation before handing the position to the remove listener. In the other mode each card
 * shows the entry type, a selection checkbox whose state is written back into the item, and an
 * authorized row for owner id "2". Every card's detail button opens a dialog that copies the
 * tapped item into a one-element list and shows it through AdapterElementosDetalle.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoElementos;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterElementos extends RecyclerView.Adapter<AdapterElementos.RecyclerViewHolder> {

    private RecyclerView recyclerViewElementoDetalle;
    private Dialog dialog; //Dialog
    /**
     * Static, so every instance shares this list and each constructor call replaces it; item
     * count, binding and the checkbox listener all read or write it.
     */
    private static List<PojoElementos> pojoElementosGet = new ArrayList<>();
    /**
     * Static one-item list fed to the detail dialog; it is cleared and refilled on every
     * detail-button tap, and each dialog's adapter receives this same list object.
     */
    private static List<PojoElementos> pojoElementosSet = new ArrayList<>();
    public int mSelectedItem = -1;
    private int mLastPosition = 0;
    /**
     * Receives the bound position when a delete is confirmed; the actual removal is left to it.
     */
    private VisitantesInterfaces.RemoveClickListenerItem removeClickListenerItem;
    /**
     * Compared with StringConfig.tagTipoIngresoEntrada on every bind to pick the mode, so it must
     * be non-null or binding throws.
     */
    private String tipoRegistroElemento;
    SnackBarCustomize snackBarCustomize;

    public AdapterElementos(ArrayList<PojoElementos> pojoElementosGet, VisitantesInterfaces.RemoveClickListenerItem removeClickListenerItem, String tipoRegistroElemento) {
        this.pojoElementosGet = pojoElementosGet;
        this.removeClickListenerItem = removeClickListenerItem;
        this.tipoRegistroElemento = tipoRegistroElemento;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_elementos, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        // Entry mode: only the element type is shown and deletion is offered.
        if (tipoRegistroElemento.equals(StringConfig.tagTipoIngresoEntrada)) {
            holder.textViewTipoElemento.setText(pojoElementosGet.get(position).getTipoElemento());

            // Funcionalidad para ELIMINAR un elemento o item de la lista
            holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Confirmation dialog: only "Si" calls the remove listener, with the position
                    // captured at bind time; "No" just cancels.
                    AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
                    builder.setMessage("¿Esta seguro que desea eliminar este Elemento?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    removeClickListenerItem.removeClickItemElemento(position);

                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setTitle("Eliminar Elemento");
                    alert.show();
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        } else {
            // Other mode shows the entry type instead of the element type and exposes the
            // checkbox.
            holder.textViewTipoElemento.setText(pojoElementosGet.get(position).getTipoIngresoElemento());
            holder.checkBoxSeleccion.setVisibility(View.VISIBLE);


            Log.v("pojoElementosGet", String.valueOf(pojoElementosGet));
            // Owner id "2" shows the authorized row and any other id hides it; a null id throws
            // here. Hiding explicitly matters because holders are recycled, so a row shown for one
            // item would otherwise stay visible for the next.
            if (pojoElementosGet.get(position).getIdPropietario().equals("2")) {
                holder.tableRowAutorizado.setVisibility(View.VISIBLE);

            } else {
                holder.tableRowAutorizado.setVisibility(View.GONE);
            }

            // Copies the checkbox state into the item on each tap, so the selection is kept in
            // pojoElementosGet for whoever reads valueCheck later.
            View.OnClickListener checkListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pojoElementosGet.get(position).setValueCheck(holder.checkBoxSeleccion.isChecked());
                }
            };
            holder.checkBoxSeleccion.setOnClickListener(checkListener);


        }

        //Funcionalidad para ver las fotos de emaque
        holder.btnVerMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Creamos el objeto Dialog
                holder.btnVerMas.setEnabled(false);
                // The button is disabled first so a second tap cannot open a second dialog, and
                // the dismiss listener below re-enables it. The shared list is cleared so the
                // dialog shows only the tapped item.
                pojoElementosSet.clear();
                dialog = new Dialog(holder.context);
                //Usamos el layout content_layout_photo_empaque
                dialog.setContentView(R.layout.content_layout_photo_empaque);
                //Obtenemos una referencia al control
                if (pojoElementosGet.size() > 0) {
                    // Field-by-field copy of the tapped item into a fresh object, so the detail
                    // adapter works on a separate instance rather than the list entry itself.
                    PojoElementos pojoElementos = new PojoElementos();
                    pojoElementos.setNombrePersona(pojoElementosGet.get(position).getNombrePersona());
                    pojoElementos.setPath(pojoElementosGet.get(position).getPath());
                    pojoElementos.setFile(pojoElementosGet.get(position).getFile());
                    pojoElementos.setUrl(pojoElementosGet.get(position).getUrl());
                    pojoElementos.setImagen(pojoElementosGet.get(position).getImagen());
                    pojoElementos.setNombreFoto(pojoElementosGet.get(position).getNombreFoto());
                    pojoElementos.setSerial(pojoElementosGet.get(position).getSerial());
                    pojoElementos.setMarca(pojoElementosGet.get(position).getMarca());
                    pojoElementos.setTipoElemento(pojoElementosGet.get(position).getTipoElemento());
                    pojoElementos.setObservacion(pojoElementosGet.get(position).getObservacion());
                    pojoElementos.setZonaIngreso(pojoElementosGet.get(position).getZonaIngreso());
                    pojoElementos.setTipoIngresoEquipo(pojoElementosGet.get(position).getTipoIngresoElemento());
                    pojoElementos.setIdTipoElemento(pojoElementosGet.get(position).getIdTipoElemento());
                    pojoElementos.setTipoIngresoEquipo(pojoElementosGet.get(position).getTipoIngresoEquipo());
                    pojoElementos.setFechaHasta(pojoElementosGet.get(position).getFechaHasta());
                    pojoElementos.setIdPropietario(pojoElementosGet.get(position).getIdPropietario());
                    pojoElementos.setValueCheck(pojoElementosGet.get(position).getValueCheck());
                    pojoElementos.setIdElemento(pojoElementosGet.get(position).getIdElemento());
                    pojoElementos.setIdZonaIngreso(pojoElementosGet.get(position).getIdZonaIngreso());
                    pojoElementos.setFechaRegistro(pojoElementosGet.get(position).getFechaRegistro());


                    pojoElementosSet.add(pojoElementos);
                    // The RecyclerView lives inside the dialog's layout, so it can only be looked
                    // up after setContentView.
                    recyclerViewElementoDetalle = dialog.findViewById(R.id.idRecyclerViewFotosEmpaque);
                    recyclerViewElementoDetalle.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(holder.context);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerViewElementoDetalle.setLayoutManager(layoutManager);
                    AdapterElementosDetalle adapterElementosDetalle = new AdapterElementosDetalle(holder.context, pojoElementosSet);
                    recyclerViewElementoDetalle.setAdapter(adapterElementosDetalle);

                    // Outside touches do not close the dialog; when it is dismissed by any other
                    // means the listener re-enables the detail button.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            holder.btnVerMas.setEnabled(true);

                        }
                    });

                    dialog.show();
                } else {

                    // Runs when the list is empty; relies on snackBarCustomize having been created
                    // by a view holder.
                    snackBarCustomize.showErrorMessage("", StringConfig.mensajeSinFotosEmpaque);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Count comes from the shared static list, so it reflects whichever list the latest
        // constructor set.
        return pojoElementosGet.size();
    }

    /**
     * Holds the card's views and the view's context, which the dialogs and the snackbar use.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewTipoElemento;
        private final TableRow tableRowAutorizado;
        private final CheckBox checkBoxSeleccion;
        private final Button btnVerMas;
        Context context;
        private CardView mainLayout;


        public RecyclerViewHolder(View view) {
            super(view);
            // Get controls
            textViewTipoElemento = view.findViewById(R.id.idTextviewTipoElemento);
            tableRowAutorizado = view.findViewById(R.id.idTablerowAutorizado);
            checkBoxSeleccion = view.findViewById(R.id.idCheckboxSeleccion);
            btnVerMas = view.findViewById(R.id.idBtnVerMas);


            //Inicializamos el contexto
            this.context = view.getContext();

            mainLayout = (CardView) view.findViewById(R.id.idCardviewEmpaque);
            AdapterElementos.this.mSelectedItem = getAdapterPosition();
            // Casts the view context to Activity, so the RecyclerView must be inflated in an
            // Activity context; each new holder replaces the adapter-wide snackBarCustomize.
            snackBarCustomize = new SnackBarCustomize(context, (Activity) context, ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));


        }
    }


}
