/*
 * Holds one access slot record, a numeric id, a name and a vehicle type id, each read and replaced
 * through a plain getter and setter with no checks.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Model;

public class CuposAccesoModel {

    int idCupo;
    String NombreCupo;
    int TipoVehiculoid;

    /**
     * Stores the three values as given, with no validation.
     */
    public CuposAccesoModel(int idCupo, String nombreCupo, int tipoVehiculoid) {
        this.idCupo = idCupo;
        NombreCupo = nombreCupo;
        TipoVehiculoid = tipoVehiculoid;
    }

    public int getIdCupo() {
        return idCupo;
    }

    public void setIdCupo(int idCupo) {
        this.idCupo = idCupo;
    }

    public String getNombreCupo() {
        return NombreCupo;
    }

    public void setNombreCupo(String nombreCupo) {
        NombreCupo = nombreCupo;
    }

    public int getTipoVehiculoid() {
        return TipoVehiculoid;
    }

    public void setTipoVehiculoid(int tipoVehiculoid) {
        TipoVehiculoid = tipoVehiculoid;
    }
}
