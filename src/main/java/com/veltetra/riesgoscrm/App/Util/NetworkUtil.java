package com.veltetra.riesgoscrm.App.Util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.veltetra.riesgoscrm.R;

/**
 * Connection state as the app codes it: 0 = sin conexión, 1 = WiFi (u otra red fija), 2 = datos
 * móviles. showTypeConnection also knows 3 = hay red pero el servidor no responde.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_SIN_SERVIDOR = 3;

    /**
     * Reads the active network from ConnectivityManager.
     */
    public static int getConnectionStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return TYPE_NOT_CONNECTED;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_WIFI;
    }

    /**
     * Colours the toolbar: the app colour when connected, red when offline.
     */
    public static void showMessageOfflineOnline(boolean isConnect, Toolbar toolbar, Activity activity) {
        if (toolbar == null) {
            return;
        }
        int color = isConnect ? R.color.colorPrimary : R.color.conect_red;
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, color));
    }

    /**
     * Shows the kind of connection as the action bar subtitle.
     */
    public static void showTypeConnection(int type, Activity activity) {
        String texto;
        switch (type) {
            case TYPE_WIFI:
                texto = "Conectado por WiFi";
                break;
            case TYPE_MOBILE:
                texto = "Conectado por datos móviles";
                break;
            case TYPE_SIN_SERVIDOR:
                texto = "Sin respuesta del servidor";
                break;
            default:
                texto = "Sin conexión a Internet";
                break;
        }
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(texto);
            }
        }
    }
}
