/*
 * Defines the three contracts for sending a panic alert from the menu. The presenter passes
 * postDataPanico down to the model. The model's result comes back through the presenter's
 * responsePostDataPanico, which hands it to the view.
 */
package com.veltetra.riesgoscrm.Menu.Interfaces;

public interface InterfacesMainMenu {

    interface InterfacesMainMenuModel {

        void postDataPanico(String latitud, String longitud, String idPunto, String tipo, String imei, String accion, String varLetra,String varletra);
    }

    interface InterfacesMainMenuView {

        void responsePostDataPanico(boolean error, String menssage);
    }

    interface InterfacesMainMenuPresenter {

        void postDataPanico(String latitud, String longitud, String idPunto, String tipo, String imei, String accion, String varLetra,String varletra);
        void responsePostDataPanico(boolean error, String menssage);
    }
}
