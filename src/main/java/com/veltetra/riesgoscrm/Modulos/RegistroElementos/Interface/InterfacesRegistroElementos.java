/*
 * MVP contracts for registering a person's entry with elements and photos. The model and the
 * presenter share three requests: validating a person by cedula, uploading a list of photo Uris,
 * and posting the entry data. The presenter's three response methods match
 * InterfacesRegistroElementosView, which receives the validation result, the post outcome and the
 * photo upload message. A separate view contract declares the parallel exit callbacks, and
 * RemoveItemElemento reports a list position to remove.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface;

import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;

import java.util.List;

import org.json.JSONArray;

public interface InterfacesRegistroElementos {
    interface InterfacesRegistroElementosModel {
       void getValidarEntradaPersona(String cedula,String imei,String false0,String peticion);
       void postFotoRegistroEntrada(List<Uri> listFotos);
       /**
        * tieneEl is passed alongside listElementos, which carries the elements as a JSON array
        * together with the access and authorization fields.
        */
       void postDataRegistroEntrada(String cedula,String tipoentrada,String observacion,boolean tieneEl,JSONArray listElementos,
           String imei,String reports,String test,String idAcceso,String frAutorizacion,String frcambio);
    }

    interface InterfacesRegistroElementosPresenter {
        void getValidarEntradaPersona(String cedula,String imei,String false0,String peticion);
        void postFotoRegistroEntrada(List<Uri> listFotos);
        void postDataRegistroEntrada(String cedula,String tipoentrada,String observacion,boolean tieneEl,JSONArray listElementos,
                                    String imei,String reports,String test,String idAcceso,String frAutorizacion,String frcambio);

        void responseGetValidarEntradaPerasona(ResponseLocal responseLocal);
        void responsepostDataRegistroEntrada(boolean error, String mgs);
        void responseFotoRegistroEntrada(String mgs);

    }
    interface InterfacesRegistroElementosView {

        void responseGetValidarEntradaPerasona(ResponseLocal responseLocal);
        void responsepostDataRegistroEntrada(boolean error, String mgs);
        void responseFotoRegistroEntrada(String mgs);
    }
    /**
     * Declares the exit-side counterparts of the three entry view callbacks, with isExitoso in
     * place of the entry flag named error.
     */
    interface InterfacesRegistroSalidaElementosView {
        void responseGetValidarSalidaPerasona(ResponseLocal responseLocal);
        void responsepostDataRegistroSalida(boolean isExitoso, String mgs);
        void responseFotoRegistroSalida(String mgs);
    }




    interface RemoveItemElemento
    {
        /**
         * Receives the adapter position of the element to remove.
         */
        void onRemoveItemElemento(int position);
    }

}
