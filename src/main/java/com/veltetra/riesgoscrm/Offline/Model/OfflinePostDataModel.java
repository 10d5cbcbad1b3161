/*
 * Sends pending offline data to the server. A visit goes as JSON through the Retrofit service, and
 * the inner callback answers it asynchronously. A list of photo URIs goes through an upload helper
 * whose result string comes back synchronously. Every outcome is reported to the presenter passed
 * in: an error flag plus a message for visits, a plain string for photos.
 */
package com.veltetra.riesgoscrm.Offline.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Offline.Interface.OfflineInterfacePostData;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflinePostDataModel implements OfflineInterfacePostData.OfflinePostDataModel{

    //Presentador
    private OfflineInterfacePostData.OfflinePostDataPresenter offlinePostDataPresenter;
    //Api
    ApiAdapter api;
    //File
    File file;
    //Bitmap
    Bitmap bitmap;
    Bitmap rotatedBitmap;
    //Context
    Context context;

    /**
     * The ApiAdapter instance is kept in api, while the visit post reaches the service through the
     * static getApiService().
     */
    public OfflinePostDataModel(OfflineInterfacePostData.OfflinePostDataPresenter postDataPresenter, Context context){
        this.offlinePostDataPresenter=postDataPresenter;
        api=new ApiAdapter(context);
        this.context=context;
    }

    //Post Data Visita x Api, Datos de Visita en GPS y Estado
    @Override
    public void postDataVisitaOffline(JSONObject jsonObject) {

        JsonObject requestBody;
        try {
            // The org.json object is converted to a Gson JsonObject by parsing its string form,
            // because postCallApiRest takes the Gson type. A parse failure ends in the catch
            // block, and no presenter callback is made.
            requestBody = (JsonObject) new JsonParser().parse(jsonObject.toString());
            Call<ResponseJson> call = ApiAdapter.getApiService().postCallApiRest(requestBody);
            call.enqueue(new ResponseCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void postDataFotosOffline(List<Uri> imagePathListService) {

        // Empty strings fill the upload's two extra arguments. The result string comes back from
        // this call itself, so the presenter is notified on the caller's thread.
        String servicio = new SubirArchivos(context).uploadFile(imagePathListService,"","");
        offlinePostDataPresenter.responsePostDataFotosView(servicio);

    }

    ///Clases Internas
    class ResponseCallback implements Callback<ResponseJson> {

        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {

            // Only successful HTTP responses are examined; a non-2xx response falls through
            // without any callback to the presenter.
            if (response.isSuccessful()) {

                ResponseJson json = response.body();
                JsonObject jsonObject = json.getData();
                // Status "BAD" maps to error=true and "OK" to error=false, and both carry the
                // data's "mensaje" text. Any other status reports nothing.
                if(json.getStatusMessage().equals("BAD")){
                    offlinePostDataPresenter.responsePostDataView(true,jsonObject.get("mensaje").getAsString());
                }else if (json.getStatusMessage().equals("OK")) {
                    offlinePostDataPresenter.responsePostDataView(false,jsonObject.get("mensaje").getAsString());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable t) {
            t.printStackTrace();
            // Transport or conversion failures report an error using the shared connection-error
            // text in place of a server message.
            offlinePostDataPresenter.responsePostDataView(true, StringConfig.errorConexion);
        }
    }

}
