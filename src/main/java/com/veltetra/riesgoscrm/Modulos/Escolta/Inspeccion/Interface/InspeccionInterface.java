/*
 * Contract for the inspection flow in three roles: the view receives results, the presenter
 * accepts requests and receives model replies, and the model performs the post and the photo
 * upload. A presenter implementation passes requests to its model. It relays responsePost and
 * responsePostDataFotosView to the view's responsePost and responsePostDataFoto.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONArray;

public interface InspeccionInterface {
    interface InnspeccionPresenter{
        void postDataInspeccion(int idUsuario, int idServicio, int idPuesto, String fecha, JSONArray elementoseguridadpersonal, String observacionesInspeccion, JSONArray checkInspeccion, JSONArray checkInspeccionVehicular, String tipoempaqueentra, String tipoempaquesale, String entradaOP, String entradaDS, String salidaOP, String salidaDS);
        void responsePost(boolean error, String msg, String servicioIniciado);
        /**
         * Unlike the accompaniment presenters, this photo upload takes only a user id and a
         * service id, with no idPuesto.
         */
        void postDataFotos(List<Uri> uriList, String idusuario, String idServicio);
        void responsePostDataFotosView(String msg);
    }

    interface InspeccionView{
        void responsePost(boolean error, String msg, String servicioIniciado);
        void responsePostDataFoto(String msg);
    }

    interface InspeccionModel{
        void postDataInspeccion(int idUsuario, int idServicio, int idPuesto, String fecha, JSONArray elementoseguridadpersonal, String observacionesInspeccion, JSONArray listaFotosEntorno, JSONArray listaFotosVehicular,  String tipoempaqueentra, String tipoempaquesale, String entradaOP, String entradaDS, String salidaOP, String salidaDS);
        void postDataFotos(List<Uri> uriList, String idusuario, String idServicio);
    }
}
