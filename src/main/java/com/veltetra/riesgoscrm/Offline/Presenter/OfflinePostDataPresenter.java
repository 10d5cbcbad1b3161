/*
 * Sits between the upload view and an OfflinePostDataModel that it builds, forwarding visit and
 * photo posts down and their results up. Every method checks that the view is non-null. With a
 * null view, requests are never sent to the model and results are dropped, so a presenter built
 * without a view posts nothing.
 */
package com.veltetra.riesgoscrm.Offline.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Offline.Interface.OfflineInterfacePostData;
import com.veltetra.riesgoscrm.Offline.Model.OfflinePostDataModel;

import java.util.List;

import org.json.JSONObject;

public class OfflinePostDataPresenter implements OfflineInterfacePostData.OfflinePostDataPresenter {

    //Vista
    private OfflineInterfacePostData.OfflinePostDataView offlinePostDataView;
    //Model
    private OfflineInterfacePostData.OfflinePostDataModel offlinePostDataModel;

    public OfflinePostDataPresenter(OfflineInterfacePostData.OfflinePostDataView postDataView,Context context){
        this.offlinePostDataView=postDataView;
        // The model gets this presenter as its callback target, so responses from the asynchronous
        // visit post come back through responsePostDataView.
        offlinePostDataModel=new OfflinePostDataModel(this,context);
    }

    @Override
    public void responsePostDataView(boolean error,String message) {

        // The check also covers late responses: a result arriving while the view field is null is
        // silently discarded.
        if(offlinePostDataView!=null){
            offlinePostDataView.responsePostDataView(error, message);
        }

    }

    @Override
    public void postDataVisitaOffline(JSONObject json) {

        if(offlinePostDataView!=null){
            offlinePostDataModel.postDataVisitaOffline(json);
        }

    }

    @Override
    public void responsePostDataFotosView(String message) {

        if(offlinePostDataView!=null){
            offlinePostDataView.responsePostDataFotosView(message);
        }

    }

    @Override
    public void postDataFotosOffline(List<Uri> imagePathListService) {

        if(offlinePostDataView!=null){
            offlinePostDataModel.postDataFotosOffline(imagePathListService);
        }

    }
}
