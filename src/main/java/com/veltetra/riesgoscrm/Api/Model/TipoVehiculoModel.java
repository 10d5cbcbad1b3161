/*
 * Holds an id and a name as strings. The constructor sets them together, and the setters can
 * change them afterwards.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class TipoVehiculoModel {

    String idTipoVehiculo;
    String Nombre_TipoVehiculo;

    public String getIdTipoVehiculo() {
        return idTipoVehiculo;
    }

    public void setIdTipoVehiculo(String idTipoVehiculo) {
        this.idTipoVehiculo = idTipoVehiculo;
    }

    public String getNombre_TipoVehiculo() {
        return Nombre_TipoVehiculo;
    }

    public void setNombre_TipoVehiculo(String nombre_TipoVehiculo) {
        Nombre_TipoVehiculo = nombre_TipoVehiculo;
    }

    /**
     * Sole constructor, so the implicit no-argument one is absent and both values must be
     * supplied, id first.
     */
    public TipoVehiculoModel(String idTipoVehiculo, String nombre_TipoVehiculo) {
        this.idTipoVehiculo = idTipoVehiculo;
        Nombre_TipoVehiculo = nombre_TipoVehiculo;
    }
}
