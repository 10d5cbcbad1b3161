/*
 * Binds one element a visitor carries into an exit row: type name, serial, brand, a small round
 * photo and a checkbox for whether it leaves. The checkbox writes its state back into the bound
 * PojoElementoVisitante, which the exit dialog later serializes. For an element whose owner id is
 * "2" and that has a due date, the date is compared through GetFecha before the flag changes, and
 * the user is either stopped or reminded.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltetra.riesgoscrm.App.Data.DataTipoElemento;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElementoVisitante;
import com.veltetra.riesgoscrm.R;

public class ViewHolderVisitantesSalida extends RecyclerView.ViewHolder {
    /**
     * Declares no methods; the holder keeps the instance passed in but never calls it.
     */
    public interface ListenerHolder {

    }

    Context context;
    PojoElementoVisitante itemElemento;
    /**
     * Created anew on every bind and used later by the checkbox listener for date checks.
     */
    GetFecha fecha;
    private TextView textViewTipoElemento;
    private TextView textViewSerial;
    private Button btnFotos;
    private TextView textViewMarca;
    private CheckBox checkBoxSacar;
    ImageView ivFotoElemento;

    ListenerHolder listenerHolder;

    public ViewHolderVisitantesSalida(View itemView, ListenerHolder lh) {
        super(itemView);
        listenerHolder = lh;
        context = itemView.getContext();

        textViewTipoElemento = (TextView) itemView.findViewById(R.id.idTextviewTipoElemento);
        textViewSerial = (TextView) itemView.findViewById(R.id.idTextviewSerial);
        textViewMarca = (TextView) itemView.findViewById(R.id.idTextviewMarca);
        checkBoxSacar=(CheckBox) itemView.findViewById(R.id.idCheckboxSacar);
        ivFotoElemento=(ImageView)itemView.findViewById(R.id.ImageViewFotoElemento);




    }
    /**
     * Must run on each bind, since it replaces the model, the GetFecha and the checkbox listener
     * used for this row.
     */
    public void bind(final PojoElementoVisitante item ,int position) {
        itemElemento = item;
        DataTipoElemento dataElemento= new DataTipoElemento(context);
        fecha=new GetFecha(context);
        
        Log.v("Elemento",itemElemento.getTipoelemento());
        // The stored type code is turned into a display name through DataTipoElemento.
        String nameTipoElemento= dataElemento.getNameTipoElemento(itemElemento.getTipoelemento());
        textViewTipoElemento.setText(nameTipoElemento);
        textViewSerial.setText(itemElemento.getSerial());
        textViewMarca.setText(itemElemento.getMarcaElemento());
        // An exit flag of 1 checks the box; setChecked does not fire the click listener set below,
        // so binding never runs the date checks.
        checkBoxSacar.setChecked(itemElemento.isSalida() == 1);
        Log.v("URL ELEMNETO",obtenerValor(context,"SERVER").concat(obtenerValor(context,"PROJECT"))+"/_lib/file/img/"+item.getFotoelemento());

        // Same URL rule as the visitor photo, SERVER plus PROJECT plus /_lib/file/img/ plus file
        // name, resized to 50 by 50 and cropped to a circle.
        Glide.with(context)
                .load(obtenerValor(context,"SERVER").concat(obtenerValor(context,"PROJECT"))+"/_lib/file/img/"+item.getFotoelemento())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .override(50,50)
                .centerCrop()
                .dontAnimate()
                .bitmapTransform(new CircleTransform(context))
                .into(ivFotoElemento);

        Log.v("URL",obtenerValor(context,"SERVER").concat(obtenerValor(context,"PROJECT"))+"/_lib/file/img/"+item.getFotoelemento());
        // Borrowed assets (owner "2") cannot leave once expired; on the due date the user is only notified
        View.OnClickListener onClickSacar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("Propietario",item.getIdPropietario());
                System.out.println("jajahp"+ item.getFechavencimiento());
                // Elements with a null or empty due date skip the checks and take the checkbox
                // state directly.
                if(item.getFechavencimiento() != null && !item.getFechavencimiento().equals("")){
                    Log.v("FECHAS", ""+fecha.compararFecha(fecha.convertToFechaSinHora(item.getFechavencimiento())));
                   // A negative comparison result blocks the exit: on OK the box is unchecked and
                   // the flag set false; until OK is pressed the box stays checked.
                   if(item.getIdPropietario().equals("2") && fecha.compararFecha(fecha.convertToFechaSinHora(item.getFechavencimiento())) < 0){
                       new AlertDialog.Builder(context)
                               .setTitle("Sin Permiso Para retirar")
                               .setMessage("El Activo se venció el dia "+fecha.convertToFechaSinHora(item.getFechavencimiento())+".\n Remitase al area de Prestamos de activos")
                               .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int whichButton) {
                                       dialog.dismiss();
                                       checkBoxSacar.setChecked(false);
                                       itemElemento.setSalida(false);
                                   }})
                               .show();
                   }else if(item.getIdPropietario().equals("2") && fecha.compararFecha(fecha.convertToFechaSinHora(item.getFechavencimiento())) == 0){
                       new AlertDialog.Builder(context)
                               .setTitle("Notificación:")
                               .setMessage("Recuerde que su activo en prestamo se vence hoy")
                               .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int whichButton) {
                                       dialog.dismiss();
                                       itemElemento.setSalida(checkBoxSacar.isChecked());
                                   }})
                               .show();
                   }else {
                       // Other owners, or a comparison result above zero, take the checkbox state
                       // at once.
                       itemElemento.setSalida(checkBoxSacar.isChecked());
                   }
                }else{

                    itemElemento.setSalida(checkBoxSacar.isChecked());
                }

            }
        };
        checkBoxSacar.setOnClickListener(onClickSacar);

    }
    /**
     * Same lookup as the adapter's: a key from the private "ConfigServer" preferences, or an empty
     * string when absent.
     */
    public static String obtenerValor(Context mContext, String key){
        SharedPreferences prefs = mContext.getSharedPreferences("ConfigServer", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

}
