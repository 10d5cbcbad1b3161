/*
 * Defines the contract for closing an accompaniment: posting its end data, uploading photos and
 * stopping a running service. The presenter exposes these requests, the model mirrors them, and
 * results come back through responsePost and responsePostDataFotosView toward FinAcomView.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.List;

public interface FinAcomInterface {

    //interfaces del presentador final del acompañamiento
    interface FinPresenter {
        void responsePost(boolean stateError, String resultado, String id);
        void responsePostDataFotosView(String resultado);
        void postDataFotos(List<Uri> fileUri, String urlServicio, String imei, String transaccion);
        /**
         * Carries the end values fechaFin and horaFin together with the start-side idAcomp and
         * fechaInicioEscol, and the model method has the identical parameter list.
         */
        void postDataFinAcom(int idUserApp, String fechaFin, String latitud, String longitud, String horaFin, int idAcomp, String imei, String accion, String app,String fechaInicioEscol, String textObservacion, String nombreFuncionario);
        void pararServicio(Activity activity, Context context);
    }

    //interfaces de la vista final del acompañamiento
    interface FinAcomView {
        /**
         * Receives the same three values as FinPresenter.responsePost, with the identifier named
         * idAcomp on this side.
         */
        void responsePost(boolean stateError, String resultado , String idAcomp);
        void responsePostDataFoto(String resultado);
    }

    //interface del modelo final del acompañamiento
    interface FinAcomModel {

        void postDataFotos(List<Uri> fileUri,String urlServicio, String imei, String transaccion);
        void postDataFinAcom(int idUserApp, String fechaFin, String latitud, String longitud, String horaFin, int idAcomp, String imei, String accion, String app,String fechaInicioEscol, String textObservacion, String nombreFuncionario);
        void pararServicio(Activity activity, Context context);
    }

}
