package com.veltetra.riesgoscrm.App.Services.GPS;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Posicion actual para los registros: la ultima ubicacion conocida del LocationManager (la mas
 * reciente entre los proveedores activos), leida al crear el objeto, en cada getLocation() y en cada
 * getLatitude()/getLongitude(), asi un tracker creado antes responde la posicion del momento.
 * Sin permiso de ubicacion o sin ninguna ubicacion conocida, latitud y longitud son 0.0.
 */
public class GPSTracker {

    private static final String TAG = GPSTracker.class.getSimpleName();

    private final Context mContext;
    private Location location;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    /**
     * Nunca devuelve null: sin ubicacion conocida devuelve una Location en 0.0, 0.0.
     */
    public Location getLocation() {
        Location mejor = null;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean permiso = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (locationManager != null && permiso) {
            try {
                List<String> proveedores = locationManager.getAllProviders();
                for (String proveedor : proveedores) {
                    Location ultima = locationManager.getLastKnownLocation(proveedor);
                    if (ultima != null && (mejor == null || ultima.getTime() > mejor.getTime())) {
                        mejor = ultima;
                    }
                }
            } catch (SecurityException e) {
                Log.v(TAG, "Sin permiso de ubicacion: " + e.toString());
            }
        }
        if (mejor == null) {
            mejor = new Location(LocationManager.GPS_PROVIDER);
            mejor.setLatitude(0.0);
            mejor.setLongitude(0.0);
        }
        location = mejor;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        return location;
    }

    public double getLatitude() {
        getLocation();
        return latitude;
    }

    public double getLongitude() {
        getLocation();
        return longitude;
    }
}
