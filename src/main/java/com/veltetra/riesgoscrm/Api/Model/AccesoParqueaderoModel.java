/*
 * Holds three Strings, idAcceso, nombreAcceso and idSede. All three are set together by the only
 * constructor and can be changed later through setters.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class AccesoParqueaderoModel {
    String idAcceso;
    String nombreAcceso;
    String idSede;

    public String getIdAcceso() {
        return idAcceso;
    }

    public void setIdAcceso(String idAcceso) {
        this.idAcceso = idAcceso;
    }

    public String getNombreAcceso() {
        return nombreAcceso;
    }

    public void setNombreAcceso(String nombreAcceso) {
        this.nombreAcceso = nombreAcceso;
    }

    public String getIdSede() {
        return idSede;
    }

    public void setIdSede(String idSede) {
        this.idSede = idSede;
    }

    /**
     * Arguments arrive as id, name, idSede; the assignments run in a different order, but each
     * value lands in its matching field.
     */
    public AccesoParqueaderoModel(String idAcceso, String nombreAcceso, String idSede) {
        this.idAcceso = idAcceso;
        this.idSede = idSede;
        this.nombreAcceso = nombreAcceso;

    }
}
