/*
 * Declares the contracts for a visitor check-in and check-out module, split into a presenter, a
 * model and two views. The presenter and model interfaces share the same request methods. The
 * presenter also has response methods, which the shown model calls to report each result. The
 * registration view receives the registration, photo-upload and identity-validation outcomes. The
 * exit view receives visitor lists and the exit outcome.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Interface;

import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;

import java.util.List;

import org.json.JSONArray;

public interface VisitantesInterfaces {

    /**
     * Each request method here takes the same arguments as the model's matching method. The
     * response methods are called from the model's Rx subscribers and Retrofit callbacks, with the
     * parsed outcome.
     */
    interface InterfacesVisitantesPresenter {
        void getDataVisitantes(String myIdAcceso, String imei, String accion);

        void getDataCedulaVisitante(String myIdAcceso, String cedula, String imei, String accion);

        void postDataRegistro(String myIdAcceso, String cedula, String nombrePersona, String tipoPersona, String siviculo, String idVehiculo, String tipovehiculo, String placa, String marca, String observaciones, JSONArray imeistemp, String observacionesVehiculo, String destino, JSONArray listaElementos, String imei, String accion, String app, String fecha);

        void postDataFotos(List<Uri> imeistemp, String idEntrada, String imei, String fecha);

        void postDataSalida(String idEntrada, String observacionesSalida, String idAcceso, JSONArray ListaVehiculo, JSONArray listaElemento, String imei, String accion, String app, String fecha);

        void responsePostDataRegistro(boolean error, String mensaje);

        void responsePostDataSalida(boolean error, String mensaje);

        void responseGetDataVisitantes(ResponseLocal responseLocales);

        /**
         * The shown model calls this for both the access-wide visitor list and the lookup by
         * cedula, each time passing its one shared ResponseLocal.
         */
        void responseGetDataCedulaVisitante(ResponseLocal responseLocales);

        void responsePostDataFotos(String mensaje);

        /**
         * The last two flags carry the server's isPersona and isEntradaVisitante values. On a
         * connection error the model passes true, the connection message, false and false.
         */
        void responseGetDataValidarCedula(boolean error, String mensaje, boolean idPersona, boolean idEntrada);

        void getDataValidarCedula(String myIdAcceso, String cedula, String imei, String accion);
    }

    interface InterfacesVisitantesModel {
        void getDataVisitantes(String myIdAcceso, String imei, String accion);

        void postDataFotos(List<Uri> imeistemp, String idEntrada, String imei, String fecha);

        void postDataSalida(String idEntrada, String observacionesSalida, String idAcceso, JSONArray ListaVehiculo, JSONArray listaElemento, String imei, String accion, String app, String fecha);

        void postDataRegistro(String myIdAcceso, String cedula, String nombrePersona, String tipoPersona, String siviculo, String idVehiculo, String tipovehiculo, String placa, String marca, String observaciones, JSONArray imeistemp, String observacionesVehiculo, String destino, JSONArray listaElementos, String imei, String accion, String app, String fecha);

        void getDataCedulaVisitante(String myIdAcceso, String cedula, String imei, String accion);

        void getDataValidarCedula(String myIdAcceso, String cedula, String imei, String accion);
    }

    /**
     * Callbacks for the entry screen: the registration result, the message returned by the photo
     * upload, and the result of the identity check.
     */
    interface InterfacesVisitantesViewRegistro {
        void responsePostDataRegistro(boolean error, String mensaje);

        void responsePostDataFotos(String mensaje);

        void responseGetDataValidarCedula(boolean error, String mensaje, boolean idPersona, boolean idEntrada);
    }

    interface InterfacesVisitantesViewSalida {
        void responseGetDataVisitantes(ResponseLocal responseLocales);

        void actualizarListado(Response responseJson);

        void responseGetDataVisitanteCedula(ResponseLocal responseLocales);

        void responsePostDataSalida(boolean error, String mensaje);
    }

    interface ListenerHolder {

    }

    interface RemoveClickListenerItem {
        void removeClickItemElemento(int position);

    }
}
