/*
 * Holds one item from a delivery list: three text values (idRegistro, fechaVencimiento,
 * idTipoCorrespondencia) plus a valueCheck selection flag. All values are set and read through
 * plain setters and getters with no checks, and booleanToInt turns the flag into a number.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseCorrespondenciaEntregar;

public class PojoCorrespondenciaEntregar {

    String idRegistro;
    String fechaVencimiento;
    String idTipoCorrespondencia;

    boolean valueCheck;

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getIdTipoCorrespondencia() {
        return idTipoCorrespondencia;
    }

    public void setIdTipoCorrespondencia(String idTipoCorrespondencia) {
        this.idTipoCorrespondencia = idTipoCorrespondencia;
    }

    public boolean isValueCheck() {
        return valueCheck;
    }

    public void setValueCheck(boolean valueCheck) {
        this.valueCheck = valueCheck;
    }

    /**
     * Gives 1 when valueCheck is true and 0 otherwise, for example 1 after setValueCheck(true); a
     * new instance gives 0 because the boolean field starts false.
     */
    public int booleanToInt(){

        if (this.isValueCheck()){
            return 1;
        }else {
            return 0;
        }

    }

    /**
     * Fields that were never set print as null inside the quotes, for example idRegistro='null'.
     */
    @Override
    public String toString() {
        return "PojoCorrespondenciaEntregar{" +
                "idRegistro='" + idRegistro + '\'' +
                ", fechaVencimiento='" + fechaVencimiento + '\'' +
                ", idTipoCorrespondencia='" + idTipoCorrespondencia + '\'' +
                ", valueCheck=" + valueCheck +
                '}';
    }
}
