/*
 * Relays a person's exit-with-signature flow between a view and a ModelSalidaFirma. Each request
 * method forwards its arguments to the model, and each response method passes the model's result
 * on to the view. The constructor builds the model with this presenter as its callback, so the
 * model reports validation, registration and photo-upload results through the response methods
 * here. Every method does nothing while the stored view is null, so no request is sent and any
 * result is dropped.
 */
package com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Interface.InterfaceSalidaFirma;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Model.ModelSalidaFirma;

import java.util.List;

import org.json.JSONArray;

public class PresenterSalidaFirma implements InterfaceSalidaFirma.Presenter {

    /**
     * Set only in the constructor. Every method tests this field, so passing a null view makes the
     * whole presenter a no-op.
     */
    private InterfaceSalidaFirma.View InterfaceSalidaFirmaView;
    private InterfaceSalidaFirma.Model InterfaceSalidaFirmaModel;

    public PresenterSalidaFirma(InterfaceSalidaFirma.View view, Context context){
        this.InterfaceSalidaFirmaView = view;
        // Passing this lets the model call the response methods below once its work finishes.
        this.InterfaceSalidaFirmaModel = new ModelSalidaFirma(this, context);
    }

    @Override
    public void getValidarEntradaPersona(String idIdentificacion, String tipoIdentificacion, String idLocal, String idPunto) {
        if (InterfaceSalidaFirmaView !=null){

            // The result comes back later through responseGetValidarEntradaPerasona, not as a
            // return value.
            InterfaceSalidaFirmaModel.getValidarEntradaPersona(idIdentificacion, tipoIdentificacion, idLocal, idPunto);
        }
    }

    @Override
    public void responseGetValidarEntradaPerasona(ResponseLocal response) {
        if (InterfaceSalidaFirmaView !=null){

            InterfaceSalidaFirmaView.responseGetValidarEntradaPerasona(response);
        }
    }

    @Override
    public void postDataRegistroEntrada(String nombresApellidos,
                                        String idIdentificacion, String tipoIdentificacion,
                                        boolean isNueva, JSONArray jsonArray,
                                        String idTpoCiente, String Celular, String correo,
                                        String idLocal, String vinculoFamiliar,
                                        String Usuario, String idPunto) {
        if (InterfaceSalidaFirmaView !=null){
            // The arguments go through unchanged and in the same order. The outcome returns as a
            // status flag and message through responsepostDataRegistroEntrada.
            InterfaceSalidaFirmaModel.postDataRegistroEntrada(nombresApellidos,idIdentificacion,
                    tipoIdentificacion, isNueva, jsonArray, idTpoCiente, Celular, correo, idLocal,
                    vinculoFamiliar, Usuario, idPunto);
        }
    }

    @Override
    public void responsepostDataRegistroEntrada(boolean status, String mns) {
        if (InterfaceSalidaFirmaView !=null){
            InterfaceSalidaFirmaView.responsepostDataRegistroEntrada(status, mns);
        }
    }

    @Override
    public void postFotoRegistroEntrada(List<Uri> uriList) {
        if (InterfaceSalidaFirmaView !=null){
            // The model's reply reaches the view only as a message string through
            // responseFotoRegistroEntrada.
            InterfaceSalidaFirmaModel.postFotoRegistroEntrada(uriList);
        }
    }

    @Override
    public void responseFotoRegistroEntrada(String mns) {
        if (InterfaceSalidaFirmaView !=null){
            InterfaceSalidaFirmaView.responseFotoRegistroEntrada(mns);
        }
    }
}
