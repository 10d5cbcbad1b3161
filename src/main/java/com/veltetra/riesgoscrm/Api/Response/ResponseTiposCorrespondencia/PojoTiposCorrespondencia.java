/*
 * Describes one correspondence type by id, detail and the valueFechaVencimiento indicator, all
 * kept as strings, filled by the constructor and open to change through setters.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseTiposCorrespondencia;

public class PojoTiposCorrespondencia {

    String idTipo;
    String detalleTipo;
    String valueFechaVencimiento; // INDICACION SI EL TIPO DE CORRESPONDENCIA TIENE UNA FECHA DE VENCIMIENTO

    public String getValueFechaVencimiento() {
        return valueFechaVencimiento;
    }

    public void setValueFechaVencimiento(String valueFechaVencimiento) {
        this.valueFechaVencimiento = valueFechaVencimiento;
    }

    public String getIdTipo() {
        return idTipo;
    }

    public void setIdTipo(String idTipo) {
        this.idTipo = idTipo;
    }

    public String getDetalleTipo() {
        return detalleTipo;
    }

    public void setDetalleTipo(String detalleTipo) {
        this.detalleTipo = detalleTipo;
    }

    /**
     * Sets all three fields at once; being the only constructor, it gives every instance an
     * explicit value for each field, even if that value is null.
     */
    public PojoTiposCorrespondencia(String idTipo, String detalleTipo, String valueFechaVencimiento) {
        this.idTipo = idTipo;
        this.detalleTipo = detalleTipo;
        this.valueFechaVencimiento = valueFechaVencimiento;
    }
}
