/*
 * Sits between a parking view and ParqueaderoModel. Requests from the view (document lookup, photo
 * upload, record submission) pass straight to the model. The model's results come back to the view
 * through VerconsultaCedula, VerRespuesta and responsePostDataFotosView. Each method first checks
 * that view is not null and does nothing otherwise, so no request is sent and no result is shown
 * without a view.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Modulos.Parqueadero.Interface.Parqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Model.ParqueaderoModel;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.resConsultaPersona;

import java.util.List;

import org.json.JSONArray;

public class ParqueaderoPresenter implements Parqueadero.PresenterParqueadero{
    private Parqueadero.ViewParqueadero view;
    private Parqueadero.ModelParqueadero model;

    /**
     * The model is built with this presenter, giving it a reference back to the callback methods
     * below.
     */
    public ParqueaderoPresenter(Parqueadero.ViewParqueadero view, Context context){
        this.view=view;
        model = new ParqueaderoModel(this, context);
    }

    @Override
    public void VerconsultaCedula(resConsultaPersona persona) {
        if (view!=null){
            view.VerconsultaCedula(persona);
        }
    }

    @Override
    public void consultarCedula(String tipoDocumento, String numeroCedula, String idUsuario, String token, String idSede, String idEmpresa) {
        // Without a view the lookup is never started, rather than only having its result dropped.
        if (view!=null) {
            model.consultarCedula(tipoDocumento,numeroCedula,idUsuario,token, idSede,idEmpresa);
        }
    }

    @Override
    public void postDataFotos(List<Uri> listfotosuri, String idregistro, String token) {
        if (view!=null) {
            model.postDataFotos(listfotosuri,idregistro,token);
        }
    }

    @Override
    public void VerRespuesta(boolean response, String failureMsg, String mensaje) {
        if (view!=null){
            view.VerRespuesta(response, failureMsg,  mensaje);
        }
    }

    @Override
    public void responsePostDataFotosView(String msg) {
        if (view!=null){
            view.responsePostDataFotosView(msg);
        }
    }

    @Override
    public void EnviarRegistro(String tipusuario, String Cedula, String nombre, String placa
            , String tipovehiculo, String Marca, String espacio, String observacion, JSONArray listabytes
            , String sede_id, String empresa_id, String usuario_id, String token) {
        // All thirteen values go to the model unchanged and in the same order, so the parameter
        // lists of both must stay aligned.
        if (view!=null) {
            model.EnviarRegistro(tipusuario,Cedula,nombre,placa,tipovehiculo,Marca,espacio,observacion,listabytes
                    ,  sede_id,  empresa_id,  usuario_id,  token);
        }
    }
}
