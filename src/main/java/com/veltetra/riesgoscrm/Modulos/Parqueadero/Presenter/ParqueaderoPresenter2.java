/*
 * Same relay pattern as ParqueaderoPresenter, for a second view and ParqueaderoModel2.
 * cargarAprobaciones, BuscarCedula, registrarSalida and enviarInspeccion go to the model.
 * respuestaAprobaciones, respuestaAprobacionesCedula, actualizarListado, respuestaSalida and
 * respuestaInspeccion go back to the view. Every method is skipped when view is null.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Presenter;

import android.content.Context;
import android.util.Log;

import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Api.Response.ResponseParqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Interface.Parqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Model.ParqueaderoModel2;

import org.json.JSONArray;

public class ParqueaderoPresenter2 implements Parqueadero.PresenterParqueadero2 {
    private Parqueadero.ViewParqueadero2 view;
    private Parqueadero.ModelParqueadero2 model;

    /**
     * Passing this gives the model a reference back to this presenter, the route by which its
     * results can reach the view.
     */
    public ParqueaderoPresenter2(Parqueadero.ViewParqueadero2 view, Context context){
        this.view=view;
        model = new ParqueaderoModel2(this, context);
    }
    @Override
    public void cargarAprobaciones(String token) {
        if(view != null){
            model.cargarAprobaciones(token);
        }
    }

    @Override
    public void respuestaSalida(boolean res, String msg) {
        if(view != null){
            view.respuestaSalida(res, msg);
        }
    }

    /**
     * respuestaAprobaciones and respuestaAprobacionesCedula both carry a ResponseParqueadero but
     * reach separate view methods, so the view can handle the two kinds of result differently.
     */
    @Override
    public void respuestaAprobaciones(ResponseParqueadero response) {
        if(view != null){
            view.respuestaAprobaciones(response);
        }
    }

    @Override
    public void BuscarCedula(String cedula, String sede_id, String token) {
        if(view != null){
            model.BuscarCedula(cedula,sede_id,token);
        }
    }


    @Override
    public void respuestaAprobacionesCedula(ResponseParqueadero response) {
        if(view != null){
            view.respuestaAprobacionesCedula(response);
        }
    }

    @Override
    public void actualizarListado(Response response) {
        if(view != null){
            view.actualizarListado(response);
        }
    }

    @Override
    public void registrarSalida(String idregistro, String usuario_id, String sede_id, String empresa_id, String token, String observacion) {
        if(view != null){
            // Arguments reach the model in the received order with observacion last, whereas
            // enviarInspeccion passes observacion third, so the two calls are not interchangeable.
            model.registrarSalida(idregistro,usuario_id,sede_id,empresa_id,token,observacion);
        }
    }


    @Override
    public void enviarInspeccion(String idregistro, JSONArray listafotosbytes, String observacion, String sede_id, String empresa_id, String token) {
        if(view != null){
            model.enviarInspeccion(idregistro,listafotosbytes,observacion,sede_id,empresa_id,token);
        }
    }

    @Override
    public void respuestaInspeccion(boolean res, String msg) {
        if(view != null){
            // Logs under the tag response only when a view is present, just before the result is
            // handed over.
            Log.v("response","response respuestaInspeccion;");
            view.respuestaInspeccion(res,msg);
        }
    }
}
