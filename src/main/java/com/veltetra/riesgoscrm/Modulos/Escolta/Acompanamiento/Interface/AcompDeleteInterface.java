/*
 * Groups the callbacks for deleting an accompaniment: the presenter passes the request to the
 * model, and DeleteDataAcomModel reports back through responseAcomDeleteView with an error flag
 * and a server or connection message.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface;

public interface AcompDeleteInterface {

    interface acomDeletePresenter{
        void responseAcomDeleteView(boolean stateError, String resultado);
        void postDataAcomDeletePresenter(String idUserApp, String imei, String accion, String app, String fechaInicioAcom);
    }

    interface acomDeleteModel{
        void postDataAcomDeleteModel(String idUserApp, String imei, String accion, String app, String fechaInicioAcom);
    }

    interface acomDeleteView{
        void responseAcomDeleteView(boolean stateError, String id);
    }

}
