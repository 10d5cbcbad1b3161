/*
 * Binds one parking-visitor record into a card row of a RecyclerView and turns taps on the row
 * into dialogs. setItem fills the text views from the record, tints the status badge from
 * DataEstadosParqueadero, and loads the person's photo with Glide from a URL built out of stored
 * server settings. Tapping the photo opens it enlarged in a dialog. Tapping the card opens a
 * confirmation dialog, and an accepted action goes to the ListenerHolder given by the adapter,
 * with the entry id, the current date and the access zone read from shared preferences.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltetra.riesgoscrm.App.Data.DataEstadosParqueadero;
import com.veltetra.riesgoscrm.App.Data.DataTipoVehiculosParqueadero;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoVisitantesParqueadero;
import com.veltetra.riesgoscrm.R;

/**
 * Views are looked up once in the constructor. setItem must run on every bind, because it also
 * replaces the click listeners with ones tied to the current record.
 */
public class ViewHolderAprobacionesParqueadero extends RecyclerView.ViewHolder{

    TextView tvNombre, tvCedula, tvHoraEntrada, tvPlaca, tvMarca, tvTipoVehiculo, tvEstado, tvIcon;
    ImageView ivimagen;
    CardView mainLayout;
    private Context context;
    /**
     * Receives every confirmed action from both card dialogs. The same instance serves all binds
     * of this holder.
     */
    ListenerHolder listener;
    AlertDialog.Builder alert;
    AlertDialog dialog1;
    GetFecha fecha;
    BoxLoaderView mLoader;
    DataEstadosParqueadero dataEstados;
    DataTipoVehiculosParqueadero dataTipoVehiculo;
    SharedPreferencesManejo sharedPreferencesManejo;

    public ViewHolderAprobacionesParqueadero(View itemView, ListenerHolder listener) {
        super(itemView);
        context = itemView.getContext();

        ivimagen = (ImageView) itemView.findViewById(R.id.fotopersona);
        this.tvNombre = (TextView) itemView.findViewById(R.id.txtViewNombres);
        this.tvCedula = (TextView) itemView.findViewById(R.id.txtViewCedula);
        this.tvHoraEntrada = (TextView) itemView.findViewById(R.id.txtViewHora);
        this.tvPlaca = (TextView) itemView.findViewById(R.id.txtViewPlaca);
        this.tvMarca = (TextView) itemView.findViewById(R.id.txtViewMarca);
        this.tvTipoVehiculo = (TextView) itemView.findViewById(R.id.txtViewTipoVehiculo);
        this.mainLayout = (CardView) itemView.findViewById(R.id.cardAprobaciones);
        this.tvEstado = (TextView) itemView.findViewById(R.id.txtViewEstado);
        this.tvIcon = (TextView) itemView.findViewById(R.id.txtViewEstadoIcono);
        this.listener = listener;
    }

