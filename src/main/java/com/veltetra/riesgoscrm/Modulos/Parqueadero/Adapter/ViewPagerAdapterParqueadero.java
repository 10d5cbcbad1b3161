package com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter;

import androidx.fragment.app.FragmentManager;

import com.veltetra.riesgoscrm.App.UI.ViewPagerAdapter;

/**
 * Adaptador de pestañas del parqueadero (Registro, Aprobaciones); es el mismo adaptador de
 * App.UI.ViewPagerAdapter.
 */
public class ViewPagerAdapterParqueadero extends ViewPagerAdapter {

    public ViewPagerAdapterParqueadero(FragmentManager manager) {
        super(manager);
    }
}
