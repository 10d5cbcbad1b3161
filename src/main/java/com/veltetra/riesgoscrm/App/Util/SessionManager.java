package com.veltetra.riesgoscrm.App.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a user is logged in on this device, kept in the private preferences file "SesionUsuario"
 * under the key "isLoggedIn" (false when never set).
 */
public class SessionManager {

    private static final String PREF_NAME = "SesionUsuario";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so a screen started right after sees the new value.
     */
    public void setLogin(boolean isLoggedIn) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }
}
