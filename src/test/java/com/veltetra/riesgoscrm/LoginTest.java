package com.veltetra.riesgoscrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppStart;
import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void ingresaYAbreElMenu() throws Exception {
        Activity menu = AppStart.iniciarSesion(AppStart.arrancar(backend), "guarda1", "clave15");
        assertTrue(String.valueOf(menu), menu instanceof ActivityMainMenu);
        assertEquals(1, backend.sesiones.size());
    }
}
