/*
 * Maps a geofencing status code to a localized message from the app's string resources. Each of
 * the three known codes has its own text, and every other code falls back to a generic
 * unknown-error string.
 */
package com.veltetra.riesgoscrm.App.Services.GPS;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.location.GeofenceStatusCodes;
import com.veltetra.riesgoscrm.R;

/**
 * Turns the error codes of a GeofencingEvent into text for the log.
 */
class GeofenceErrorMessages {

    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private GeofenceErrorMessages() {}

    static String getErrorString(Context context, int errorCode) {
        Resources mResources = context.getResources();
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return mResources.getString(R.string.geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return mResources.getString(R.string.geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return mResources.getString(R.string.geofence_too_many_pending_intents);
            // Any other value, including a success code, returns the unknown-error text rather
            // than null.
            default:
                return mResources.getString(R.string.unknown_geofence_error);
        }
    }
}
