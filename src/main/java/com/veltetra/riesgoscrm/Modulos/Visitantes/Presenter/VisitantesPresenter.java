/*
 * Sits between two views and one model for visitors. A view's request methods are passed to the
 * model, and the model's results come back through the matching response methods and are handed to
 * the view. Either view reference may be null. Each request or response on the Registro side is
 * dropped when the Registro view is null, and each on the Salida side when the Salida view is
 * null, so one presenter class can serve a screen that supplies only one of them.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Model.VisitantesModel;

import java.util.List;

import org.json.JSONArray;

public class VisitantesPresenter implements VisitantesInterfaces.InterfacesVisitantesPresenter {
    private VisitantesInterfaces.InterfacesVisitantesViewRegistro interfacesVisitantesViewRegistro;
    private VisitantesInterfaces.InterfacesVisitantesViewSalida interfacesVisitantesViewSalida;
    private VisitantesInterfaces.InterfacesVisitantesModel interfacesVisitantesModel;

    /**
     * Either view may be null here. The model is created with this presenter, which gives it a
     * reference through which results can reach the response methods, and the Context is passed
     * only to the model.
     */
    public VisitantesPresenter(VisitantesInterfaces.InterfacesVisitantesViewRegistro interfacesVisitantesViewRegistro,
                               VisitantesInterfaces.InterfacesVisitantesViewSalida interfacesVisitantesViewSalida, Context context) {
        this.interfacesVisitantesViewRegistro = interfacesVisitantesViewRegistro;
        this.interfacesVisitantesViewSalida = interfacesVisitantesViewSalida;
        interfacesVisitantesModel = new VisitantesModel(this, context);

    }

    /**
     * Registro-side requests (validation, registration, photos) do nothing when the Registro view
     * is null, so no model call is made without a view to receive its answer.
     */
    @Override
    public void getDataValidarCedula(String tipo, String numDoc, String idAcceso, String idEntrada) {
        if (interfacesVisitantesViewRegistro != null) {
            interfacesVisitantesModel.getDataValidarCedula(tipo, numDoc, idAcceso, idEntrada);
        }
    }

    /**
     * Callbacks relay the model's result unchanged to the view that owns the flow and skip
     * silently when that view is null.
     */
    @Override
    public void responseGetDataValidarCedula(boolean response, String message,
                                             boolean isVehiculo, boolean isElementos) {
        if (interfacesVisitantesViewRegistro != null) {
            interfacesVisitantesViewRegistro.responseGetDataValidarCedula(response, message,
                    isVehiculo, isElementos);
        }
    }

    /**
     * Forwards all eighteen arguments to the model in the same order. They are mostly positional
     * strings, so a change to this parameter list must be matched in the model and in every
     * caller.
     */
    @Override
    public void postDataRegistro(String idPersona, String fotoPersona, String nombre, String apellido,
                                 String tipoIdentificacion, String zonaIgreso, String raltador,
                                 String ips, String idUsuario, String idAcceso, JSONArray vehiculoIngreso,
                                 String fechaActual, String fechaHasta, JSONArray elementosIngreso,
                                 String idEstadoPersona, String idAccesoNueva, String nombreTipoIngreso,
                                 String numeroDoc) {
        if (interfacesVisitantesViewRegistro != null) {
            interfacesVisitantesModel.postDataRegistro(idPersona, fotoPersona, nombre, apellido,
                    tipoIdentificacion, zonaIgreso, raltador, ips, idUsuario, idAcceso, vehiculoIngreso,
                    fechaActual, fechaHasta, elementosIngreso, idEstadoPersona, idAccesoNueva,
                    nombreTipoIngreso, numeroDoc);
        }
    }

    @Override
    public void responsePostDataRegistro(boolean response, String message) {
        if (interfacesVisitantesViewRegistro != null) {
            interfacesVisitantesViewRegistro.responsePostDataRegistro(response, message);
        }
    }

    /**
     * Photo upload is also gated by the Registro view, and an empty list is passed on to the model
     * as it is.
     */
    @Override
    public void postDataFotos(List<Uri> listaFotos, String idPersona, String device, String idAcceso) {
        if (interfacesVisitantesViewRegistro != null) {
            interfacesVisitantesModel.postDataFotos(listaFotos, idPersona, device, idAcceso);
        }
    }

    @Override
    public void responsePostDataFotos(String response) {
        if (interfacesVisitantesViewRegistro != null) {
            interfacesVisitantesViewRegistro.responsePostDataFotos(response);
        }
    }

    /**
     * Salida-side requests are gated by the Salida view instead, so a presenter built with only a
     * Registro view ignores them.
     */
    @Override
    public void getDataVisitantes(String fecha, String idZonaIngreso, String idAcceso) {
        if (interfacesVisitantesViewSalida != null) {
            interfacesVisitantesModel.getDataVisitantes(fecha, idZonaIngreso, idAcceso);
        }
    }

    @Override
    public void responseGetDataVisitantes(ResponseLocal responseLocal) {
        if (interfacesVisitantesViewSalida != null) {
            interfacesVisitantesViewSalida.responseGetDataVisitantes(responseLocal);
        }
    }

    @Override
    public void getDataCedulaVisitante(String identificacion, String idTipoIdentificacion,
                                       String ipServidor, String idZonaIngreso) {
        if (interfacesVisitantesViewSalida != null) {
            interfacesVisitantesModel.getDataCedulaVisitante(identificacion, idTipoIdentificacion,
                    ipServidor, idZonaIngreso);
        }
    }

    /**
     * Forwards to responseGetDataVisitanteCedula on the view, whose name differs in word order
     * from this callback's name.
     */
    @Override
    public void responseGetDataCedulaVisitante(ResponseLocal response) {
        if (interfacesVisitantesViewSalida != null) {
            interfacesVisitantesViewSalida.responseGetDataVisitanteCedula(response);
        }
    }

    /**
     * Forwards the exit data, including the vehicle and element JSON arrays, to the model in the
     * same order it was received.
     */
    @Override
    public void postDataSalida(String idEntrada, String fechaActual, String device, JSONArray vehiculoSalida,
                               JSONArray elementoSalida, String idUsuario, String fotoSalida, String ipServer,
                               String ipDevice) {
        if (interfacesVisitantesViewSalida != null) {
            interfacesVisitantesModel.postDataSalida(idEntrada, fechaActual, device, vehiculoSalida,
                    elementoSalida, idUsuario, fotoSalida, ipServer, ipDevice);
        }
    }

    /**
     * Last step of the Salida flow: the success flag and message go straight to the Salida view
     * when it is present.
     */
    @Override
    public void responsePostDataSalida(boolean response, String message) {
        if (interfacesVisitantesViewSalida != null) {
            interfacesVisitantesViewSalida.responsePostDataSalida(response, message);
        }
    }

}
