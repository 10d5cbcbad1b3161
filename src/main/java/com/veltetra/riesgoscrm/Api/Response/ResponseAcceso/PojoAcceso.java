/*
 * Holds five string fields for one access entry; the constructor fills idAcceo, nombreAcceso and
 * subProyectoId, while fechaRegistroAcceso and estadoAcceso stay null until their setters run.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseAcceso;

public class PojoAcceso {

    String idAcceo;
    String nombreAcceso;
    /**
     * Not set by the constructor, so getFechaRegistroAcceso returns null unless
     * setFechaRegistroAcceso was called.
     */
    String fechaRegistroAcceso;
    String estadoAcceso;
    String subProyectoId;

    public String getIdAcceo() {
        return idAcceo;
    }

    public void setIdAcceo(String idAcceo) {
        this.idAcceo = idAcceo;
    }

    public String getNombreAcceso() {
        return nombreAcceso;
    }

    public void setNombreAcceso(String nombreAcceso) {
        this.nombreAcceso = nombreAcceso;
    }

    public String getFechaRegistroAcceso() {
        return fechaRegistroAcceso;
    }

    public void setFechaRegistroAcceso(String fechaRegistroAcceso) {
        this.fechaRegistroAcceso = fechaRegistroAcceso;
    }

    public String getEstadoAcceso() {
        return estadoAcceso;
    }

    public void setEstadoAcceso(String estadoAcceso) {
        this.estadoAcceso = estadoAcceso;
    }

    public String getSubProyectoId() {
        return subProyectoId;
    }

    public void setSubProyectoId(String subProyectoId) {
        this.subProyectoId = subProyectoId;
    }

    /**
     * Takes only three of the five values; callers that need the other two must call
     * setFechaRegistroAcceso and setEstadoAcceso afterwards, or those getters return null.
     */
    public PojoAcceso(String idAcceo, String nombreAcceso, String subProyectoId) {
        this.idAcceo = idAcceo;
        this.nombreAcceso = nombreAcceso;
        this.subProyectoId = subProyectoId;
    }
}
