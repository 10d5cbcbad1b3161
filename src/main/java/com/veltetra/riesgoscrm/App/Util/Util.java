/*
 * Static helpers for files and encoded data. They map a Uri to a File, drop duplicate strings,
 * read a whole file into a String, decode Base64 into a bitmap or bytes, and parse JSON text into
 * a Gson array. ReadFile and the two decoders catch their own errors and return an empty string or
 * null, while parseStringToJsonArray lets Gson's exceptions through.
 */
package com.veltetra.riesgoscrm.App.Util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.kosalgeek.android.photoutil.ImageBase64;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class Util {

    public Util(){

    }

    /**
     * The photo file behind a Uri: a file Uri's path, or for a GenericFileProvider content Uri its
     * path below the external storage root (res/xml names the path after its folder).
     */
    public static File archivo(Uri uri){
        // A Uri with no scheme fails the content check, so its path is used directly as a file
        // path.
        return "content".equals(uri.getScheme()) ? new File(Environment.getExternalStorageDirectory(), uri.getPath()) : new File(uri.getPath());
    }

    /**
     * Keeps the first occurrence of each string in input order; for example, [A, B, A, C] gives
     * [A, B, C]. The nested scan makes the cost quadratic in list size, and an empty list returns
     * an empty list.
     */
    public static List<String> quitarDuplicado(List<String> zonas){
        List<String> nueva = new ArrayList<>();
        for(int i = 0; i<zonas.size(); i++){
            String lista = zonas.get(i);
            boolean isAdd = true;
            for(int j = 0; j<nueva.size(); j++){
                String listaOld = nueva.get(j);
                if(listaOld.equals(lista)){
                    isAdd = false;
                }
            }
            if(isAdd) nueva.add(lista);
            if(nueva.size() == 0) nueva.add(lista);
        }
        return nueva;
    }



    public static String ReadFile(File file)
    {
        String lineBuff = "";
        try {
            FileInputStream fileIS = new FileInputStream(file);
            // The file is read in ten-byte chunks, and each chunk is decoded with the platform
            // default charset.
            byte[] buf = new byte[10];
            StringBuilder sb = new StringBuilder();
            int read;
            while((read = fileIS.read(buf)) != -1){
                // only the bytes actually read belong to the file
                String readData = new String(buf, 0, read);

                sb.append(readData);
                buf = new byte[10];
            }

            fileIS.close();
            lineBuff = sb.toString();
        }catch (Exception e){
            Log.v("ERROR",e.toString());
            e.printStackTrace();
        }
        // Any error, including a missing file, is logged and yields an empty string.
        return lineBuff;
    }

    public static Bitmap convertToImg(String foto){
        try {

            Bitmap output =  ImageBase64.decode(foto);
            return output;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Returns null when the text cannot be decoded into an image.
        return null;
    }


    public static byte[] convertTobyte(String foto){
        try {
            // Base64.DEFAULT accepts standard Base64 with line breaks. Invalid input is caught,
            // and the method returns null.
            byte[] bytes = Base64.decode(foto,Base64.DEFAULT);
            return bytes;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static JsonArray parseStringToJsonArray(String json){
        // Throws if the text is not valid JSON or if its top level is not an array.
        JsonArray jsonArray =   new JsonParser().parse(json).getAsJsonArray();

        return  jsonArray;
    }
}
