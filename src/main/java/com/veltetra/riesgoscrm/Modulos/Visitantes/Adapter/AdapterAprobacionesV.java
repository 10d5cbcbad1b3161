/*
 * Lists visitor entries in a RecyclerView, showing each entry's ID number, name, registration time
 * and status, whose label, abbreviation and color come from DataEstadosVisitantes. The info button
 * opens a dialog that lists the entry's elements and vehicles through AdapterVisitantes. For
 * statuses "1" and "3" the dialog also asks for a zone and an observation and records the exit via
 * FragmentHistorico.enviarSalida, with each item's checkSalida sent as JSON. The adapter shares
 * static state with FragmentHistorico (idAcceso, encontradolocal, ivNoDatos), and image URLs are
 * built from the "ConfigServer" shared preferences.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltetra.riesgoscrm.App.Data.DataAccesos;
import com.veltetra.riesgoscrm.App.Data.DataEstadosVisitantes;
import com.veltetra.riesgoscrm.App.Data.DataTipoVehiculos;
import com.veltetra.riesgoscrm.App.UI.AlertDialogPreLoad;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Fragment.FragmentHistorico;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoElementos;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoResponseVisitantes;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoVehiculo;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterAprobacionesV extends RecyclerView.Adapter<AdapterAprobacionesV.RecyclerViewHolder> implements VisitantesInterfaces.ListenerHolder{

    /**
     * The constructor stores the caller's list itself, so addBusqueda's clear and addAll also
     * change that caller's list. setFilter later swaps in a private copy.
     */
    List<PojoResponseVisitantes> listAprobaciones = new ArrayList<>();
    /**
     * Passed unchanged to each AdapterVisitantes built for the detail dialog.
     */
    VisitantesInterfaces.ListenerHolder listenerHolder;


    private Dialog dialog;
    private AlertDialogPreLoad alertDialogPreLoad;

    BoxLoaderView mLoader;
    private RecyclerView recyclerViewInfoDetalle;

    AlertDialog.Builder alert;
    AlertDialog dialog1;

    public AdapterAprobacionesV(List<PojoResponseVisitantes> listAprobaciones) {
        this.listAprobaciones = listAprobaciones;
    }


    /**
     * A null result leaves the list untouched and shows FragmentHistorico's no-data image, unless
     * that fragment reports a local match. A non-null result, even an empty one, replaces the
     * contents and redraws every row.
     */
    public void addBusqueda(List<PojoResponseVisitantes> data){

        if (data==null){
            if (!FragmentHistorico.encontradolocal){
                FragmentHistorico.ivNoDatos.setVisibility(View.VISIBLE);
            }

        }else {

            listAprobaciones.clear();
            listAprobaciones.addAll(data);
            notifyDataSetChanged();

        }

    }



    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_aprobacionesv,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {

        final DataEstadosVisitantes dataEstados = new DataEstadosVisitantes(holder.context);
        DataTipoVehiculos dataVehiculos= new DataTipoVehiculos(holder.context);
        final GetFecha fecha = new GetFecha(holder.context);

        holder.tvCedula.setText(listAprobaciones.get(position).getNumIdentificacion());
        holder.tvNombre.setText(listAprobaciones.get(position).getNombrePersona());
        holder.tvHoraEntrada.setText(listAprobaciones.get(position).getFechaRegistro());
        holder.tvEstado.setText(" -- "+dataEstados.ObtenerNombre( listAprobaciones.get(position).getIdEstado()));
        holder.tvIcon.setText(dataEstados.ObtenerAbreviacion(listAprobaciones.get( position).getIdEstado()));
        // ObtenerColor must return a string Color.parseColor accepts, such as "#RRGGBB". Anything
        // else throws IllegalArgumentException during binding.
        holder.tvIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor( dataEstados.ObtenerColor( listAprobaciones.get(position).getIdEstado()))));
        // The URL is SERVER, then PROJECT, then "/_lib/file/img/", then the photo name, with no
        // separator added between the first two. Separators must already be in the stored values.
        // Missing preferences read as "", and a failed load shows the logo.
        Glide.with(holder.context)
                .load(obtenerValor(holder.context,"SERVER")+obtenerValor(holder.context,"PROJECT")+"/_lib/file/img/"+listAprobaciones.get(position).getFotoPersona())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .centerCrop()
                .into(holder.ivimagen);

        // Opens the same photo in a dialog. Tapping the enlarged image closes it.
        holder.ivimagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater = (LayoutInflater)holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptView = layoutInflater.inflate(R.layout.imagedialog, null);

                ImageView ivImage = promptView.findViewById(R.id.image_dialog);

                Glide.with(holder.context)
                        .load(obtenerValor(holder.context,"SERVER")+obtenerValor(holder.context,"PROJECT")+"/_lib/file/img/"+listAprobaciones.get(position).getFotoPersona())
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .centerCrop()
                        .into(ivImage);

                alert = new AlertDialog.Builder(holder.context);
                alert.setView(promptView);
                final AlertDialog dialogfoto = alert.create();
                dialogfoto.show();

                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogfoto.dismiss();
                    }
                });
            }
        });

        // The listeners capture the position from bind time. notifyDataSetChanged in addBusqueda
        // and setFilter rebinds rows, which refreshes that position.
        holder.btnInfoDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled so a second tap cannot open another dialog. Cancelar and Aceptar (once the
                // exit is sent) enable it again.
                holder.btnInfoDetalle.setEnabled(false);

                alertDialogPreLoad = new AlertDialogPreLoad(holder.context);
                alertDialogPreLoad.createAlertDialogCustomized(R.layout.content_layout_info_visitante);

                recyclerViewInfoDetalle = (RecyclerView) alertDialogPreLoad.alertLayout.findViewById(R.id.idRecyclerViewInfoVisitante);
                final LinearLayoutManager mLayoutManager = new LinearLayoutManager(holder.context);
                mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerViewInfoDetalle.setLayoutManager(mLayoutManager);

                // Elements come first, tagged 1, then vehicles, tagged 2. A null list adds
                // nothing.
                List<PojoObjects> listObject = new ArrayList<>();
               if(listAprobaciones.get(position).getListaElementos() != null){
                    for(int i = 0; i<listAprobaciones.get(position).getListaElementos().size();i++){
                        listObject.add(new PojoObjects(1,listAprobaciones.get(position).getListaElementos().get(i)));
                    }
                }
                if(listAprobaciones.get(position).getListaCehiculos() != null){
                    for(int j = 0; j<listAprobaciones.get(position).getListaCehiculos().size();j++){
                        listObject.add(new PojoObjects(2,listAprobaciones.get(position).getListaCehiculos().get(j)));
                    }
                }
                // Casting the holder's context to Activity requires the row to have been inflated
                // with an Activity context.
                AdapterVisitantes adapterVisitantes = new AdapterVisitantes(listenerHolder,listObject,((Activity) holder.context).getLayoutInflater());
                recyclerViewInfoDetalle.setAdapter(adapterVisitantes);

                // Only entries with status "1" or "3" get the zone, observation and
                // Aceptar/Cancelar controls. getIdEstado must not be null here.
                if (listAprobaciones.get(position).getIdEstado().equals("1") || listAprobaciones.get(position).getIdEstado().equals("3")) {

                    List<String> listAccesos = new ArrayList<>();
                    final DataAccesos dataAcceso = new DataAccesos(holder.context);
                    // One-element arrays let the anonymous listeners below update these values.
                    // Aceptar reads them back later.
                    final boolean[] isAcceso = {false};
                    final String[] idAcceso = {"0"};

                    final CustomSearchableSpinner dropDownView = (CustomSearchableSpinner) alertDialogPreLoad.alertLayout.findViewById(R.id.idSpinnerZona);


                    // FragmentHistorico.idAcceso of "0" means no fixed access: the user picks from
                    // every access. Otherwise the list holds the hint plus the selected access,
                    // and the spinner is locked to it.
                    if (!FragmentHistorico.idAcceso.equals("0")) {

                        dropDownView.setTitle(holder.context.getResources().getString(R.string.hintzona));
                        dropDownView.setPositiveButton("Cerrar");
                        listAccesos.add(holder.context.getResources().getString(R.string.hintzona));
                        listAccesos.addAll(dataAcceso.obtenerAccesoSeleccionado(FragmentHistorico.idAcceso));
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                holder.context, android.R.layout.simple_spinner_item, listAccesos);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        dropDownView.setAdapter(adapter);
                        dropDownView.setAdapter(adapter);
                        // Index 0 is the hint string, so index 1 is the first real access.
                        // isAcceso and idAcceso are set only by the selection listener, so this
                        // preselection counts once the spinner reports it.
                        dropDownView.setSelection(1);


                        dropDownView.setEnabled(false);


                    } else {

                        dropDownView.setTitle(holder.context.getResources().getString(R.string.hintzona));
                        dropDownView.setPositiveButton("Cerrar");
                        listAccesos.add(holder.context.getResources().getString(R.string.hintzona));
                        listAccesos.addAll(dataAcceso.obtenerAccesos());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                holder.context, android.R.layout.simple_spinner_item, listAccesos);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        dropDownView.setAdapter(adapter);

                    }





                    final EditText etObservacion =(EditText) alertDialogPreLoad.alertLayout.findViewById(R.id.idEditTextObservaciones);

                    Button btnAceptar = (Button) alertDialogPreLoad.alertLayout.findViewById(R.id.idBtnAceptar);
                    Button btnCancelar = (Button) alertDialogPreLoad.alertLayout.findViewById(R.id.idBtnCancelar);

                    btnCancelar.setVisibility(View.VISIBLE);

                    dropDownView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            // Clears the spinner class's static open-dialog flag on every pick.
                            // Picking index 0, the hint, keeps any zone chosen earlier.
                            CustomSearchableSpinner.isSpinnerDialogOpen = false;
                            if (i != 0) {
                                isAcceso[0] = true;
                                // Maps the displayed access name back to its id. If the lookup
                                // yields "0", Aceptar still refuses.
                                idAcceso[0] = dataAcceso.getIdAcceso(dropDownView.getSelectedItem().toString());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    btnAceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Both a real pick and a non-"0" id are needed. Otherwise the dialog
                            // stays open and a toast asks for the zone.
                            if (isAcceso[0] && !idAcceso[0].equals("0")){

                                alertDialogPreLoad.dismissDialog();
                                holder.btnInfoDetalle.setEnabled(true);

                                // Builds one object per vehicle, for example {"idVehiculo":…,
                                // "checkSalida":1}. The cast assumes each vehicle list item is a
                                // PojoVehiculo. If a put fails, the error is printed and the
                                // partly filled object is still appended.
                                JSONArray arrayVehiculo = new JSONArray();
                                if(listAprobaciones.get(position).getListaCehiculos() != null){
                                    for (int i = 0; i < listAprobaciones.get(position).getListaCehiculos().size(); i++) {
                                        JSONObject objvehiculo = new JSONObject();
                                        try {
                                            objvehiculo.put("idVehiculo", ((PojoVehiculo) listAprobaciones.get(position).getListaCehiculos().get(i)).getIdVehiculo());
                                            objvehiculo.put("checkSalida", ((PojoVehiculo) listAprobaciones.get(position).getListaCehiculos().get(i)).booleanToInt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        arrayVehiculo.put(objvehiculo);
                                    }
                                }
                                // Same shape for elements, keyed "idElemento". Each item must be a
                                // PojoElementos.
                                JSONArray arrayElemento = new JSONArray();
                                if(listAprobaciones.get(position).getListaElementos() != null){
                                    for (int i = 0; i < listAprobaciones.get(position).getListaElementos().size(); i++) {
                                        JSONObject objelemento = new JSONObject();
                                        try {
                                            objelemento.put("idElemento", ((PojoElementos) listAprobaciones.get(position).getListaElementos().get(i)).getIdElemento());
                                            objelemento.put("checkSalida", ((PojoElementos) listAprobaciones.get(position).getListaElementos().get(i)).booleanToInt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        arrayElemento.put(objelemento);
                                    }
                                }

                                // The exit time is the device's current date from GetFecha. The
                                // zone id and both JSON arrays go with the observation text. The
                                // dialog was already closed and the button re-enabled before this
                                // call.
                                FragmentHistorico.enviarSalida(listAprobaciones.get( position).getIdEntrada(), fecha.getFechaActual(), etObservacion.getText().toString(), idAcceso[0], arrayVehiculo, arrayElemento);


                            }else {

                                Toast.makeText(holder.context,"Debe seleccionar Zona",Toast.LENGTH_LONG).show();


                            }
                                }
                    });

                    // Only dismisses and re-enables the row button; nothing is sent.
                    btnCancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.btnInfoDetalle.setEnabled(true);
                            alertDialogPreLoad.dismissDialog();
                        }
                    });


                }
                alertDialogPreLoad.showDialog();
            }
        });
    }


    /**
     * Reads a value by key from the private "ConfigServer" preferences and returns "" when the key
     * is absent.
     */
    public static String obtenerValor(Context context,String titulo)
    {
        SharedPreferences miShared=context.getSharedPreferences("ConfigServer",Context.MODE_PRIVATE);
        String promedio=miShared.getString(titulo,"");
        return promedio;
    }

    @Override
    public int getItemCount() {
        return listAprobaciones.size();
    }

    /**
     * Caches a row's views and its context, which is used for Glide, dialogs and data helpers. The
     * constructor hides the plate, brand, vehicle type and photo views for every row.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{

        private CardView mainLayout;
        ImageView ivimagen;
        TextView tvNombre;
        TextView tvCedula;
        TextView tvHoraEntrada;
        TextView tvPlaca;
        TextView tvMarca;
        TextView tvTipoVehiculo;
        TextView tvEstado;
        TextView tvIcon;
        Button btnInfoDetalle;
        Context context;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ivimagen= (ImageView) itemView.findViewById(R.id.fotopersona);
            tvNombre=(TextView) itemView.findViewById(R.id.txtViewNombres);
            tvCedula=(TextView) itemView.findViewById(R.id.txtViewCedula);
            tvHoraEntrada=(TextView) itemView.findViewById(R.id.txtViewHora);
            tvPlaca=(TextView) itemView.findViewById(R.id.txtViewPlaca);
            tvMarca=(TextView) itemView.findViewById(R.id.txtViewMarca);
            tvTipoVehiculo=(TextView) itemView.findViewById(R.id.txtViewTipoVehiculo);
            mainLayout= itemView.findViewById(R.id.cardAprobaciones);
            tvEstado= itemView.findViewById(R.id.txtViewEstado);
            tvIcon = itemView.findViewById(R.id.txtViewEstadoIcono);
            tvPlaca.setVisibility(View.GONE);
            tvMarca.setVisibility(View.GONE);
            ivimagen.setVisibility(View.GONE);
            tvTipoVehiculo.setVisibility(View.GONE);
            btnInfoDetalle = itemView.findViewById(R.id.idBtnInfoDetalle);

            context = itemView.getContext();

        }

    }

    /**
     * Replaces the list with a fresh copy, so later changes no longer reach the list given to the
     * constructor. The argument must not be null, or addAll throws NullPointerException.
     */
    public void setFilter(List<PojoResponseVisitantes> listaAprobaciones) {
        listAprobaciones = new ArrayList<>();
        listAprobaciones.addAll(listaAprobaciones);
        notifyDataSetChanged();
    }

    /**
     * Joins every entry's id with commas and drops the trailing comma. For example, ids 5 and 9
     * give "5,9," and then "5,9". An empty list returns "".
     */
    public String ObtenerIDs(){
        String ids = "";

        if (!listAprobaciones.isEmpty()){
            for (int i = 0 ; i<listAprobaciones.size();i++){
                ids+= listAprobaciones.get(i).getIdEntrada()+",";
            }

            ids=ids.substring(0,ids.length()-1);
        }


        return ids;
    }
}