    /**
     * Recreates the helper objects on each bind, then overwrites every text, image and listener so
     * that nothing from a previously shown record stays on a recycled row.
     */
    public void setItem(final PojoVisitantesParqueadero item, final int position) {

        dataEstados = new DataEstadosParqueadero(context);
        dataTipoVehiculo = new DataTipoVehiculosParqueadero(context);
        sharedPreferencesManejo = new SharedPreferencesManejo(context);
        fecha = new GetFecha(context);

        // Read once per bind and captured by both dialogs. A zone chosen after this row was bound
        // is only seen after the row is bound again. Null, "0" and "" all count as no zone.
        final String idAcceso = sharedPreferencesManejo.obtenerValor("idAcceso", "PARQUEADERO");

        tvCedula.setText(item.getNumIdentificacion());
        tvNombre.setText(item.getNombrePersona());
        tvPlaca.setText(item.getPlaca());
        tvMarca.setText(item.getMarca());
        tvHoraEntrada.setText(item.getFecharegistro());
        tvTipoVehiculo.setText(item.getNombreTipoVehiculo());
        // Name, abbreviation and color are all looked up by the status id turned into a string;
        // for example, id 5 is looked up as "5".
        tvEstado.setText(" -- " + dataEstados.ObtenerNombre(String.valueOf(item.getEstadoid())));
        tvIcon.setText(dataEstados.ObtenerAbreviacion(String.valueOf(item.getEstadoid())));

        // Background tint lists need API 21. On older devices the badge keeps the background from
        // its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color.parseColor throws IllegalArgumentException if the stored color string is not a
            // recognized color, so every status needs a valid color entry.
            tvIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(dataEstados.ObtenerColor(String.valueOf(item.getEstadoid())))));
        }

        // The URL is the SERVER value, then the PROJECT value, then "/_lib/file/img/", then the
        // photo file name. The logo shows while loading and when the load fails.
        Glide.with(context)
                .load(sharedPreferencesManejo.obtenerValor("SERVER", "ConfigServer") + sharedPreferencesManejo.obtenerValor("PROJECT", "ConfigServer")
                        + "/_lib/file/img/" + item.getFotoPersona())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .centerCrop()
                .into(ivimagen);

        // Loads the same URL again into the dialog's larger image view. Tapping the enlarged image
        // closes the dialog.
        ivimagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflamos la vista con el layout del AlertDialog
                View mensajeFoto = inflater.inflate(R.layout.imagedialog, null);

                ImageView ivFoto =  (ImageView) mensajeFoto.findViewById(R.id.image_dialog);

                Glide.with(context)
                        .load(sharedPreferencesManejo.obtenerValor("SERVER", "ConfigServer") + sharedPreferencesManejo.obtenerValor("PROJECT","ConfigServer")
                                + "/_lib/file/img/" + item.getFotoPersona())
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .centerCrop()
                        .into(ivFoto);

                alert = new AlertDialog.Builder(context);
                alert.setView(mensajeFoto);
                // Kept final so the inner click listener can dismiss this exact dialog.
                final AlertDialog dialogfoto = alert.create();
                dialogfoto.show();

                ivFoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogfoto.dismiss();
                    }
                });
            }
        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 5 or 6 gets a custom exit dialog with an observations field. Accepting it
                // sends status "7".
                if (item.getEstadoid() == 5 || item.getEstadoid() == 6) {

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflamos la vista con el layout del AlertDialog
                    View mensajecomentario = inflater.inflate(R.layout.mensaje_validacion_salida_parqueradero, null);
                    TextView tvtitulo = (TextView) mensajecomentario.findViewById(R.id.titulo);
                    TextView tvcontenido = (TextView) mensajecomentario.findViewById(R.id.contenido);
                    final EditText etObservaciones = (EditText) mensajecomentario.findViewById(R.id.idEditTextObservaciones);
                    final Button botonAceptar = (Button) mensajecomentario.findViewById(R.id.aceptar);
                    final Button botonCancelar = (Button) mensajecomentario.findViewById(R.id.cancelar);
                    botonCancelar.setVisibility(View.VISIBLE);

                    tvtitulo.setText("SALIDA");
                    tvcontenido.setText("Se realizará salida a cédula " + item.getNumIdentificacion() + " que corresponde a " + item.getNombrePersona() + ".");

                    alert = new AlertDialog.Builder(context);
                    alert.setView(mensajecomentario);
                    // The Accept and Cancel listeners close this local dialog instance.
                    final AlertDialog dialog1 = alert.create();
                    dialog1.show();

                    botonAceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The zone check runs before dismiss. With no zone, the toast shows
                            // and the dialog stays open, so the user can cancel or try again.
                            if (idAcceso == null || idAcceso.equals("0") || idAcceso.equals("")){
                                Toast.makeText(context, "Debe seleccionar Zona", Toast.LENGTH_LONG).show();
                            } else {
                                dialog1.dismiss();
                                // Sends the entry id as a string, the current date from GetFecha,
                                // the typed observations (which may be empty), the zone and status
                                // "7".
                                listener.enviarSalida(String.valueOf(item.getIdEntrada()), fecha.getFechaActual(), etObservaciones.getText().toString(), idAcceso, "7");
                            }
                        }
                    });

                    botonCancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                } else if (item.getEstadoid() == 3 || item.getEstadoid() == 4) {
                    // Status 3 or 4 gets a standard yes/no dialog with no observations. Yes sends
                    // status "5" with empty observations through the same listener method. Any
                    // other status ignores the tap.
                    AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
                    dialogo1.setTitle("Esta seguro de realizar Ingreso?");
                    dialogo1.setMessage("Se realizará ingreso a cédula " + item.getNumIdentificacion() + " que corresponde a " + item.getNombrePersona() + ".");
                    // A null listener means No just closes the dialog.
                    dialogo1.setNegativeButton(android.R.string.no, null);
                    dialogo1.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // AlertDialog's built-in positive button closes the dialog after this
                            // handler returns. So when the zone is missing, the toast shows and
                            // the dialog still closes, and the card must be tapped again.
                            if (idAcceso == null || idAcceso.equals("0") || idAcceso.equals("")){
                                Toast.makeText(context, "Debe seleccionar Zona", Toast.LENGTH_LONG).show();
                            } else {
                                dialogInterface.dismiss();
                                listener.enviarSalida(String.valueOf(item.getIdEntrada()), fecha.getFechaActual(), "", idAcceso, "5");
                            }
                        }
                    });
                    dialogo1.show();
                }
            }
        });
    }

    /**
     * The owner implements this to receive both kinds of confirmation, told apart only by the
     * estado argument, "7" or "5".
     */
    public interface ListenerHolder {
        public void enviarSalida(String idEntrada, String fecha, String observaciones, String idAcceso,  String estado);
    }
}
