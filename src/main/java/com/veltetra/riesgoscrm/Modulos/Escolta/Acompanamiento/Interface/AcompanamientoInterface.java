/*
 * Defines the contract for starting an accompaniment and uploading its photos. The presenter
 * exposes the request methods postDataAcom and postDataFotos, which the model mirrors, and also
 * the response methods the model calls back, so results pass from model to presenter and on to
 * AcomView.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONArray;

public interface AcompanamientoInterface {

    //interfaces de la vista Acompañamiento
    interface AcomPresenter {
        /**
         * AcomModel calls this with false, the server mensaje and idAcomp on OK, and with true
         * plus an offline visit id after an HTTP error or a network failure.
         */
        void responsePost(boolean stateError, String resultado, String id);
        void responsePostDataFotosView(String resultado);
        void postDataFotos(List<Uri> fileUri,String urlServicio, String imei, String transaccion);
        void postDataAcom(int idUserApp, int idCliente, int idTipoAcom, String nombreFuncionario, JSONArray listaEmpaque, String textNovedad, String textObservacion, JSONArray listFotosObs,
                          String latitud, String longitud,String horaInicio, String imei, String accion,String app,String fecha);
    }

    //interfaces de la vista Acompañamiento
    interface AcomView {
        void responsePost(boolean stateError, String resultado , String idAcomp);
        void responsePostDataFoto(String resultado);
    }

    //interface del modelo Acompañamiento
    interface AcomModel {
        void postDataAcom(int idUserApp, int idCliente, int idTipoAcom, String nombreFuncionario, JSONArray listaEmpaque, String textNovedad, String textObservacion, JSONArray listFotosObs,
                          String latitud, String longitud,String horaInicio, String imei, String accion,String app,String fecha);
        void postDataFotos(List<Uri> fileUri,String urlServicio, String imei, String transaccion);
    }

}
