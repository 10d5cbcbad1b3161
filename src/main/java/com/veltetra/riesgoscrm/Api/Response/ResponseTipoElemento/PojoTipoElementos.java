/*
 * Describes one element type by id, name and state, all as strings, built through the two-argument
 * constructor and changed through setters.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseTipoElemento;

/**
 * PojoTipoElementos.
 */

public class PojoTipoElementos {

    String idTipoElemento;
    String nombreTipoElemento;
    /**
     * The constructor does not set this, so it stays null until setEstadoTipoElemento is called.
     */
    String estadoTipoElemento;

    public String getIdTipoElemento() {
        return idTipoElemento;
    }

    public void setIdTipoElemento(String idTipoElemento) {
        this.idTipoElemento = idTipoElemento;
    }

    public String getNombreTipoElemento() {
        return nombreTipoElemento;
    }

    public void setNombreTipoElemento(String nombreTipoElemento) {
        this.nombreTipoElemento = nombreTipoElemento;
    }

    public String getEstadoTipoElemento() {
        return estadoTipoElemento;
    }

    public void setEstadoTipoElemento(String estadoTipoElemento) {
        this.estadoTipoElemento = estadoTipoElemento;
    }

    /**
     * As the only constructor, it requires every instance to get an id and a name up front.
     */
    public PojoTipoElementos(String idTipoElemento, String nombreTipoElemento) {
        this.idTipoElemento = idTipoElemento;
        this.nombreTipoElemento = nombreTipoElemento;
    }
}
