/*
 * Holds three Strings, idCupo, NombreCupo and TipoVehiculoid, with plain accessors. With only the
 * implicit no-argument constructor, every field starts null until its setter runs.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class CuposAccesoModel {
    String idCupo;
    String NombreCupo;
    String TipoVehiculoid;

    public String getIdCupo() {
        return idCupo;
    }

    public void setIdCupo(String idCupo) {
        this.idCupo = idCupo;
    }

    public String getNombreCupo() {
        return NombreCupo;
    }

    public void setNombreCupo(String nombreCupo) {
        NombreCupo = nombreCupo;
    }

    public String getTipoVehiculoid() {
        return TipoVehiculoid;
    }

    public void setTipoVehiculoid(String tipoVehiculoid) {
        TipoVehiculoid = tipoVehiculoid;
    }
}
