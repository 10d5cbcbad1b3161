/*
 * Saves a visit or a photo record through the local database helpers and passes the string each
 * helper returns straight back to the presenter given at construction. Each save opens a new
 * helper on the stored context and reports synchronously, so the presenter callback runs before
 * the save method returns.
 */
package com.veltetra.riesgoscrm.Offline.Model;

import android.content.Context;

import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.Offline.Interface.OfflineInterfaceLocalData;

public class OfflineLocalDataModel implements OfflineInterfaceLocalData.OfflineModel {

    //Presenter
    private OfflineInterfaceLocalData.OfflinePresenter offlinePresenter;
    //Context
    private Context context;


    /**
     * Both references are kept for the model's lifetime; the presenter must be non-null because
     * every save reports to it.
     */
    public OfflineLocalDataModel(Context context,OfflineInterfaceLocalData.OfflinePresenter offlinePresenter){
        this.offlinePresenter=offlinePresenter;
        this.context=context;
    }


    @Override
    public void saveDataVisitaOffline(String iduser, String gps, String estado, String fecha) {
        BDVisitasOffiline bdVisitasOffiline=new BDVisitasOffiline(context);
        // Integer.valueOf throws NumberFormatException for an id such as "abc", so in that case
        // nothing is saved and the presenter is not called.
        String orden = bdVisitasOffiline.addVisitaOffline(Integer.valueOf(iduser),gps,estado,fecha);
        offlinePresenter.responseSaveDataVisitaOffline(orden);
    }

    @Override
    public void saveDataFotoOffline(String iduser, String detalle, String foto, String visitaId, String fecha) {
        BDFotosOffline bdFotosOffline =new BDFotosOffline(context);
        String orden = bdFotosOffline.addFotosOffline(iduser,detalle,foto,visitaId,fecha);
        offlinePresenter.responseSaveDataFotoOffline(orden);
    }

}
