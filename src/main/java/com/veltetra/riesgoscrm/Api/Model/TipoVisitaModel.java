/*
 * Holds an id and a label as strings through getters and setters. No constructor is declared, so
 * both fields begin null.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class TipoVisitaModel {
    String idTipoVisita;
    String TipoVisita;

    public String getIdTipoVisita() {
        return idTipoVisita;
    }

    public void setIdTipoVisita(String idTipoVisita) {
        this.idTipoVisita = idTipoVisita;
    }

    public String getTipoVisita() {
        return TipoVisita;
    }

    public void setTipoVisita(String tipoVisita) {
        TipoVisita = tipoVisita;
    }
}
