/*
 * Holds a correspondence type id and an expiry date as strings, with a toString that lists both
 * fields.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Pojos;

public class PojoCorrespondenciaRegistrar {
    String idTipoCorrespondencia;
    String fechaVencimiento;

    public PojoCorrespondenciaRegistrar(String tipoCorrespondencia, String fechaVencimiento) {
        this.idTipoCorrespondencia = tipoCorrespondencia;
        this.fechaVencimiento = fechaVencimiento;
    }

    /**
     * The TipoCorrespondencia accessors read and write the idTipoCorrespondencia field; the
     * constructor fills it the same way.
     */
    public String getTipoCorrespondencia() {
        return idTipoCorrespondencia;
    }

    public void setTipoCorrespondencia(String tipoCorrespondencia) {
        this.idTipoCorrespondencia = tipoCorrespondencia;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    @Override
    public String toString() {
        return "PojoCorrespondenciaRegistrar{" +
                "idTipoCorrespondencia='" + idTipoCorrespondencia + '\'' +
                ", fechaVencimiento='" + fechaVencimiento + '\'' +
                '}';
    }
}
