package com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Inspección entry's screen. It has no members, so it shows an empty window: no layout and no
 * inspection logic in this commit.
 */
public class ActivityInspeccion extends AppCompatActivity {
}
