/*
 * Contract between screen, presenter and model for sending the answers of a question round. The
 * model builds the request and reports the outcome to the presenter through VerRespuesta, and the
 * presenter passes it on to the view.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONArray;

public interface InterfacesPreguntaRiesgos {
    interface View {
        void VerRespuesta(boolean isError, String responseStatus, String data);
        void responsePostDataFoto(String response);

    }

    interface Model {
        /**
         * novedad carries the answers as a JSON array; PreguntaRiesgosModel puts it under the
         * "novedad" key of the request body.
         */
        void registrarRiesgo(String punto, JSONArray novedad, String Latitud, String Longitud, String imei, String fecha);
        /**
         * In PreguntaRiesgosModel, an empty list starts no upload, but responsePostDataFotosView
         * is still called.
         */
        void postDataFotos(List<Uri> fileUri, String app, String idRegistro, String IdForm);
    }

    interface Presenter {
        void VerRespuesta(boolean isError, String responseStatus, String data);
        void responsePostDataFotosView(String response);

        void registrarRiesgo(String punto, JSONArray novedad, String Latitud, String Longitud, String imei, String fecha);
        void postDataFotos(List<Uri> fileUri, String app, String idRegistro, String IdForm);
    }
}
