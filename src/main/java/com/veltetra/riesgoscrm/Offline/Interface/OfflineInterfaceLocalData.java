/*
 * Declares the save-offline contract split into model, view and presenter roles. The presenter
 * repeats the model's two save calls and the view's two result callbacks, so it can sit between
 * them. Visits are saved as a JSON string, photos with a path and photo value.
 */
package com.veltetra.riesgoscrm.Offline.Interface;

public interface OfflineInterfaceLocalData {

    interface OfflineModel {
        void saveDataVisitaOffline(String iduser, String idcliente, String fecha, String json);
        void saveDataFotoOffline(String iduser, String idvisita , String fecha, String ruta, String foto);
    }

    interface OfflineView {
        void responseSaveDataOffline(String mensajeSaveData);
        void responseSaveDataFotoOffline(String mensajeSaveFotoData);
    }

    interface OfflinePresenter {
        void saveDataVisitaOffline(String iduser, String idcliente, String fecha, String json);
        void saveDataFotoOffline(String iduser, String idvisita , String fecha, String ruta, String foto);
        void responseSaveDataVisitaOffline(String mensajeSaveData);
        void responseSaveDataFotoOffline(String mensajeSaveFotoData);
    }
}
