/*
 * Shows the visitors still inside as list rows, each with a photo, identification, name and entry
 * time, and lets the guard confirm one visitor's exit. Tapping the photo opens it enlarged.
 * Tapping the detail button, once an access point is selected in ActivityRegistroElementos, opens
 * a dialog that lists the visitor's elements through AdapterViositantesSalidaElementos. Those
 * element rows mark which objects leave by changing the same PojoElementoVisitante objects held in
 * this adapter's list. On accept, the elements are turned into JSON and passed, with the entry id,
 * current date and observations, to FragmentRegistroSalida.enviarSalida.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltetra.riesgoscrm.App.Data.DataEstadosVisitantes;
import com.veltetra.riesgoscrm.App.Data.DataTipoVehiculos;
import com.veltetra.riesgoscrm.App.UI.AlertDialogPreLoad;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment.FragmentRegistroSalida;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElementoVisitante;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoVisitanteSalida;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.View.ActivityRegistroElementos;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the empty ListenerHolder interface so the adapter itself can be handed to the
 * element-row adapter as its listener.
 */
public class AdapterVisitantesSalida extends RecyclerView.Adapter<AdapterVisitantesSalida.RecyclerViewHolder> implements ViewHolderVisitantesSalida.ListenerHolder {

    /**
     * Builder for the enlarged-photo dialog, replaced on every photo tap.
     */
    AlertDialog.Builder alert;
    /**
     * Detail dialog of the most recently opened row; the accept and cancel listeners read this
     * field when clicked, so they dismiss whichever dialog it holds at that moment.
     */
    private AlertDialogPreLoad alertDialogPreLoad;
    /**
     * The detail list. Each opening of a detail dialog rebinds it.
     */
    private RecyclerView recyclerViewInfoDetalle;

    AlertDialog alertDialog;
    BoxLoaderView mLoader;




    //Creamos variable globales
    List<PojoVisitanteSalida> listAprobaciones= new ArrayList<>();
    ViewHolderVisitantesSalida.ListenerHolder listenerHolder;

    private Dialog dialog;

