/*
 * Pairs an id string with a detail string. The only constructor sets both, id first, so there is
 * no no-argument form.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class TiposRequerimientoModel {
    String IDTipo;
    String Detalle;

    public String getIDTipo() {
        return IDTipo;
    }

    public void setIDTipo(String IDTipo) {
        this.IDTipo = IDTipo;
    }

    public String getDetalle() {
        return Detalle;
    }

    public void setDetalle(String detalle) {
        Detalle = detalle;
    }

    public TiposRequerimientoModel(String IDTipo, String detalle) {
        this.IDTipo = IDTipo;
        Detalle = detalle;
    }
}
