/*
 * Sits between the two views and the model. Each request method forwards to
 * ModelServiciosPublicos, which the constructor creates with this presenter as its callback
 * target. Each response method forwards the model's result to the view that owns that flow.
 * Receipt validation and receipt posting are guarded by the receiving view, while the delivery
 * list, delivery post and signature upload are guarded by the delivery view. When the guarding
 * view is null, a request never reaches the model and a response is dropped.
 */
package com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Interfaces.InterfacesServiciosPublicos;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Model.ModelServiciosPublicos;

import java.util.List;

import org.json.JSONArray;

public class PresenterServiciosPublicos implements InterfacesServiciosPublicos.InterfaceServiciosPublicosPresenter {
    private InterfacesServiciosPublicos.InterfaceServiciosPublicosViewRecibe interfaceServiciosPublicosViewRecibe;
    private InterfacesServiciosPublicos.InterfaceServiciosPublicosViewEntrega interfaceServiciosPublicosViewEntrega;
    private InterfacesServiciosPublicos.InterfaceServiciosPublicosModel interfaceServiciosPublicosModel;

    /**
     * Either view may be null, so a screen can build this presenter for only one of the two flows.
     */
    public PresenterServiciosPublicos(InterfacesServiciosPublicos.InterfaceServiciosPublicosViewRecibe interfaceServiciosPublicosViewRecibe, InterfacesServiciosPublicos.InterfaceServiciosPublicosViewEntrega interfaceServiciosPublicosViewEntrega, Context context) {
        this.interfaceServiciosPublicosViewRecibe = interfaceServiciosPublicosViewRecibe;
        this.interfaceServiciosPublicosViewEntrega = interfaceServiciosPublicosViewEntrega;
        interfaceServiciosPublicosModel = new ModelServiciosPublicos(this, context);
    }

    @Override
    public void getDataValidarNumFactura(String imei, String tipoCarga, String app, String fecha) {
        // Without a receiving view, nobody could take the answer, so the model is not called.
        if(interfaceServiciosPublicosViewRecibe != null) {
            interfaceServiciosPublicosModel.getDataValidarNumFactura(imei, tipoCarga, app, fecha);
        }
    }

    @Override
    public void responseGetDataValidarNumFactura(boolean err, String msj, boolean isNumFactura) {
        if(interfaceServiciosPublicosViewRecibe != null) {
            interfaceServiciosPublicosViewRecibe.responseGetDataValidarNumFactura(err, msj, isNumFactura);
        }
    }

    @Override
    public void postDataSPRecivos(String idDestinatario, String numFactura, String numContrato, String pagoOportuno, String avisoSuspencion, String proximaFecha, String entregadoPor, String latitud, String longitud, String imei, String tipoCarga, String app, String fecha) {
        if(interfaceServiciosPublicosViewRecibe != null) {
            interfaceServiciosPublicosModel.postDataSPRecivos(idDestinatario, numFactura, numContrato, pagoOportuno, avisoSuspencion, proximaFecha,entregadoPor, latitud,longitud, imei, tipoCarga, app, fecha);
        }
    }

    @Override
    public void responsePostDataSPRecivos(boolean err, String msj) {
        if(interfaceServiciosPublicosViewRecibe != null) {
            // The model's receipt-post result is delivered through the view method named
            // responsePostDataServiciosPublicos.
            interfaceServiciosPublicosViewRecibe.responsePostDataServiciosPublicos(err, msj);
        }
    }

    @Override
    public void getDataSPEntrega(String imei, String tipoCarga, String app, String fecha) {
        if(interfaceServiciosPublicosViewEntrega != null) {
            interfaceServiciosPublicosModel.getDataSPEntrega(imei, tipoCarga, app, fecha);
        }
    }

    @Override
    public void responseDataSPEntrega(ResponseLocal response) {
        // The ResponseLocal built by the model is passed through as is, including when it holds
        // only default values.
        if(interfaceServiciosPublicosViewEntrega != null) {
            interfaceServiciosPublicosViewEntrega.responseDataSPEntrega(response);
        }
    }

    @Override
    public void postDataSPEntrega(String idRemitente, JSONArray listaEntrega, String entregadoa, String firma, String latitud, String longitud, String imei, String tipoCarga, String app, String fecha) {
        if(interfaceServiciosPublicosViewEntrega != null) {
            interfaceServiciosPublicosModel.postDataSPEntrega(idRemitente, listaEntrega, entregadoa, firma, latitud, longitud, imei, tipoCarga, app, fecha);
        }
    }

    @Override
    public void responsePostDataSPEntrega(boolean err, String msj) {
        if(interfaceServiciosPublicosViewEntrega != null) {
            interfaceServiciosPublicosViewEntrega.responsePostDataSPEntrega(err, msj);
        }
    }

    @Override
    public void postDataFirmaSP(List<Uri> dataPath) {
        // The signature upload belongs to the delivery flow, so it depends on the delivery view
        // rather than the receiving one.
        if(interfaceServiciosPublicosViewEntrega != null) {
            interfaceServiciosPublicosModel.postDataFirmaSP(dataPath);
        }
    }

    @Override
    public void responseDataFirmaSP(String msj) {
        if(interfaceServiciosPublicosViewEntrega != null) {
            // The message is whatever SubirArchivos.uploadFile returned in the model, with no err
            // flag added.
            interfaceServiciosPublicosViewEntrega.responseDataFirmaSP(msj);
        }
    }

}
