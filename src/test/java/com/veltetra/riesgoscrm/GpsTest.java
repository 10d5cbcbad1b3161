package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.veltetra.riesgoscrm.App.Services.GPS.ServiceGPS;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppStart;
import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void explora() throws Exception {
        for (com.google.gson.JsonElement e : backend.catalogos.getAsJsonObject("tablas").getAsJsonArray("ParametrosGenerales"))
            if (e.getAsJsonObject().get("Parametro").getAsString().equals("ActivoGeoVallado")) e.getAsJsonObject().addProperty("Observacion", "1");
        ActivityMainMenu menu = AppStart.menu(backend, "guarda1", "clave15");
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) System.out.println("STARTED " + i);
        ServiceGPS gps = Robolectric.buildService(ServiceGPS.class).create().get();
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(4.6512);
        aqui.setLongitude(-74.0573);
        gps.onLocationChanged(aqui);
        AppStart.esperar(() -> backend.posiciones.size() > 0);
        System.out.println("POS " + backend.posiciones);
        AppStart.esperar(() -> false);
        java.lang.reflect.Field f = ServiceGPS.class.getDeclaredField("mode_report"); f.setAccessible(true);
        System.out.println("MODE " + f.get(gps));
        java.lang.reflect.Field g = ServiceGPS.class.getDeclaredField("geofenceList"); g.setAccessible(true);
        System.out.println("GEOS " + g.get(gps));
    }
}
