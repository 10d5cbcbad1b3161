/*
 * Sits between the end-of-accompaniment view and a FinAcomModel. It forwards the closing data, the
 * photo upload and the stop-service request to the model. It relays the model's two kinds of
 * reply, responsePost and responsePostDataFotosView, to the view. Each method does nothing when
 * the view reference is null.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.FinAcomInterface;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Model.FinAcomModel;

import java.util.List;

public class FinAcomPresenter implements FinAcomInterface.FinPresenter {
    private FinAcomInterface.FinAcomView finAcomView;
    private FinAcomInterface.FinAcomModel finAcomModel;

    public FinAcomPresenter(FinAcomInterface.FinAcomView finAcomView, Context context) {
        this.finAcomView = finAcomView;
        // Passing this lets the model call back responsePost and responsePostDataFotosView.
        finAcomModel=new FinAcomModel(this,context);

    }

    @Override
    public void postDataFinAcom(int idUsuario, String idServicio, String firma, String puntualidadServicio, String descripioncortaServicio, int idpuesto, String tipoEntrada, String inicioOp, String inicioDS, String tipoSalida, String FinOP, String finDS) {
        if (finAcomView != null) {
            finAcomModel.postDataFinAcom(idUsuario, idServicio, firma, puntualidadServicio, descripioncortaServicio, idpuesto, tipoEntrada, inicioOp, inicioDS, tipoSalida, FinOP, finDS);
        }
    }

    @Override
    public void responsePost(boolean error, String msg, String servicioActivo) {
        if (finAcomView != null) {
            finAcomView.responsePost(error, msg, servicioActivo);
        }
    }

    @Override
    public void pararServicio(Activity mActivity, Context mContext) {
        if (finAcomView != null) {
            finAcomModel.pararServicio(mActivity, mContext);
        }
    }

    @Override
    public void responsePostDataFotosView(String msg) {
        if (finAcomView != null) {
            finAcomView.responsePostDataFoto(msg);
        }
    }

    @Override
    public void postDataFotos(List<Uri> uriList, String idusuario, String idServicio, String idPuesto) {
        if (finAcomView != null) {
            finAcomModel.postDataFotos(uriList, idusuario, idServicio, idPuesto);
        }
    }
}
