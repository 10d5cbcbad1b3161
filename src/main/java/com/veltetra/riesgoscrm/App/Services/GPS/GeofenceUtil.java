/*
 * Turns geofence transition codes into text. getTransitionStringSend returns fixed Spanish labels,
 * and getTransitionString returns localized string resources. getGeofenceTransitionDetails
 * combines the localized label with the request ids of the geofences that fired.
 */
package com.veltetra.riesgoscrm.App.Services.GPS;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

class GeofenceUtil {
    Context context;

    public GeofenceUtil(Context context) {
        this.context = context;
    }

    /**
     * "GEOCERCA IN " keeps a trailing space, so it has 12 characters like "GEOCERCA OUT". Dwell
     * and any other code map to "GEOCERCA ??".
     */
    public String getTransitionStringSend(int transitionType) {
        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return "GEOCERCA IN ";
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return "GEOCERCA OUT";
            default:
                return "GEOCERCA ??";
        }
    }

    public String getTransitionString(int transitionType) {
        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return context.getString(R.string.geofence_transition_entered);
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return context.getString(R.string.geofence_transition_exited);
            default:
                return context.getString(R.string.unknown_geofence_transition);
        }
    }

    /**
     * Example: ENTER with ids "A" and "B" gives the entered string, then ": A, B". An empty list
     * leaves only the label followed by ": ".
     */
    public String getGeofenceTransitionDetails(
            int geofenceTransition,
            List<Geofence> triggeringGeofences) {

        String geofenceTransitionString = getTransitionString(geofenceTransition);

        // Get the Ids of each geofence that was triggered.
        ArrayList triggeringGeofencesIdsList = new ArrayList();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        String triggeringGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesIdsList);
        return geofenceTransitionString + ": " + triggeringGeofencesIdsString;
    }

}
