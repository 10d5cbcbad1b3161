/*
 * Contracts for profile updates: requests go from view to presenter to model, and the server
 * Response returns from model to presenter to view.
 */
package com.veltetra.riesgoscrm.Perfil.Interface;

import com.veltetra.riesgoscrm.Api.Response.Response;

public interface Perfil {

    interface Model{
        void ActualizarPerfil(String imei,String datos);
    }

    interface View{
        void VerRespuesta(Response response);
    }

    interface Presenter{
        void ActualizarPerfil(String imei,String datos);
        void VerRespuesta(Response response);
    }
}
