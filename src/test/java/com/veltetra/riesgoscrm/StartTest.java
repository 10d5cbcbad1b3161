/*
 * Starts the app from its first screen against a new StandInBackend and checks that it lands on
 * the login screen in its first stage: only the connection code field shows, the login button is
 * GONE and the user name field is disabled.
 */
package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.veltetra.riesgoscrm.Seguridad.ActivityLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppStart;
import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // The backend is created fresh for each test and stopped after it.
        backend = new StandInBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void splashLlegaAlLoginConSoloElCodigoDeConexion() throws Exception {
        Activity login = AppStart.arrancar(backend);

        assertTrue(login instanceof ActivityLogin);
        assertTrue(login.findViewById(R.id.idEditTxtConexion).isShown());
        assertEquals(View.GONE, login.findViewById(R.id.idButtonLogin).getVisibility());
        assertEquals(false, login.findViewById(R.id.idEditTxtUserName).isEnabled());
    }
}
