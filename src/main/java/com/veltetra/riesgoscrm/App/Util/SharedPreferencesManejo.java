package com.veltetra.riesgoscrm.App.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes String values in the private preferences file each call names, e.g.
 * guardarValor("idUser", "15", "VariablesSesion").
 */
public class SharedPreferencesManejo {

    Context context;

    public SharedPreferencesManejo(Context context) {
        this.context = context;
    }

    /**
     * commit writes synchronously, so a read right after returns the new value.
     */
    public void guardarValor(String key, String value, String nombrePreferencias) {
        SharedPreferences preferences = context.getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" when the key was never saved.
     */
    public String obtenerValor(String key, String nombrePreferencias) {
        SharedPreferences preferences = context.getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }
}
