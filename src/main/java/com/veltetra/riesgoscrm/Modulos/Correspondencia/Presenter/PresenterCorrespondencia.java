/*
 * Mediates between the correspondence screens and ModelCorrespondencia. It is built with a receive
 * view, a delivery view or both, and it creates its own model with itself as the callback target.
 * Requests flow from view to presenter to model, and results come back from model to presenter to
 * view. Every method first checks the view for its flow: receive calls need the receive view,
 * while the pending-list query, the delivery post and the photo upload need the delivery view.
 * When that view is null, the request is dropped and no model call or callback follows.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Interfaces.InterfacesCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Model.ModelCorrespondencia;

import java.util.List;

import org.json.JSONArray;

public class PresenterCorrespondencia implements InterfacesCorrespondencia.InterfacesCorrespondenciaPresenter {

    private Context context;
    private InterfacesCorrespondencia.InterfacesCorrespondenciaViewRecibe interfacesCorrespondenciaViewRecibe;
    private InterfacesCorrespondencia.InterfacesCorrespondenciaViewEntrega interfacesCorrespondenciaViewEntrega;
    private InterfacesCorrespondencia.InterfacesCorrespondenciaModel interfacesCorrespondenciaModel;

    public PresenterCorrespondencia(InterfacesCorrespondencia.InterfacesCorrespondenciaViewRecibe interfacesCorrespondenciaViewRecibe, InterfacesCorrespondencia.InterfacesCorrespondenciaViewEntrega interfacesCorrespondenciaViewEntrega, Context context) {
        this.context = context;
        this.interfacesCorrespondenciaViewRecibe = interfacesCorrespondenciaViewRecibe;
        this.interfacesCorrespondenciaViewEntrega = interfacesCorrespondenciaViewEntrega;
        // Passing this during construction works here because the model only stores the reference
        // and calls back only after a request.
        this.interfacesCorrespondenciaModel = new ModelCorrespondencia(this, context);
    }

    @Override
    public void postDataCorrespondenciaRecive(String idDestinatario, String entregarA, String entregadoPor, JSONArray listaCorrespondencias, String Latitud, String Longitud, String imei, String accion, String app, String fecha) {
        // With no receive view, the request never reaches the model, so no responseCorrespondencia
        // follows either.
        if (interfacesCorrespondenciaViewRecibe != null) {
            interfacesCorrespondenciaModel.postDataCorrespondenciaRecive(idDestinatario, entregarA, entregadoPor, listaCorrespondencias, Latitud, Longitud, imei, accion, app, fecha);

        }
    }

    @Override
    public void responseCorrespondencia(boolean error, String mensaje) {
        // The result is dropped silently if no receive view was given.
        if (interfacesCorrespondenciaViewRecibe != null) {
            interfacesCorrespondenciaViewRecibe.responseCorrespondencia(error, mensaje);

        }
    }

    @Override
    public void getDataCorrespondenciasXEntregar(String imei, String fecha, String idUsuario, String idEdificio) {
        // Requires the delivery view, the only view that receives the pending-list result.
        if (interfacesCorrespondenciaViewEntrega != null) {
            interfacesCorrespondenciaModel.getDataCorrespondenciasXEntregar(imei, fecha, idUsuario,idEdificio
            );

        }
    }

    @Override
    public void responseGetDataCorresponciasEntregar(ResponseLocal responseLocal) {
        if (interfacesCorrespondenciaViewEntrega != null) {
            interfacesCorrespondenciaViewEntrega.responseGetDataCorresponciasEntregar(responseLocal);

        }
    }

    @Override
    public void postDataCorrespondenciaEntrega(String idDestinatario, JSONArray listEntrega, String entregadoA, String firma, String latitud, String longitud, String imei, String accion, String app, String fecha) {
        if (interfacesCorrespondenciaViewEntrega != null) {
            // The signature string is sent as given; the upload of the signature files is a
            // separate call through postDataFotos.
            interfacesCorrespondenciaModel.postDataCorrespondenciaEntrega(idDestinatario, listEntrega, entregadoA, firma, latitud, longitud, imei, accion, app, fecha);

        }
    }

    @Override
    public void responseDataCorrespondenciasEntrega(boolean error, String mensaje) {
        if (interfacesCorrespondenciaViewEntrega != null) {
            interfacesCorrespondenciaViewEntrega.responseDataCorrespondenciasEntrega(error, mensaje);

        }
    }

    @Override
    public void postDataFotos(List<Uri> mArrayUri, String firmaPersona, String idDestinatario, String imei) {
        if (interfacesCorrespondenciaViewEntrega != null) {
            // The model uploads and replies within the same call, so
            // responseDataFirmaCorrespondencia runs before this method returns.
            interfacesCorrespondenciaModel.postDataFotos(mArrayUri, firmaPersona, idDestinatario, imei);

        }
    }

    @Override
    public void responseDataFirmaCorrespondencia(String urlFirma) {
        if (interfacesCorrespondenciaViewEntrega != null) {
            // Passes the URL through as received, including whatever uploadFile returned on a
            // failed upload.
            interfacesCorrespondenciaViewEntrega.responseDataFirmaCorrespondencia(urlFirma);

        }
    }
}
