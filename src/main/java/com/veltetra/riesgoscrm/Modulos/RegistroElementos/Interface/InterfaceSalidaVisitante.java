/*
 * MVP contracts for listing visitors and registering their exit. The model and the presenter
 * declare the same two request methods with the same parameter order. The presenter also declares
 * four response methods that match the view's four callbacks one to one, so each result has a
 * matching view method to receive it.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface;

import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;

import org.json.JSONArray;

public interface InterfaceSalidaVisitante {
    interface InterfacesVisitantesModel {
        void getDataVisitantes(String imei, String accion, String frImei, String filtro);
        /**
         * The fragment's enviarSalida passes its own id argument as idregistro, after imei and the
         * two fixed strings.
         */
        void postDataSalida(String idpersona,String idvisitante,String observacion,JSONArray listElementos,
                            String imei, String registroSalida, String visitantes,String idregistro,String frAccion);
    }

    interface InterfacesVisitantesPresenter {
        void getDataVisitantes(String imei, String accion, String frImei, String filtro);
        void postDataSalida(String idpersona,String idvisitante,String observacion,JSONArray listElementos,
                            String imei, String registroSalida, String visitantes,String idregistro,String frAccion);
        void responseGetDataVisitantes(ResponseLocal responseLocal);
        void responseGetDataVisitanteCedula(ResponseLocal responseLocal);
        void actualizarListado(Response response);
        void responsePostDataSalida(boolean isExitoso, String mgs);

    }
    /**
     * Implemented by FragmentRegistroSalida, which handles each of these four callbacks.
     */
    interface InterfacesVisitantesViewSalida {
        void responseGetDataVisitantes(ResponseLocal responseLocal);
        void responseGetDataVisitanteCedula(ResponseLocal responseLocal);
        void actualizarListado(Response response);
        void responsePostDataSalida(boolean isExitoso, String mgs);
    }
}
