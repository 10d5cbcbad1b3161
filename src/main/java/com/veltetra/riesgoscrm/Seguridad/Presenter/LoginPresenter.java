/*
 * Sits between a login view and a LoginModel that it builds with itself as the callback. Requests
 * go from the view through the presenter to the model, and the model's answers come back through
 * VerRespuesta and ConfigurarAcceso to the view.
 */
package com.veltetra.riesgoscrm.Seguridad.Presenter;

import android.content.Context;

import com.veltetra.riesgoscrm.Api.Response.ConfiguracionResponse;
import com.veltetra.riesgoscrm.Seguridad.Interface.Login;
import com.veltetra.riesgoscrm.Seguridad.Model.LoginModel;
import com.veltetra.riesgoscrm.Seguridad.Model.LoginUser;

/**
 * Forwards login and configuration requests to the model it creates, and the model's answers to
 * the view. Both are skipped while the view is null.
 */
public class LoginPresenter implements Login.Presenter {

    /**
     * The view is assigned only in the constructor. Every null check below therefore gives the
     * same answer for the presenter's whole lifetime, and a presenter built with a null view never
     * reaches the model.
     */
    private Login.View view;
    private Login.Model model;

    public LoginPresenter(Login.View view, Context context) {
        this.view = view;
        // Passing this gives the model its route back to VerRespuesta and ConfigurarAcceso. The
        // model is created eagerly, together with the presenter.
        this.model = new LoginModel(this, context);
    }

    @Override
    public void VerRespuesta(LoginUser resp) {
        if (view != null) {
            view.VerRespuesta(resp);
        }
    }

    @Override
    public void loguearUsuario(String user, String password, String txtIMEI, String Bateria, String Token, String lat, String lng, String timegps, boolean isLogin, String iduser, String modelo, String marca) {
        if (view != null) {
            // All twelve values are passed through unchanged and in the same order. The method is
            // void, so the view receives the outcome only through VerRespuesta.
            model.loguearUsuario(user, password, txtIMEI, Bateria, Token, lat, lng, timegps, isLogin, iduser, modelo, marca);
        }
    }

    @Override
    public void CargarConfig(String codigo) {
        if (view != null) {
            model.CargarConfig(codigo);
        }
    }

    @Override
    public void ConfigurarAcceso(ConfiguracionResponse r) {
        if (view != null) {
            view.ConfigurarAcceso(r);
        }
    }
}
