/*
 * Contract between screen, presenter and model for sending a single risk report and its photos. It
 * follows the same pattern as InterfacesPreguntaRiesgos, but the report is sent as many separate
 * fields instead of one answer array.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONArray;

public interface Rondas {
    interface View {
        void VerRespuesta(boolean isError, String responseStatus, String data);
        void responsePostDataFoto(String response);

    }

    interface Model {
        /**
         * RondasModel sends escenario under the key "zona" and punto under "escenario", so the
         * names in the request differ from the parameter names.
         */
        void registrarRiesgo(String gestion, int idSede, String escenario, String punto, String riesgos, String observaciones, JSONArray galeria, String latitud, String longitud, String imei, String app, String fecha, String idTipificacionEspecifica);
        void postDataFotos(List<Uri> fileUri, String app, String idRegistro, String IdForm);
    }

    interface Presenter {
        void VerRespuesta(boolean isError, String responseStatus, String data);
        void responsePostDataFotosView(String response);

        /**
         * The presenter repeats the model's methods, so calls from the view can be forwarded with
         * the same arguments.
         */
        void registrarRiesgo(String gestion, int idSede, String escenario, String punto, String riesgos, String observaciones, JSONArray galeria, String latitud, String longitud, String imei, String app, String fecha, String idTipificacionEspecifica);
        void postDataFotos(List<Uri> fileUri, String app, String idRegistro, String IdForm);
    }
}
