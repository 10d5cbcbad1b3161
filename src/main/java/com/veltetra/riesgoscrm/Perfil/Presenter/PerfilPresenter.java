/*
 * Links the profile view to a PerfilModel it creates with itself as the callback, passing update
 * requests down and results up; both directions are dropped while no view is set.
 */
package com.veltetra.riesgoscrm.Perfil.Presenter;

import android.content.Context;

import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Perfil.Interface.Perfil;
import com.veltetra.riesgoscrm.Perfil.Model.PerfilModel;

public class PerfilPresenter implements Perfil.Presenter {

    private Perfil.Model model;
    private Perfil.View view;

    public PerfilPresenter(Perfil.View view,Context context) {
        this.view = view;
        this.model = new PerfilModel(this,context);
    }

    @Override
    public void VerRespuesta(Response response) {
        if (view != null) {
            view.VerRespuesta(response);
        }
    }

    @Override
    public void ActualizarPerfil(String imei,String datos) {
        // A request is sent only while a view exists to receive its reply.
        if (view != null) {
            model.ActualizarPerfil(imei,datos);
        }

    }
}
