/*
 * Presenter between the entry-registration view and its model. Requests from the view (validate an
 * entry, post entry data, upload photos) go to a ModelRegistroElemento, and the response methods
 * pass results back to the view. The model is built in the constructor with this presenter and the
 * context, so the presenter is both its caller and the object it is handed. Every forward and
 * every relay is guarded by a non-null view check.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface.InterfacesRegistroElementos;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Model.ModelRegistroElemento;

import java.util.List;

import org.json.JSONArray;

public class PresenterRegistroElemento implements InterfacesRegistroElementos.InterfacesRegistroElementosPresenter {
    private InterfacesRegistroElementos.InterfacesRegistroElementosView interfacesRegistroElementosView;
    private InterfacesRegistroElementos.InterfacesRegistroElementosModel interfacesRegistroElementosModel;

    /**
     * The view is set here and never reassigned in this class. The null guards therefore only
     * matter when the presenter is built with a null view, and then each request and response is
     * silently dropped.
     */
    public PresenterRegistroElemento(InterfacesRegistroElementos.InterfacesRegistroElementosView interfacesRegistroElementosView, Context ctx) {
        this.interfacesRegistroElementosView = interfacesRegistroElementosView;
        interfacesRegistroElementosModel = new ModelRegistroElemento(this, ctx);
    }

    @Override
    public void getValidarEntradaPersona(String idActivo, String serial, String idPase, String tipoElemento) {
        if (interfacesRegistroElementosView != null) {
            interfacesRegistroElementosModel.getValidarEntradaPersona(idActivo, serial, idPase, tipoElemento);
        }
    }

    @Override
    public void responseGetValidarEntradaPerasona(ResponseLocal resp) {
        if (interfacesRegistroElementosView != null) {
            interfacesRegistroElementosView.responseGetValidarEntradaPerasona(resp);
        }
    }

    @Override
    public void postDataRegistroEntrada(String idEntrada, String idAcceso, String idPase, boolean isPersona, JSONArray data, String fecha, String idActivo, String serial, String tipoIdentificacion, String tipoElemento, String idPersona) {
        if (interfacesRegistroElementosView != null) {
            interfacesRegistroElementosModel.postDataRegistroEntrada(idEntrada, idAcceso, idPase, isPersona, data, fecha, idActivo, serial, tipoIdentificacion, tipoElemento, idPersona);
        }
    }

    @Override
    public void responsepostDataRegistroEntrada(boolean error, String url) {
        if (interfacesRegistroElementosView != null) {
            interfacesRegistroElementosView.responsepostDataRegistroEntrada(error, url);
        }
    }

    @Override
    public void postFotoRegistroEntrada(List<Uri> uriList) {
        if (interfacesRegistroElementosView != null) {
            interfacesRegistroElementosModel.postFotoRegistroEntrada(uriList);
        }
    }

    @Override
    public void responseFotoRegistroEntrada(String response) {
        if (interfacesRegistroElementosView != null) {
            interfacesRegistroElementosView.responseFotoRegistroEntrada(response);

        }
    }

}
