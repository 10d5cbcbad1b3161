/*
 * Connects the novedad view to a NovedadModel. postDataNovedad and postDataFotos go to the model,
 * and the model's results come back through responsePostDataNovedad and
 * responsePostDataFotosViewNovedades to the view. Every path checks the view first, so a null view
 * stops both requests and replies.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.NovedadInterface;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Model.NovedadModel;

import java.util.List;

import org.json.JSONArray;

public class NovedadPresenter implements NovedadInterface.NovedadaPresenter {
    private NovedadInterface.NoevedadView noevedadView;
    private NovedadInterface.NovedadModel novedadModel;

    public NovedadPresenter(NovedadInterface.NoevedadView noevedadView, Context context) {
        this.noevedadView = noevedadView;
        // The model keeps this presenter as its callback, and the Context is handed over
        // unchanged.
        novedadModel = new NovedadModel(this, context);
    }

    @Override
    public void responsePostDataNovedad(boolean error, String msg, String servicioActivo) {
        if (noevedadView != null) {
            noevedadView.responsePostDataNovedad(error, msg, servicioActivo);
        }
    }

    @Override
    public void postDataNovedad(int idUsuario, String idServicio, String idpuesto, String fecha, JSONArray jsonArrayTipoNov,
                                String justificaciionnov, String De, String Para, String modo) {
        if (noevedadView != null) {
            novedadModel.postDataNovedad(idUsuario, idServicio, idpuesto, fecha, jsonArrayTipoNov, justificaciionnov, De, Para, modo);
        }

    }

    @Override
    public void responsePostDataFotosViewNovedades(String msg) {
        if (noevedadView != null) {
            noevedadView.responsePostDataFotoNovedades(msg);
        }
    }

    @Override
    public void postDataFotos(List<Uri> uriList, String idusuario, String idServicio, String idPuesto) {
        if (noevedadView != null) {
            novedadModel.postDataFotos(uriList, idusuario, idServicio, idPuesto);
        }
    }
}
