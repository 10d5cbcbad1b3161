/*
 * Defines the contract for reporting a novedad during an accompaniment, with its location, text
 * and photo list, plus a separate photo upload. The presenter holds both the request methods and
 * the response methods, the model mirrors the request methods, and results pass from model to
 * presenter to NoevedadView.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONArray;

public interface NovedadInterface {

    //interfaces de la vista Novedades
    interface NoevedadView {
        void responsePostDataNovedad(boolean stateError, String resultado, String idNovedad);
        void responsePostDataFotoNovedades(String resultado);
    }

    //interfaces del presentador Novedades
    interface NovedadaPresenter {
        void responsePostDataNovedad(boolean stateError, String resultado, String idNovedad);
        void responsePostDataFotosViewNovedades(String resultado);
        void postDataFotos(List<Uri> fileUri,String urlServicio, String imei, String transaccion);
        /**
         * idAcom is an int here, while the delete contract identifies an accompaniment by the
         * string fechaInicioAcom.
         */
        void postDataNovedad(int idAcom, String fecha, String latitud, String longitud, JSONArray listFotosNovedad, String textNovedad, String imei, String accion, String app);
    }

    //interfaces del modelo Novedades
    interface NovedadModel {

        void postDataNovedad(int idAcom, String fecha, String latitud, String longitud, JSONArray listFotosNovedad, String textNovedad, String imei, String accion, String app);

        void postDataFotos(List<Uri> fileUri,String urlServicio, String imei, String transaccion);
    }

}
