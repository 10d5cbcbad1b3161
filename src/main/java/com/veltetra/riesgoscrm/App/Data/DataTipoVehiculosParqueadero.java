package com.veltetra.riesgoscrm.App.Data;

import android.content.Context;

import com.veltetra.riesgoscrm.App.Util.StringConfig;

/**
 * Tipos de vehiculo del parqueadero leidos de StringConfig.dataTipoVehiculosP, con los mismos
 * registros y busquedas que DataTipoVehiculos.
 */
public class DataTipoVehiculosParqueadero extends DataTipoVehiculos {

    public DataTipoVehiculosParqueadero(Context context){
        super(context, StringConfig.dataTipoVehiculosP);
    }
}
