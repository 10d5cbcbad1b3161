/*
 * Declares the view, presenter and model contracts for login and for loading access configuration.
 * LoginModel implements Model and reports back through the presenter's VerRespuesta and
 * ConfigurarAcceso, which have the same signatures as the View methods.
 */
package com.veltetra.riesgoscrm.Seguridad.Interface;

import com.veltetra.riesgoscrm.Api.Response.ConfiguracionResponse;
import com.veltetra.riesgoscrm.Seguridad.Model.LoginUser;

public interface Login {
    interface View{
        void VerRespuesta(LoginUser res);
        void ConfigurarAcceso(ConfiguracionResponse r);
    }

    interface Presenter{
        void VerRespuesta(LoginUser resp);
        /**
         * Takes the same twelve parameters, in the same order, as Model.loguearUsuario. The iduser
         * argument precedes modelo and marca.
         */
        void loguearUsuario(String user, String password,String txtIMEI, String Bateria, String Token,String lat,String lng, String timegps,boolean isLogin,String iduser,String modelo,String marca);
        void CargarConfig(String codigo);
        void ConfigurarAcceso(ConfiguracionResponse r);
    }

    interface Model{
        void loguearUsuario(String user, String password,String txtIMEI, String Bateria, String Token,String lat,String lng, String timegps,boolean isLogin,String iduser,String modelo,String marca);
        void CargarConfig(String codigo);
    }
}
