/*
 * Relays a delete request for an accompaniment record from its view to a DeleteDataAcomModel
 * created in the constructor. It passes the model's outcome, an error flag and a service-state
 * string, back to the view.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Presenter;

import android.content.Context;

import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.AcompDeleteInterface;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Model.DeleteDataAcomModel;

public class DeleteDataAcomPresente implements AcompDeleteInterface.acomDeletePresenter {

    private AcompDeleteInterface.acomDeleteView acomDeleteView;
    private AcompDeleteInterface.acomDeleteModel acomDeleteModel;

    public DeleteDataAcomPresente(AcompDeleteInterface.acomDeleteView acomDeleteView, Context context) {
        this.acomDeleteView = acomDeleteView;
        // The model receives this presenter so it can call responseAcomDeleteView when done.
        acomDeleteModel = new DeleteDataAcomModel(this, context);
    }


    @Override
    public void postDataAcomDeletePresenter(String idAcompanamiento, String idServicio, String idPuesto, String fecha, String menu) {
        // As in the reply path below, a null view means the request never reaches the model.
        if (acomDeleteView != null) {
            acomDeleteModel.postDataAcomDeleteModel(idAcompanamiento, idServicio, idPuesto, fecha, menu);
        }
    }

    @Override
    public void responseAcomDeleteView(boolean error, String servicioIniciado) {
        if (acomDeleteView != null) {
            acomDeleteView.responseAcomDeleteView(error, servicioIniciado);
        }
    }
}
