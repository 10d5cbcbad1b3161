/*
 * Holds idPrioridad_requerimiento and Prioridad as Strings. A two-argument constructor sets both,
 * and setters can change them.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class PrioridadesModel {
    String idPrioridad_requerimiento;
    String Prioridad;

    public String getIdPrioridad_requerimiento() {
        return idPrioridad_requerimiento;
    }

    public void setIdPrioridad_requerimiento(String idPrioridad_requerimiento) {
        this.idPrioridad_requerimiento = idPrioridad_requerimiento;
    }

    public String getPrioridad() {
        return Prioridad;
    }

    public void setPrioridad(String prioridad) {
        Prioridad = prioridad;
    }

    /**
     * The id comes first, then Prioridad. Both are Strings, so swapping them compiles.
     */
    public PrioridadesModel(String idPrioridad_requerimiento, String prioridad) {

        this.idPrioridad_requerimiento = idPrioridad_requerimiento;
        Prioridad = prioridad;
    }


}
