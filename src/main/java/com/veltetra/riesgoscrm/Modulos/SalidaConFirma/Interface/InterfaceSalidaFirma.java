/*
 * Defines the contract for a view–presenter–model screen that checks a person by device
 * identifier, ID number, date and action, records the exit with a signature, and uploads photos.
 * Requests flow from presenter to model. Results come back from the model through the presenter's
 * response methods, which match the view's three callbacks by name and parameters so the presenter
 * can relay each one. A separate single-method callback reports an item position.
 */
package com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Interface;

import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;

import java.util.List;

import org.json.JSONArray;

public interface InterfaceSalidaFirma {
    interface View{
        void responseGetValidarEntradaPerasona(ResponseLocal responseLocal);
        void responsepostDataRegistroEntrada(boolean error ,String mensaje);
        void responseFotoRegistroEntrada(String mensaje);
    }
    interface Presenter{
        void getValidarEntradaPersona(String imei,String cedula,String fecha,String accion);
        void responseGetValidarEntradaPerasona(ResponseLocal responseLocal);
        /**
         * Takes the same twelve parameters in the same order as the Model method, so a call can be
         * passed straight through.
         */
        void postDataRegistroEntrada(String idAcceso, String cedula, String nombrePersona, boolean isPersona, JSONArray elementos,
                                     String imeiDevice, String accion, String app, String fecha, String foto, String idTipoPersona, String firma);
        void responsepostDataRegistroEntrada(boolean error ,String mensaje);
        void postFotoRegistroEntrada(List<Uri> listFotos);
        void responseFotoRegistroEntrada(String mensaje);
    }
    interface Model{
        void getValidarEntradaPersona(String imei,String cedula,String fecha,String accion);
        void postDataRegistroEntrada(String idAcceso, String cedula, String nombrePersona, boolean isPersona, JSONArray elementos,
                                     String imeiDevice, String accion, String app, String fecha, String foto, String idTipoPersona, String firma);
        void postFotoRegistroEntrada(List<Uri> listFotos);
    }
    /**
     * Stands apart from the three roles and carries only an int position.
     */
    interface RemoveItemElemento{
        void onRemoveItemElemento(int position);
    }
}
