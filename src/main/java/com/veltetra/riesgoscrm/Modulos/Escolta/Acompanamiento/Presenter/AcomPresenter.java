/*
 * Mediates the accompaniment screen. The view calls postDataAcom or postDataFotos, and the
 * presenter hands them to an AcomModel it builds itself. The model answers through responsePost or
 * responsePostDataFotosView, which the presenter relays to the view's own methods. Every method
 * first checks the view reference, so with a null view both requests and replies are dropped
 * without notice.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.AcompanamientoInterface;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Model.AcomModel;

import java.util.List;

import org.json.JSONArray;

public class AcomPresenter implements AcompanamientoInterface.AcomPresenter {

    private AcompanamientoInterface.AcomView acomView;
    private AcompanamientoInterface.AcomModel acomModel;

    public AcomPresenter(AcompanamientoInterface.AcomView acomView, Context context) {
        this.acomView = acomView;
        // The model is given this presenter as its callback target, and the Context is handed to
        // it unchanged.
        acomModel = new AcomModel(this, context);
    }

    @Override
    public void postDataAcom(int idUsuario, int idServicio, int idPuesto, String fecha,
                             JSONArray elementoseguridadpersonal, String responsablerecepcion, String responsableentrega, JSONArray listaChecklist, String tipoempaqueentra, String tipoempaquesale, String entradaOP, String entradaDS, String salidaOP, String salidaDS, String serviciosFijos) {
        // The view field is set only in the constructor, so this guard differs from a plain call
        // only when a null view was given.
        if (acomView != null) {
            acomModel.postDataAcom(idUsuario, idServicio, idPuesto, fecha, elementoseguridadpersonal, responsablerecepcion, responsableentrega, listaChecklist, tipoempaqueentra, tipoempaquesale, entradaOP, entradaDS, salidaOP, salidaDS, serviciosFijos);
        }
    }

    @Override
    public void responsePost(boolean error, String msg, String servicioIniciado) {
        if (acomView != null) {
            acomView.responsePost(error, msg, servicioIniciado);
        }
    }


    @Override
    public void responsePostDataFotosView(String msg) {
        if (acomView != null) {
            acomView.responsePostDataFoto(msg);
        }
    }

    @Override
    public void postDataFotos(List<Uri> uriList, String idusuario, String idServicio, String idPuesto) {
        if (acomView != null) {
            acomModel.postDataFotos(uriList, idusuario, idServicio, idPuesto);
        }
    }
}