    /**
     * Keeps the caller's list itself, so getItemCount and every click read its current contents;
     * the adapter stores itself as the listener passed to element rows.
     */
    public AdapterVisitantesSalida(List<PojoVisitanteSalida> listaAprobaciones) {
        this.listAprobaciones = listaAprobaciones;
        listenerHolder = this;

    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_aprobacionessalida, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
    final DataEstadosVisitantes dataEstado = new DataEstadosVisitantes(holder.context);
    final DataTipoVehiculos dataTipovehiculo = new DataTipoVehiculos(holder.context);
    final GetFecha fecha= new GetFecha(holder.context);


        // Re-enabled on every bind because a recycled holder may still carry the disabled state
        // set when a detail dialog was opened from it.
        holder.btnInfoDetalle.setEnabled(true);
    holder.tvCedula.setText(listAprobaciones.get(position).getNumIdentificacion());
    holder.tvNombre.setText(listAprobaciones.get(position).getNombrePersona());
    holder.tvHoraEntrada.setText(listAprobaciones.get(position).getFechaRegistro());

    // The image path is SERVER followed directly by PROJECT from preferences, then /_lib/file/img/
    // and the photo file name; e.g. SERVER "a/", PROJECT "p" and photo "f.jpg" give
    // "a/p/_lib/file/img/f.jpg". Missing keys give empty strings, and the logo shows while loading
    // and on error.
    Glide.with(holder.context)
            .load(obtenerValor(holder.context,"SERVER").concat(obtenerValor(holder.context,"PROJECT"))+"/_lib/file/img/"+listAprobaciones.get(position).getFotoPersona())
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .centerCrop()
            .into(holder.ivimagen);

        holder.ivimagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater viewInflated = (LayoutInflater) holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent because the view becomes the whole dialog content.
                View dialofoto =viewInflated.inflate(R.layout.imagedialog, null);

                ImageView view2= (ImageView) dialofoto.findViewById(R.id.image_dialog);
                Glide.with(holder.context)
                        .load(obtenerValor(holder.context,"SERVER").concat(obtenerValor(holder.context,"PROJECT"))+"/_lib/file/img/"+listAprobaciones.get(position).getFotoPersona())
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .centerCrop()

                        .into(view2);
                alert= new AlertDialog.Builder(holder.context);
                alert.setView(dialofoto);
                final AlertDialog dialogfoto = alert.create();
                dialogfoto.show();
                // Tapping the enlarged image closes its dialog.
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogfoto.dismiss();
                    }
                });

            }
        });
        holder.btnInfoDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail dialog opens only when an access point has been chosen in the
                // activity, because its id is sent with the exit.
                if (ActivityRegistroElementos.isAcceso){
                    // Disabled so repeated taps cannot open a second dialog; in this adapter only
                    // Cancel enables it again, and the next bind resets it.
                    holder.btnInfoDetalle.setEnabled(false);
                    alertDialogPreLoad = new AlertDialogPreLoad(holder.context);
                    alertDialogPreLoad.createAlertDialogCustomizedSInTheme(R.layout.content_layout_info_visitante_elementos);

                    // These lookups read the static AlertDialogPreLoad.alertLayout and come after
                    // the layout is created for this dialog.
                    recyclerViewInfoDetalle= (RecyclerView)AlertDialogPreLoad.alertLayout.findViewById(R.id.idRecyclerViewInfoVisitante);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerViewInfoDetalle.setLayoutManager(linearLayoutManager);
                    // Element rows receive this visitor's own element list, so checkbox changes
                    // they make are what the accept handler below serializes.
                    AdapterViositantesSalidaElementos adapterViositantesSalidaElementos=
                            new AdapterViositantesSalidaElementos(((Activity)holder.context).getLayoutInflater(), listenerHolder,
                                    listAprobaciones.get(position).getPojoElementoVisitanteList()) ;
                    recyclerViewInfoDetalle.setAdapter(adapterViositantesSalidaElementos);
                    final EditText etObservaciones= (EditText)AlertDialogPreLoad.alertLayout.findViewById(R.id.idEditTextObservaciones);
                    final Button btnAceptar=(Button)AlertDialogPreLoad.alertLayout.findViewById(R.id.idBtnAceptar);
                    final Button btnCancelarDialog=(Button) AlertDialogPreLoad.alertLayout.findViewById(R.id.idBtnCancelar);
                    btnCancelarDialog.setVisibility(View.VISIBLE);

                    btnAceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the dialog first, then serializes every element of this
                            // visitor in list order; a null list sends an empty array.
                            alertDialogPreLoad.dismissDialog();
                            JSONArray jsonArrayElemento= new JSONArray();

                            if(listAprobaciones.get(position).getPojoElementoVisitanteList() != null){
                                for(int elemleng=0;elemleng < listAprobaciones.get(position).getPojoElementoVisitanteList().size();elemleng++){
                                    JSONObject jsonElemento=new JSONObject();
                                    // A failed put is only printed; the object, filled up to the
                                    // failing key, is still appended to the array.
                                    try {
                                        jsonElemento.put("idElemento",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getIdElemento());
                                        jsonElemento.put("marcaElemento",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getMarcaElemento());
                                        jsonElemento.put("serial",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getSerial());
                                        jsonElemento.put("observacionesElemento",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getObservacionesElemento());
                                        jsonElemento.put("fotoelemento",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getFotoelemento());
                                        jsonElemento.put("idPropietario",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getIdPropietario());
                                        jsonElemento.put("tipoelemento",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getTipoelemento());
                                        jsonElemento.put("idActivo",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getIdActivo());
                                        jsonElemento.put("fechavencimiento",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).getFechavencimiento());
                                        // checkSalida carries the exit flag that the element rows
                                        // set from their checkbox.
                                        jsonElemento.put("checkSalida",listAprobaciones.get(position).getPojoElementoVisitanteList().get(elemleng).isSalida());
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    jsonArrayElemento.put(jsonElemento);
                                }
                            }

                            // The exit time is the device's current date from GetFecha;
                            // observations may be an empty string.
                            FragmentRegistroSalida.enviarSalida(listAprobaciones.get(position).getIdEntrada(),fecha.getFechaActual(),etObservaciones.getText().toString(),
                                    ActivityRegistroElementos.idAcceso,jsonArrayElemento,listAprobaciones.get(position).getNumIdentificacion());
                        }
                    });
                    btnCancelarDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.btnInfoDetalle.setEnabled(true);
                            alertDialogPreLoad.dismissDialog();
                        }
                    });
                    alertDialogPreLoad.showDialog();

                }else{
                    Toast.makeText(holder.context,"Debe seleccionar Acceso",Toast.LENGTH_LONG).show();
                }


            }
        });



    }
    /**
     * Reads a server setting from the private "ConfigServer" preferences, returning an empty
     * string when the key is absent.
     */
    public static String obtenerValor(Context mContext, String key){
        SharedPreferences prefs = mContext.getSharedPreferences("ConfigServer", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    @Override
    public int getItemCount() {
        return listAprobaciones.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvNombre;
        TextView tvCedula;
        TextView tvHoraEntrada;
        TextView tvPlaca;
        TextView tvMarca;
        TextView tvTipoVehiculo;
        TextView tvEstado;
        TextView tvIcon;
        Button btnInfoDetalle;
        ImageView ivimagen;
        Context context;
        private CardView mainLayout;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ivimagen=(ImageView)itemView.findViewById(R.id.fotopersona);
            tvNombre = (TextView)itemView.findViewById(R.id.txtViewNombres);
            tvCedula = (TextView)itemView.findViewById(R.id.txtViewCedula);
            tvHoraEntrada = (TextView)itemView.findViewById(R.id.txtViewHora);
            tvPlaca = (TextView)itemView.findViewById(R.id.txtViewPlaca);
            tvMarca = (TextView)itemView.findViewById(R.id.txtViewMarca);
            tvTipoVehiculo = (TextView)itemView.findViewById(R.id.txtViewTipoVehiculo);
            mainLayout = (CardView) itemView.findViewById(R.id.cardAprobaciones);
            tvEstado = (TextView)itemView.findViewById(R.id.txtViewEstado);
            tvIcon = (TextView)itemView.findViewById(R.id.txtViewEstadoIcono);
            // Plate, brand and vehicle type are hidden for every row; this adapter never fills
            // them.
            tvPlaca.setVisibility(View.GONE);
            tvMarca.setVisibility(View.GONE);
            tvTipoVehiculo.setVisibility(View.GONE);
            btnInfoDetalle=(Button)itemView.findViewById(R.id.idBtnInfoDetalle);

        }
    }



    /**
     * Joins the entry ids of all rows with commas; e.g. ids 4, 9 and 12 build "4,9,12," and the
     * last comma is cut to give "4,9,12". An empty list returns an empty string, and the isEmpty
     * check keeps substring from running on it.
     */
    public String ObtenerIDs() {
        String idpersonas = "";


        if (!listAprobaciones.isEmpty()) {
            for(int i=0; i<listAprobaciones.size();i++){
                idpersonas += listAprobaciones.get(i).getIdEntrada() + ",";
            }

            idpersonas= idpersonas.substring(0, idpersonas.length() - 1);

        }


        return idpersonas;
    }
}
