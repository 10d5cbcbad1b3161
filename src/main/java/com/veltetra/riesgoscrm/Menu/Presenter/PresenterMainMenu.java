/*
 * Sits between the menu view and ModelMainManu. It builds its own model with itself as the
 * callback, then forwards panic requests down and results up. Both directions are skipped while
 * the view reference is null.
 */
package com.veltetra.riesgoscrm.Menu.Presenter;

import android.content.Context;

import com.veltetra.riesgoscrm.Menu.Interfaces.InterfacesMainMenu;
import com.veltetra.riesgoscrm.Menu.Model.ModelMainManu;

public class PresenterMainMenu implements InterfacesMainMenu.InterfacesMainMenuPresenter {

    private InterfacesMainMenu.InterfacesMainMenuView interfacesMainMenuView;
    private InterfacesMainMenu.InterfacesMainMenuModel interfacesMainMenuModel;


    public PresenterMainMenu(InterfacesMainMenu.InterfacesMainMenuView interfacesMainMenuView, Context context) {
        this.interfacesMainMenuView = interfacesMainMenuView;
        // The model keeps this presenter so it can call responsePostDataPanico when Retrofit
        // answers.
        interfacesMainMenuModel = new ModelMainManu(this,context);
    }

    @Override
    public void postDataPanico(String latitud, String longitud, String idPunto, String tipo, String imei, String accion, String varLetra,String Dplane) {
        // With no view the request is dropped, and nothing is sent to the server.
        if(interfacesMainMenuView!=null){
            interfacesMainMenuModel.postDataPanico(latitud,longitud,idPunto,tipo,imei,accion,varLetra,Dplane);
        }
    }

    @Override
    public void responsePostDataPanico(boolean error, String menssage) {
        if(interfacesMainMenuView!=null){
            interfacesMainMenuView.responsePostDataPanico(error,menssage);
        }
    }
}
