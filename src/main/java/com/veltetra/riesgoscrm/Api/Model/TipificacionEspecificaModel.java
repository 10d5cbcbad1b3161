/*
 * Holds three string values and implements Serializable. Every field is a String, so instances can
 * be written with Java object serialization.
 */
package com.veltetra.riesgoscrm.Api.Model;

import java.io.Serializable;

public class TipificacionEspecificaModel  implements Serializable {
    String idRiesgoTipificacion;
    String nombreTipificacioncol;
    String GrupoTipificacion;

    /**
     * The accessor names differ from the field: both this getter and setIdRiesgoGrupos act on
     * idRiesgoTipificacion.
     */
    public String getIdTipificacionEspecifica() {
        return idRiesgoTipificacion;
    }

    public void setIdRiesgoGrupos(String idRiesgoTipificacion) {
        this.idRiesgoTipificacion = idRiesgoTipificacion;
    }

    public String getnombreTipificacioncol() {
        return nombreTipificacioncol;
    }

    public String getNombre_GrupoTipificacion() {
        return GrupoTipificacion;
    }

    public void setNombre_GrupoTipificacion(String nombre_Dependencia) {
        GrupoTipificacion = nombre_Dependencia;
    }

    public void setnombreTipificacioncol(String nombre_RiesgoGrupos) {
        nombreTipificacioncol = nombre_RiesgoGrupos;
    }
}
