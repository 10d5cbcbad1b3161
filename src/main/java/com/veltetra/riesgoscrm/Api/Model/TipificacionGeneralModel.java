/*
 * Holds an id and a label as strings, and is Serializable because both fields are Strings.
 */
package com.veltetra.riesgoscrm.Api.Model;

import java.io.Serializable;

public class TipificacionGeneralModel  implements Serializable {
    String idRiesgoGrupos;
    String RiesgoGrupos;

    public String getIdRiesgoGrupos() {
        return idRiesgoGrupos;
    }

    public void setIdRiesgoGrupos(String idRiesgoGrupos) {
        this.idRiesgoGrupos = idRiesgoGrupos;
    }

    public String getNombre_RiesgoGrupos() {
        return RiesgoGrupos;
    }

    /**
     * Writes RiesgoGrupos, the field that getNombre_RiesgoGrupos reads.
     */
    public void setNombre_Dependencia(String nombre_Dependencia) { this.RiesgoGrupos = nombre_Dependencia; }
}
