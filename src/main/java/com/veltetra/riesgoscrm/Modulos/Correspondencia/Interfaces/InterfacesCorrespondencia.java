/*
 * Declares the contracts of the correspondence module as nested interfaces of one outer interface.
 * A view starts a request through the presenter, and the presenter passes it to the model. The
 * model then reports back through the presenter's response methods, which hand each result to the
 * receiving view or the delivery view. The receive flow answers with only an error flag and a
 * message. The delivery flow also returns a ResponseLocal for the pending-items query and a URL
 * for the uploaded signature files.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Interfaces;

import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;

import java.util.List;

import org.json.JSONArray;

public interface InterfacesCorrespondencia {
    interface InterfaceRemoveItemCorrespondencia {
        /**
         * Takes only the index of the entry; each implementer decides what removing it means for
         * its own list.
         */
        void RemoveItemCorrespondencia(int position);
    }

    interface InterfacesCorrespondenciaViewRecibe {
        void responseCorrespondencia(boolean error, String mensaje);
    }

    interface InterfacesCorrespondenciaViewEntrega {
        void responseGetDataCorresponciasEntregar(ResponseLocal responseLocal);

        void responseDataCorrespondenciasEntrega(boolean error, String mensaje);

        void responseDataFirmaCorrespondencia(String urlFirma);
    }

    interface InterfacesCorrespondenciaPresenter {
        /**
         * Latitud and Longitud are capitalized here but hold the same values, in the same order,
         * as the model's latitud and longitud.
         */
        void postDataCorrespondenciaRecive(String idDestinatario, String entregarA, String entregadoPor, JSONArray listaCorrespondencias, String Latitud, String Longitud, String imei, String accion, String app, String fecha);

        void responseCorrespondencia(boolean error, String mensaje);

        void getDataCorrespondenciasXEntregar(String imei, String fecha, String idUsuario, String idEdificio);

        void responseGetDataCorresponciasEntregar(ResponseLocal responseLocal);

        void postDataCorrespondenciaEntrega(String idDestinatario, JSONArray listEntrega, String entregadoA, String firma, String latitud, String longitud, String imei, String accion, String app, String fecha);

        void responseDataCorrespondenciasEntrega(boolean error, String mensaje);

        /**
         * Each Uri is a file to upload; the outcome comes back through
         * responseDataFirmaCorrespondencia rather than a return value.
         */
        void postDataFotos(List<Uri> mArrayUri, String firmaPersona, String idDestinatario, String imei);

        void responseDataFirmaCorrespondencia(String urlFirma);


    }

    interface InterfacesCorrespondenciaModel {
        void postDataCorrespondenciaRecive(String idDestinatario, String entregarA, String entregadoPor, JSONArray listaCorrespondencias, String latitud, String longitud, String imei, String accion, String app, String fecha);

        void getDataCorrespondenciasXEntregar(String imei, String fecha, String idUsuario, String idEdificio);

        void postDataCorrespondenciaEntrega(String idDestinatario, JSONArray listEntrega, String entregadoA, String firma, String latitud, String longitud, String imei, String accion, String app, String fecha);

        void postDataFotos(List<Uri> mArrayUri, String firmaPersona, String idDestinatario, String imei);

    }

}
