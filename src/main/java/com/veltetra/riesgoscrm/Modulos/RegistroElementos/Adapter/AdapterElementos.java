/*
 * Lists registered elements as cards, showing type and owner names looked up through
 * DataTipoElemento and DataPropietario. For the entry-type tag, a long press asks for confirmation
 * and then hands the position to RemoveItemElemento. Other tags show a selection checkbox instead.
 * The "see more" button copies the card's item into a one-row dialog driven by
 * AdapterDetalleElemento. This adapter is that detail adapter's ListenerHolder: photo updates are
 * written back into this list, and refresh reads the Uri or path of the item at Pos.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.Data.DataPropietario;
import com.veltetra.riesgoscrm.App.Data.DataTipoElemento;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface.InterfacesRegistroElementos;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElemento;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Adapter para Formualario de Losalgunos Fragmentos

public class AdapterElementos extends RecyclerView.Adapter<AdapterElementos.ViewHolder> implements AdapterDetalleElemento.ListenerHolder {

    /**
     * The caller's list, kept by reference. Removal is delegated to RemoveItemElemento, and photo
     * updates change its items in place.
     */
    private List<PojoElemento> pojoElementosList = new ArrayList<>();
    /**
     * The dialog views belong to this instance; only the copied detail list is static and shared.
     */
    private LinearLayoutManager linearLayoutManager;
    private InterfacesRegistroElementos.RemoveItemElemento removeItemElemento;
    /**
     * Compared with StringConfig.tagTipoIngresoEntrada on each bind; it must be non-null.
     */
    private String tipoRegistroElemento;
    private RecyclerView recyclerViewElementoDetalle;
    /**
     * Cleared and refilled with one fresh copy on every "see more" click.
     */
    private static List<PojoElemento> pojoDetalleElementoList = new ArrayList<>();
    private Dialog dialog;
    private AdapterDetalleElemento adapterDetalleElemento;
    /**
     * Assigned in every ViewHolder constructor, so it holds the one built by the most recently
     * created holder.
     */
    SnackBarCustomize snackBarCustomize;

    //Actualiza el Path y Photo
    int Pos;
    /**
     * Passed to each detail adapter so its callbacks land in this instance.
     */
    AdapterDetalleElemento.ListenerHolder listenerHolder = this;


    public AdapterElementos(List<PojoElemento> pojoElementosList, InterfacesRegistroElementos.RemoveItemElemento removeItemElemento, String tipoRegistroElemento){
        this.pojoElementosList = pojoElementosList;
        this.removeItemElemento = removeItemElemento;
        this.tipoRegistroElemento = tipoRegistroElemento;
    }

    /**
     * POS is the index in this adapter's list, as passed to AdapterDetalleElemento. The item is
     * changed in place without a notify, so the card itself does not rebind.
     */
    @Override
    public void ActualizarFotoElemento(int POS, Uri esquemaUri, File file) {
        this.pojoElementosList.get(POS).setUrl(esquemaUri);
        this.pojoElementosList.get(POS).setFile(file);
    }

    @Override
    public Uri onActualizarUri() {
        return  pojoElementosList.get(Pos).getUrl();
    }

    @Override
    public String onActualizarPath() {
        return pojoElementosList.get(Pos).getPath();
    }

    @NonNull
    @Override
    public AdapterElementos.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is used because this adapter keeps no Context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_elementos, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterElementos.ViewHolder holder, final int position) {

        // Overwritten on every bind, which is why the ListenerHolder getters follow the last bound
        // row.
        Pos  =  position;
        String textoTipoElemento;
        String textoNombreEquipo;

        DataTipoElemento dataTipoElemento = new DataTipoElemento(holder.context);
        // Turns the stored type id into a display name. A new DataTipoElemento is created for
        // every bind.
        textoTipoElemento = dataTipoElemento.getNameTipoElemento( pojoElementosList.get(position).getIdTipoElemento());
        DataPropietario dataPropietario = new DataPropietario(holder.context);
        // The owner name is looked up with the item's equipment id.
        textoNombreEquipo = dataPropietario.getNamePropietario( pojoElementosList.get(position).getIdTipoEquipo());

        holder.textViewTipoElemento.setText(textoTipoElemento);
        holder.textViewTipoEquipo.setText(textoNombreEquipo);

        // Si es registro o Ingreso
        if(tipoRegistroElemento.equals(StringConfig.tagTipoIngresoEntrada)){
            // The listener is set only in this branch, and the type is fixed per adapter, so
            // recycled holders never mix the two behaviours.
            holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
                    builder.setMessage("¿Esta seguro que desea eliminar este Elemento?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Uses the position captured at bind time. Updating the list
                                    // and notifying the adapter is left to the callback.
                                    removeItemElemento.onRemoveItemElemento(position);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.setTitle("Eliminar Elemento");
                    alert.show();

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        //Visualizar lista de Elementos
        else{
            // Only made visible here and never hidden again, which holds because the type does not
            // change per adapter.
            holder.checkBoxSeleccion.setVisibility(View.VISIBLE);
        }


        holder.btnVerMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-enabled in the dismiss listener below, so only one dialog per card can be
                // open at a time.
                holder.btnVerMas.setEnabled(false); //Bloquear para evitar multiples clics

                pojoDetalleElementoList.clear();
                Log.v("tipoRegistroElemento", tipoRegistroElemento);

                // A new Dialog is created per click and replaces the field's previous reference.
                dialog = new Dialog(holder.context);
                dialog.setContentView(R.layout.content_layout_photo_empaque);

                //Genera el pojo para cargar en el recyclerview detalle
                if (pojoElementosList.size() > 0) {
                    // Copies the displayed fields into a new object. The File is not copied, so
                    // the dialog works with its own item while photo callbacks target this list
                    // through position.
                    PojoElemento pojoElemento = new PojoElemento();
                    pojoElemento.setImagen(pojoElementosList.get(position).getImagen());
                    pojoElemento.setUrl(pojoElementosList.get(position).getUrl());
                    pojoElemento.setIdTipoEquipo(pojoElementosList.get(position).getIdTipoEquipo());
                    pojoElemento.setIdTipoElemento(pojoElementosList.get(position).getIdTipoElemento());
                    pojoElemento.setSerial(pojoElementosList.get(position).getSerial());
                    pojoElemento.setMarca(pojoElementosList.get(position).getMarca());
                    pojoElemento.setObservaciones(pojoElementosList.get(position).getObservaciones());
                    pojoElemento.setPath(pojoElementosList.get(position).getPath());
                    pojoDetalleElementoList.add(pojoElemento);

                    //Recycler View
                    recyclerViewElementoDetalle = dialog.findViewById(R.id.idRecyclerViewFotosEmpaque);
                    recyclerViewElementoDetalle.setHasFixedSize(true);

                    linearLayoutManager = new LinearLayoutManager(holder.context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerViewElementoDetalle.setLayoutManager(linearLayoutManager);

                    // The card's position is passed as the detail adapter's owner index, so its
                    // photo callbacks update this same item.
                    adapterDetalleElemento = new AdapterDetalleElemento(pojoDetalleElementoList, StringConfig.tagRegistroEntrada, holder.context, listenerHolder, position);
                    recyclerViewElementoDetalle.setAdapter(adapterDetalleElemento);

                    // Together with the dismiss listener, this keeps the button disabled until the
                    // dialog is actually closed.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            holder.btnVerMas.setEnabled(true);
                        }
                    });
                    dialog.show();
                }else {
                    // Uses the snackbar from the last-created holder to report that there are no
                    // photos.
                    snackBarCustomize.showInfoMessage("",StringConfig.mensajeSinFotosEmpaque);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per list entry.
        return pojoElementosList.size();
    }


    /**
     * Holds the card's views plus the item context, which this adapter uses for data lookups and
     * dialogs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView textViewTipoElemento;
        private final TextView textViewTipoEquipo;
        private final TableRow tableRowAutorizado;
        private final CheckBox checkBoxSeleccion;
        private final Button btnVerMas;
        Context context;
        private CardView mainLayout;

        public ViewHolder(final View itemView) {
            super(itemView);

            // get all views from card layout
            textViewTipoElemento = itemView.findViewById(R.id.idTextviewTipoElemento);
            textViewTipoEquipo = itemView.findViewById(R.id.idTextviewTipoEquipo);
            tableRowAutorizado = itemView.findViewById(R.id.idTablerowAutorizado);
            checkBoxSeleccion = itemView.findViewById(R.id.idCheckboxSeleccion);
            btnVerMas = itemView.findViewById(R.id.idBtnVerMas);

            // The item view's context is cast to Activity below, so rows must be inflated inside
            // an Activity.
            context = itemView.getContext();

            mainLayout = itemView.findViewById(R.id.idCardviewEmpaque);

            //Schanckbar
            snackBarCustomize = new SnackBarCustomize(context, (Activity) context, ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));

        }
    }
}
