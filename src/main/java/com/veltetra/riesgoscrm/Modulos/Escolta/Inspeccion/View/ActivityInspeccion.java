package com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This class has no members, so it carries no behavior.
 */
public class ActivityInspeccion extends AppCompatActivity {
}
