/*
 * Declares the MVP contracts for two parking flows as nested interfaces. The first set covers
 * identity lookups, entry registration and photo upload. The set suffixed 2 covers loading
 * approvals, searching by identification, registering exits and sending inspections. Each
 * presenter interface repeats its model's request methods and its view's callback methods, so a
 * presenter can take a request from the view, hand it to the model and pass the answer back to the
 * view.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Interface;

import android.net.Uri;

import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Api.Response.ResponseParqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.resConsultaPersona;

import java.util.List;

import org.json.JSONArray;

public interface Parqueadero {

    /**
     * Callbacks for the first view: the photo upload reply text, the person found by a lookup, and
     * a send result with its accion.
     */
    interface ViewParqueadero{
        void responsePostDataFotosView(String respuesta);
        void VerconsultaCedula(resConsultaPersona persona);
        void VerRespuesta( boolean envio, String mensaje,String accion);

    }

    interface PresenterParqueadero{
        void responsePostDataFotosView(String respuesta);
        /**
         * Lookup request carrying the plate, document type and number, names and device imei.
         */
        void consultarCedula(String placa, String tipoCedula, String nCedula, String apellidos, String nombres, String imei);
        void VerconsultaCedula(resConsultaPersona response);
        /**
         * Entry record with date and time, device and user, visitor details, the registered items
         * as a JSONArray, and the plate.
         */
        void EnviarRegistro(String fecha, String hora, String imei, String usuario, String tipoEntrada, String nombres, String apellidos, String paravisitaA, JSONArray cosasRegistradas, String tipoCedula, String numeroCedula, String telefono, String placaMoto);

        void VerRespuesta(boolean envio, String mensaje,String accion);
        void postDataFotos(List<Uri> listUri,String imei ,String cedula);

    }

    interface ModelParqueadero{
        void consultarCedula(String placa, String tipoCedula, String nCedula, String apellidos, String nombres, String imei);
        void EnviarRegistro(String fecha, String hora, String imei, String usuario, String tipoEntrada, String nombres, String apellidos, String paravisitaA, JSONArray cosasRegistradas, String tipoCedula, String numeroCedula, String telefono, String placaMoto);
        void postDataFotos(List<Uri> listUri,String imei,String nCedula);
    }

    /**
     * Implemented by FragmentAprobaciones, which treats the boolean parameters as an error flag.
     */
    interface ViewParqueadero2{
        void actualizarListado(Response response);
        void respuestaSalida(boolean existe, String mensaje);
        void respuestaAprobaciones(ResponseParqueadero response);
        void respuestaAprobacionesCedula(ResponseParqueadero response);
        void respuestaInspeccion(boolean existe,String mensaje);


    }

    interface PresenterParqueadero2{
        void respuestaSalida(boolean existe, String mensaje);
        void actualizarListado(Response response);

        void respuestaAprobaciones(ResponseParqueadero response);

        void respuestaAprobacionesCedula(ResponseParqueadero response);
        void BuscarCedula(String cedula,String idSede,String imei);
        void cargarAprobaciones(String idSede);
        void registrarSalida(String imei, String cedula, String nombre, String tipo, String entrada, String ninguno);
        /**
         * Inspection request: device imei, checklist array, two text fields, site id and date.
         */
        void enviarInspeccion(String imei, JSONArray array, String nombre, String position, String idSede,String fecha);
        void respuestaInspeccion(boolean existe,String mensaje);
    }

    /**
     * Model side of the second flow; it holds the same request methods as PresenterParqueadero2
     * without the callbacks.
     */
    interface ModelParqueadero2{
        void BuscarCedula(String cedula,String idSede,String imei);
        void cargarAprobaciones(String idSede);
        void registrarSalida(String imei, String cedula, String nombre, String tipo, String entrada, String ninguno);

        void enviarInspeccion(String imei, JSONArray array, String nombre, String position, String idSede,String fecha);
    }

}
