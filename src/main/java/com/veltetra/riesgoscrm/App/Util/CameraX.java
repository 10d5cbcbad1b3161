package com.veltetra.riesgoscrm.App.Util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

/**
 * Permisos que necesita la toma de fotos (cámara y almacenamiento). The screen asks for
 * REQUIRED_PERMISSIONS and hands the answer to onRequestPermissionsResult.
 */
public class CameraX {

    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    Application application;
    Activity activity;
    LifecycleOwner lifecycleOwner;

    public CameraX(Application application, Activity activity, LifecycleOwner lifecycleOwner) {
        this.application = application;
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
    }

    public boolean allPermissionsGranted() {
        for (String permiso : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(application, permiso) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the user when a permission was refused, since photos cannot be taken without it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!allPermissionsGranted()) {
            Toast.makeText(activity, "No se concedieron los permisos de cámara y almacenamiento", Toast.LENGTH_LONG).show();
        }
    }
}
