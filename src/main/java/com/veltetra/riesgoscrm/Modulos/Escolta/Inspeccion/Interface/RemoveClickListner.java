/*
 * Groups three callback interfaces. Every method takes a single int position and returns nothing,
 * leaving what to do with that position to the implementer.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.Interface;

public interface RemoveClickListner {
    interface RemoveClickInspeccion {
        void onRemoveClickFotosObs(int position);
        void onRemoveClickFotosEntorno(int positon);
        void onRemoveClickFotosVehiculo(int position);
    }

    interface RemoveClickAcompanamiento {
        void onRemoveClickFotosObs(int position);
        void onRemoveClickFotos(int position);
        void onRemoveClickEmpaque(int position);
    }

    //RemoveClickFinAcompanamiento
    interface RemoveClickFinAcompanamiento {
        void onRemoveClickNovedades(int position);
    }
}
