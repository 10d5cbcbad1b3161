/*
 * Presenter for the visitor-exit flow. It builds a ModelRegistroSalida with itself and the
 * context, forwards the fetch and post requests to that model, and relays each response straight
 * to the view. No method checks the view for null, so the view must be non-null at construction.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Presenter;

import android.content.Context;

import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface.InterfaceSalidaVisitante;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Model.ModelRegistroSalida;

import org.json.JSONArray;

public class PresenterRegistroSalida implements InterfaceSalidaVisitante.InterfacesVisitantesPresenter {
    private InterfaceSalidaVisitante.InterfacesVisitantesViewSalida view;
    private InterfaceSalidaVisitante.InterfacesVisitantesModel model;

    public PresenterRegistroSalida(InterfaceSalidaVisitante.InterfacesVisitantesViewSalida interfacesVisitantesView, Context ctx) {
        this.view = interfacesVisitantesView;
        model = new ModelRegistroSalida(this, ctx);
    }

    /**
     * With a null view, this relay and the other three would throw a NullPointerException when
     * they run.
     */
    @Override
    public void responseGetDataVisitantes(ResponseLocal data) {
        view.responseGetDataVisitantes(data);
    }

    @Override
    public void responseGetDataVisitanteCedula(ResponseLocal data) {
        view.responseGetDataVisitanteCedula(data);
    }

    @Override
    public void actualizarListado(Response data) {
        view.actualizarListado(data);
    }

    @Override
    public void responsePostDataSalida(boolean success, String data) {
        view.responsePostDataSalida(success, data);
    }

    @Override
    public void getDataVisitantes(String idAcceso, String idSeguridad, String id_sesion, String url) {
        model.getDataVisitantes(idAcceso, idSeguridad, id_sesion, url);
    }

    /**
     * Passes all nine values, including the URL and image path, to the model untouched and in the
     * same order.
     */
    @Override
    public void postDataSalida(String idPersona, String idAcceso, String idSesion, JSONArray data, String idSeguridad, String url, String nombrePersona
            , String idACCSS, String rutaImagen) {
        model.postDataSalida(idPersona, idAcceso, idSesion, data, idSeguridad, url, nombrePersona, idACCSS, rutaImagen);

    }
}
