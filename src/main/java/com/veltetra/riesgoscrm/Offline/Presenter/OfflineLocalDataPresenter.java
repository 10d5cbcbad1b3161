/*
 * Relays local-save requests from the view to an OfflineLocalDataModel that it creates, and passes
 * the model's result strings back to the view. Because the model calls back synchronously, a save
 * call on this presenter reaches the view before it returns.
 */
package com.veltetra.riesgoscrm.Offline.Presenter;

import android.content.Context;

import com.veltetra.riesgoscrm.Offline.Interface.OfflineInterfaceLocalData;
import com.veltetra.riesgoscrm.Offline.Model.OfflineLocalDataModel;

public class OfflineLocalDataPresenter implements OfflineInterfaceLocalData.OfflinePresenter {

    //Vista
    private OfflineInterfaceLocalData.OfflineView offlineView;
    //Model
    private OfflineInterfaceLocalData.OfflineModel offlineModel;
    //Context
    private Context context;

    public OfflineLocalDataPresenter(Context context,OfflineInterfaceLocalData.OfflineView offlineView){
        this.offlineView=offlineView;
        this.context=context;
        // Passing this lets the model report back. The view is assigned first, since the model may
        // call back on the very first save.
        offlineModel=new OfflineLocalDataModel(context,this);
    }

    @Override
    public void responseSaveDataVisitaOffline(String message) {
        // Visit results reach the view through its general responseSaveDataOffline method; photo
        // results use the photo-specific method below.
        offlineView.responseSaveDataOffline(message);
    }

    @Override
    public void responseSaveDataFotoOffline(String message) {
        offlineView.responseSaveDataFotoOffline(message);
    }

    @Override
    public void saveDataVisitaOffline(String iduser, String gps, String estado, String fecha) {
        offlineModel.saveDataVisitaOffline(iduser,gps,estado,fecha);
    }

    @Override
    public void saveDataFotoOffline(String iduser, String detalle, String foto, String visitaId, String fecha) {
        offlineModel.saveDataFotoOffline(iduser,detalle,foto,visitaId,fecha);
    }

}
