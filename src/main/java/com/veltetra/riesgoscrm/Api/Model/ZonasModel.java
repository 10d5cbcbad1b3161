/*
 * Holds a zone id, a description and a site id as strings. One constructor fills them, and the
 * setters can edit them afterwards.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class ZonasModel {
    String idZona;
    String Descripcion_zona;
    String Sede_idSede;

    public String getIdZona() {
        return idZona;
    }

    public void setIdZona(String idZona) {
        this.idZona = idZona;
    }

    public String getDescripcion_zona() {
        return Descripcion_zona;
    }

    public void setDescripcion_zona(String descripcion_zona) {
        Descripcion_zona = descripcion_zona;
    }

    public String getSede_idSede() {
        return Sede_idSede;
    }

    public void setSede_idSede(String sede_idSede) {
        Sede_idSede = sede_idSede;
    }

    /**
     * Only constructor, taking idZona, descripcion_zona and sede_idSede in that order, so no
     * no-argument form exists.
     */
    public ZonasModel(String idZona, String descripcion_zona, String sede_idSede) {
        this.idZona = idZona;
        Descripcion_zona = descripcion_zona;
        Sede_idSede = sede_idSede;
    }
}
