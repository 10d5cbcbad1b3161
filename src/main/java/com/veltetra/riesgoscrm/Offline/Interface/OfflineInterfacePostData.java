/*
 * Declares the upload contract with the same model, view and presenter split: a visit is posted as
 * a JSONObject and photos as a list of Uris. The presenter mirrors both post calls and both
 * responses; only the visit response carries a boolean with its message.
 */
package com.veltetra.riesgoscrm.Offline.Interface;

import android.net.Uri;

import java.util.List;

import org.json.JSONObject;

public interface OfflineInterfacePostData {

    interface OfflinePostDataModel {
        void postDataVisitaOffline(JSONObject getDataVisita);
        void postDataFotosOffline(List<Uri> imagesSelec);
    }

    interface OfflinePostDataView {
        void responsePostDataView(boolean sendData, String mensajePostData);
        void responsePostDataFotosView(String mensajePostFotosData);
    }

    interface OfflinePostDataPresenter {
        void postDataVisitaOffline(JSONObject getDataVisita);
        void postDataFotosOffline(List<Uri> imagesSelec);
        void responsePostDataView(boolean sendData, String mensajePostData);
        void responsePostDataFotosView(String mensajePostFotosData);
    }
}
