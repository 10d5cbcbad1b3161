/*
 * Stores an id and a label as strings behind getters and setters. With no declared constructor,
 * instances start with both fields null.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class TipoSectorModel {

    String idTipoSector;
    String TipoSector;

    public String getIdTipoSector() {
        return idTipoSector;
    }

    public void setIdTipoSector(String idTipoSector) {
        this.idTipoSector = idTipoSector;
    }

    public String getTipoSector() {
        return TipoSector;
    }

    public void setTipoSector(String tipoSector) {
        TipoSector = tipoSector;
    }
}
