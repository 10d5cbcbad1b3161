/*
 * Shows a non-cancelable dialog holding a signature pad. On save it writes the signature as a JPEG
 * into Pictures/SignaturePad, broadcasts a media scan, passes the file, URI and name to the
 * ListenerFirma callback, and closes the dialog. The dialog and view fields are static, so each
 * new instance rebinds them. photo, contentUri and NameFirma belong to each instance and are set
 * by addJpgSignatureToGallery before the callback reads them through the getters. The save and
 * clear buttons are enabled and disabled by the pad's own signing events.
 */
package com.veltetra.riesgoscrm.App.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.veltetra.riesgoscrm.R;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class Firma {
    /**
     * Static fields are shared by all instances; each constructor call reassigns them, so
     * showDialog and dismissDialog on any instance act on the last built dialog.
     */
    private static Context context;
    private static Activity activity;
    private static AlertDialog.Builder alert;
    private static  View alertLayout;
    private static LayoutInflater inflater;
    private static AlertDialog dialog;
    private static  Button btnGuardar;
    private static  Button btnLimpiar;
    private static  SignaturePad firma;
    File photo;
    Uri contentUri;
    ListenerFirma listener;
    /**
     * Replaced with a timestamped name at the start of every save attempt, including one that then
     * fails.
     */
    String NameFirma = "sinfoto.jpg";


    public Firma(Context ctx, Activity activityr,ListenerFirma listener){
        this.context = ctx;
        this.activity = activityr;
        this.listener =listener;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alertLayout = inflater.inflate(R.layout.alerta_firma, null);
        firma = alertLayout.findViewById(R.id.signature_pad);
        btnGuardar = alertLayout.findViewById(R.id.save_button);
        btnLimpiar = alertLayout.findViewById(R.id.clear_button);
        // Keeps the buttons in step with the pad: enabled once a signature exists, disabled after
        // it is cleared. Their state before any event comes from the layout.
        firma.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                Toast.makeText(activity,"Firmando...",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSigned() {
                btnGuardar.setEnabled(true);
                btnLimpiar.setEnabled(true);
            }

            @Override
            public void onClear() {
                btnGuardar.setEnabled(false);
                btnLimpiar.setEnabled(false);
            }
        });

        btnLimpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firma.clear();
            }
        });

        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs only when the file was written; by then photo and contentUri
                // hold the new file. Any IOException during the save takes the else branch. The
                // dialog is dismissed in both cases.
                Bitmap signatureBitmap = firma.getCompressedSignatureBitmap(50);
                if(addJpgSignatureToGallery(signatureBitmap)) {
                    listener.guardarDatos(getPhoto(),getContentUri(),getNameFirma());
                    Toast.makeText(activity, "Se ha Guardado firma", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "No se han dado permisos de almacenamiento", Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
            }
        });

        alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);
        alert.setCancelable(false);
        dialog = alert.create();

    }



    /**
     * mkdirs returns false when the directory already exists as well as on failure, so the log
     * line appears on every call after the first; the File is returned either way.
     */
    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * JPEG has no alpha channel, so the signature is drawn over an opaque white bitmap of the same
     * size first, making transparent areas white. It is then compressed at quality 80.
     */
    public  void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * The name comes from the current time; for example, at 1700000000000 ms it is
     * Signature_1700000000000.jpg. Returns true only if writing and scanning throw no IOException.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        NameFirma = String.format("Signature_%d.jpg", System.currentTimeMillis());
        try {
            photo = new File(getAlbumStorageDir("SignaturePad"), NameFirma);
            saveBitmapToJPG(signature,photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The scan broadcast makes the file show up in the media store; it also stores the file URI in
     * contentUri for the save callback.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    public String getNameFirma() {
        return NameFirma;
    }

    public void setNameFirma(String nameFirma) {
        NameFirma = nameFirma;
    }

    /**
     * SVG counterpart. It does not touch photo or NameFirma, but scanMediaFile still overwrites
     * contentUri. Closing the writer flushes and closes the stream, and the finally block closes
     * the stream even when the write throws.
     */
    public boolean addSvgSignatureToGallery(String signatureSvg) {
        boolean result = false;
        try {
            File svgFile = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.svg", System.currentTimeMillis()));
            OutputStream stream = new FileOutputStream(svgFile);
            try {
                OutputStreamWriter writer = new OutputStreamWriter(stream);
                writer.write(signatureSvg);
                writer.close();
                stream.flush();
            } finally {
                stream.close();
            }
            scanMediaFile(svgFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Receives the saved JPEG file, its file URI and its generated name after a successful save.
     */
    public interface ListenerFirma {
        void guardarDatos(File photo, Uri uri,String NameFirma);
    }

    public File getPhoto() {
        return photo;
    }

    public void setPhoto(File photo) {
        this.photo = photo;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public void showDialog(){
        dialog.show();
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

}
