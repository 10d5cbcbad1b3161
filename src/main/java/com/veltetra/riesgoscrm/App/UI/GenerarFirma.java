/*
 * Saves a signature bitmap as a JPEG without any UI. The file goes into the
 * StringConfig.NombreDirectorio folder under the external storage root, drawn over white, and then
 * a media scan is broadcast. The resulting file and URI are kept in static fields that any code
 * can read after a successful call; each call overwrites them.
 */
package com.veltetra.riesgoscrm.App.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.veltetra.riesgoscrm.App.Util.StringConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GenerarFirma {
    private Context context;
    /**
     * Set before the write is attempted, so after a failed call it names a file that was not
     * written.
     */
    public static   File firmaFile;
    public static Uri firmaUri;

    public GenerarFirma(Context context){
        this.context = context;
    }

    /**
     * Static helper for a Pictures subfolder. mkdirs returns false when the folder already exists,
     * so the log also fires in that case.
     */
    public static File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * Draws the bitmap onto a same-size white ARGB_8888 canvas so transparent pixels become white
     * in the JPEG, then compresses at quality 80.
     */
    public static void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // This path does not create the folder; if it is missing, FileOutputStream throws
            // FileNotFoundException, which is an IOException, and the method returns false.
            firmaFile = new File(Environment.getExternalStorageDirectory()+"/"+StringConfig.NombreDirectorio,String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature,firmaFile);
            scanMediaFile(firmaFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the file URI in the static firmaUri before broadcasting, so the URI is available as
     * soon as addJpgSignatureToGallery returns true.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        firmaUri = Uri.fromFile(photo);
        mediaScanIntent.setData(firmaUri);
        context.sendBroadcast(mediaScanIntent);
    }

}
