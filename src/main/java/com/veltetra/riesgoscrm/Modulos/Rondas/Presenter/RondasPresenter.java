/*
 * Relays a risk round between a Rondas.View and a RondasModel in both directions. registrarRiesgo
 * and postDataFotos pass their arguments to the model unchanged and in the same order. The model
 * answers through VerRespuesta and responsePostDataFotosView, which hand the result to the view.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Modulos.Rondas.Interface.Rondas;
import com.veltetra.riesgoscrm.Modulos.Rondas.Model.RondasModel;

import java.util.List;

import org.json.JSONArray;

/**
 * Passes the risk round from the view to RondasModel and the model's results back to the view.
 */
public class RondasPresenter implements Rondas.Presenter {

    private Rondas.View view;
    private Rondas.Model model;

    public RondasPresenter(Rondas.View view, Context context) {
        this.view = view;
        // The model holds this presenter, so its results come back through the methods below.
        this.model = new RondasModel(this, context);
    }

    @Override
    public void VerRespuesta(boolean isError, String responseStatus, String data) {
        // With a null view the result is dropped; nothing is queued for later.
        if (view != null) {
            view.VerRespuesta(isError, responseStatus, data);
        }
    }

    @Override
    public void responsePostDataFotosView(String response) {
        // The presenter's responsePostDataFotosView maps to the view's responsePostDataFoto.
        if (view != null) {
            view.responsePostDataFoto(response);
        }
    }

    @Override
    public void registrarRiesgo(String gestion, int idSede, String escenario, String punto, String riesgos, String observaciones, JSONArray galeria, String latitud, String longitud, String imei, String app, String fecha, String idTipificacionEspecifica) {
        // No argument is checked here, so the caller must validate them first.
        model.registrarRiesgo(gestion, idSede, escenario, punto, riesgos, observaciones, galeria, latitud, longitud, imei, app, fecha, idTipificacionEspecifica);
    }

    @Override
    public void postDataFotos(List<Uri> fileUri, String app, String idRegistro, String IdForm) {
        model.postDataFotos(fileUri, app, idRegistro, IdForm);
    }
}
