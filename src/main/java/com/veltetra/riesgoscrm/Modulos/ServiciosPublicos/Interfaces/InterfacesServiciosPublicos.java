/*
 * Declares the contracts of a model-view-presenter split for the receipt and delivery flows: one
 * view for the receiving side, one view for the delivery side, a model that makes the server
 * calls, and a presenter between them. Each presenter request method has a matching response
 * method. The model calls that response method once a result or error is known, and the presenter
 * then passes it to the view that owns the flow.
 */
package com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Interfaces;

import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;

import java.util.List;

import org.json.JSONArray;

public interface InterfacesServiciosPublicos {
    /**
     * Callbacks for the receiving screen. err is true when the server answered with a failure
     * status or the request could not complete, and msj carries the text to show.
     */
    interface InterfaceServiciosPublicosViewRecibe {
        void responseGetDataValidarNumFactura(boolean err, String msj, boolean isNumFactura);
        void responsePostDataServiciosPublicos(boolean err, String msj);
    }

    /**
     * Callbacks for the delivery screen. The pending receipts arrive wrapped in a ResponseLocal,
     * and the signature upload reports only a message string.
     */
    interface InterfaceServiciosPublicosViewEntrega {
        void responseDataSPEntrega(ResponseLocal response);
        void responsePostDataSPEntrega(boolean err, String msj);
        void responseDataFirmaSP(String msj);
    }

    /**
     * Every request takes the same trailing imei, tipoCarga, app and fecha values, and the model
     * sends tipoCarga to the server under the key accion.
     */
    interface InterfaceServiciosPublicosModel {
        void getDataValidarNumFactura(String imei, String tipoCarga, String app, String fecha);
        void postDataSPRecivos(String idDestinatario, String numFactura, String numContrato, String pagoOportuno, String avisoSuspencion, String proximaFecha,String entregadoPor,String latitud,String longitud, String imei, String tipoCarga, String app, String fecha);
        void getDataSPEntrega(String imei, String tipoCarga, String app, String fecha);
        void postDataSPEntrega(String idRemitente,JSONArray listaEntrega,String entregadoa,String firma,String latitud,String longitud, String imei, String tipoCarga, String app, String fecha);
        void postDataFirmaSP(List<Uri> dataPath);
    }

    interface InterfaceServiciosPublicosPresenter {
        void getDataValidarNumFactura(String imei, String tipoCarga, String app, String fecha);
        void responseGetDataValidarNumFactura(boolean err, String msj, boolean isNumFactura);
        void postDataSPRecivos(String idDestinatario, String numFactura, String numContrato, String pagoOportuno, String avisoSuspencion, String proximaFecha,String entregadoPor,String latitud,String longitud, String imei, String tipoCarga, String app, String fecha);
        void responsePostDataSPRecivos(boolean err, String msj);
        void getDataSPEntrega(String imei, String tipoCarga, String app, String fecha);
        void responseDataSPEntrega(ResponseLocal response);
        void postDataSPEntrega(String idRemitente,JSONArray listaEntrega,String entregadoa,String firma,String latitud,String longitud, String imei, String tipoCarga, String app, String fecha);
        void responsePostDataSPEntrega(boolean err, String msj);
        void postDataFirmaSP(List<Uri> dataPath);
        void responseDataFirmaSP(String msj);
    }
}
