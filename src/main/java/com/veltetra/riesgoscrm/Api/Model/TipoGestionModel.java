/*
 * Pairs an id string with a label string through getters and setters. Both start null because no
 * constructor is declared.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class TipoGestionModel {
    String idTipoGestion;
    String TipoGestion;

    public String getIdTipoGestion() {
        return idTipoGestion;
    }

    public void setIdTipoGestion(String idTipoGestion) {
        this.idTipoGestion = idTipoGestion;
    }

    public String getTipoGestion() {
        return TipoGestion;
    }

    public void setTipoGestion(String tipoGestion) {
        TipoGestion = tipoGestion;
    }
}
