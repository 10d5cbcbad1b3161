/*
 * Uploads a list of photos one at a time. Each image is shrunk and recompressed on disk, read back
 * as a bitmap, Base64-encoded into a JSON body and posted through ApiAdapter, and the Retrofit
 * callback then either deletes the file or queues it in BDFotosOffline. The current file, its
 * encoded text, the remaining Uri list and the record identifiers are instance fields shared by
 * uploadFile, the callback and saveOffline. Sharing them works because only one request is in
 * flight at a time, and the next photo starts only from siguiente. mensaje is static, so every
 * instance sees the latest server message or offline notice.
 */
package com.veltetra.riesgoscrm.App.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kosalgeek.android.photoutil.ImageBase64;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubirArchivos {

    Context context;
    private  ApiAdapter api;
    final  BDFotosOffline dataFotosOffline;
    GetFecha fecha;
    /**
     * A confirmed upload sets this to the server's mensaje value, and a queued one sets it to
     * StringConfig.errorConexion.
     */
    private static String mensaje = "";
    File file;
    /**
     * This is set for each photo in uploadFile and read later by the callback and saveOffline, so
     * it must still belong to the photo whose reply is being handled.
     */
    String encodedString;
    SeifRoomBD database;
    List<Uri> fileUri;
    /**
     * These stay empty until uploadFile sets them, and saveOffline stores them with each queued
     * photo.
     */
    String idRegistro,Formulario,idUser;
    public SubirArchivos(Context context) {
        api = new ApiAdapter(context);
        idRegistro="";
        Formulario="";
        this.idUser="";
        this.context=context;
        dataFotosOffline=new BDFotosOffline(context);
        fecha = new GetFecha(context);
        database = SeifRoomBD.getDatabase(context);

    }

    /**
     * Sends the Uris one after the other: each reply, OK or failed (queued offline), starts the
     * next, and a missing file is skipped. An empty list returns the current message without making
     * a request. The request runs asynchronously, so the returned value is whatever mensaje held
     * before this response arrives.
     */
    public String uploadFile(List<Uri> fileUri,String idRegistro,String Formulario){
        // The user id is read again from the logged-in Room record on every call, including each
        // step of the chain.
        idUser = String.valueOf(database.loginDao().ObtenerUsuario().getIduser());
        this.idRegistro=idRegistro;
        this.Formulario=Formulario;
        this.fileUri=fileUri;
        if(fileUri.size()==0){
        return mensaje;
        }
        // Only the head of the list is handled per call, and the rest waits for siguiente.
        file = Util.archivo(fileUri.get(0));
        if(file.exists()) {
            // This overwrites the photo on disk with a half-size, recompressed copy before it is
            // read back. Its boolean result is not checked.
            savebitmap(this.file,file.getPath());
            Log.v("FOTOURI",fileUri.get(0).getPath());
            Bitmap bitmap=null;
            try {
                // The bitmap is read from the Uri through the content resolver, so it reflects the
                // recompressed file. If reading fails, bitmap stays null.
                bitmap = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), fileUri.get(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
            encodedString = ImageBase64.encode(bitmap);
                    JSONObject jsonBody = new JSONObject();
                    try {
                        jsonBody.put("nombre", file.getName());
                        jsonBody.put("image", encodedString);
                        // imei is always sent as an empty string.
                        jsonBody.put("imei", "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObject enviar = (JsonObject) new JsonParser().parse(jsonBody.toString());
                    // enqueue returns at once, and ResponseCallbackFotos carries the chain forward
                    // when the reply arrives.
                    api.postSubirArchivo(enviar).enqueue(new ResponseCallbackFotos());

        } else siguiente();
        return mensaje;



        }

        /** Goes on with the rest of the list through this instance, on a copy of it. */
        void siguiente(){
            // For a one-item list, subList(1, 1) is empty, so the next uploadFile call returns
            // immediately and the chain ends.
            uploadFile(new ArrayList<>(fileUri.subList(1, fileUri.size())), idRegistro, Formulario);
        }
        class ResponseCallbackFotos implements Callback<ResponseJson> {
            @Override
            public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
                if (response.isSuccessful()) {
                    ResponseJson resp = response.body();
                    JsonObject dataObject = resp.getData();
                    // A BAD status queues the photo through saveOffline, which itself calls
                    // siguiente.
                    if(resp.getStatusMessage().equals("BAD")){
                        saveOffline(encodedString, file.getName());
                    }else if(resp.getStatusMessage().equals("OK")){
                        // The local file is removed only after the server confirms the photo with
                        // OK.
                        Log.v("delete", String.valueOf(file.delete()));
                        mensaje = dataObject.get("mensaje").getAsString();
                        if(fileUri.size()>0) {
                            siguiente();
                        }
                    }
                } else {
                    // An unsuccessful HTTP reply is handled like a network failure, and the photo
                    // is queued offline.
                    Log.v("SUBIENDO FOTO", "ERRROR ENVIO");
                    saveOffline(encodedString, file.getName());
                }
            }

            @Override
            public void onFailure(Call<ResponseJson> call, Throwable t) {
                Log.v("fotowifi", file.getName());
                saveOffline(encodedString, file.getName());

            }

        }




        /**
         * filePath receives the Base64 image text. That text is written to a cache file named
         * after the photo, and the database row stores the cache file's path.
         */
        public void saveOffline(String filePath, String nameFile){
        String x =null;
        try {
            FileWriter fw = new FileWriter(context.getCacheDir()+"/"+nameFile);
            fw.write(filePath);
            fw.flush();
            fw.close();
            x=context.getCacheDir()+"/"+nameFile;
        } catch (IOException e) {
            e.printStackTrace();
            // If the cache write fails, the row records the Uri path of the list head instead.
            x=fileUri.get(0).getPath();
        }
        dataFotosOffline.addFotosOffline(idUser,idRegistro,Formulario,x,fecha.getFechaActual());
        mensaje=StringConfig.errorConexion;
        // The chain moves on to the next photo whether or not this one was stored.
        siguiente();
    }

        public boolean savebitmap(File file,String x){
            boolean result = true;
            DataParametrosGenerales dataParametrosGenerales=new DataParametrosGenerales(context);
            // A JPEG quality of 15 is used when the CompresionFotos parameter is missing or not a
            // number.
            int CompresionFotos=15;
            try {
                CompresionFotos= Integer.parseInt(dataParametrosGenerales.ObtenerValor("CompresionFotos"));
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes to
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(x,options);
                OutputStream outStream = new FileOutputStream(file);
                // Quality runs from 0 to 100. Writing to the same file the bitmap was decoded from
                // replaces the photo on disk.
                bitmap.compress(Bitmap.CompressFormat.JPEG, CompresionFotos, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a null decoded bitmap, is reported only through the
                // return value.
                result = false;
            }
            Log.e("file", "" + file);
            return result;
        }


}
