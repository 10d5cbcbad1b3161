/*
 * Started service that, once per second while the session is logged in, checks whether the GPS
 * provider is on. If it is off, it opens the location settings screen. A Timer fires the task,
 * which hands the check to the Handler's thread. The check therefore runs there, and the settings
 * screen keeps coming back every second until GPS is enabled or the session ends.
 */
package com.veltetra.riesgoscrm.App.Services.GPS;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.veltetra.riesgoscrm.App.Util.SessionManager;

import java.util.Timer;
import java.util.TimerTask;

public class LocationServices extends Service {
    Context context;
    public static final String TAG = LocationServices.class.getSimpleName();
    private LocationManager locationManager;
    private LocationListener listener;
    /**
     * 1 * 1000 ms gives one check per second.
     */
    public static final long NOTIFY_INTERVAL = 1 * 1000;
    /**
     * Created when the service is constructed, so posted checks run on that thread's looper, which
     * is the main thread for a service.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    private SessionManager session;
    @Override
    public void onCreate() {
        context = getApplicationContext();
        session = new SessionManager(context);
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mTimer = new Timer();
        }
        // Delay 0 means the first check runs right after creation. Fixed rate means missed runs
        // are caught up rather than skipped.
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, NOTIFY_INTERVAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) mTimer.cancel();
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            stopForeground(true);
        }
    }

    class TimeDisplayTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(session.isLoggedIn()){
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if(!gps_enabled) {
                            Intent dialogIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Starting an activity from a Service context needs
                            // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(dialogIntent);
                        }
                    }
                }

            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
