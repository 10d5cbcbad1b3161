/*
 * Holds one entry of the list in ResponseRecivosEntregar: idIngresosServiciosPub, numeroFactura
 * and numeroContrato as strings plus a check flag, as plain mutable fields with accessors. A new
 * instance starts with every string null and the flag false.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseRecivosEntregar;

public class PojoRecivosEntregar {

    String idIngresosServiciosPub;
    String numeroFactura;
    String numeroContrato;
    boolean valueCheck;

    public boolean isValueCheck() {
        return valueCheck;
    }

    public void setValueCheck(boolean valueCheck) {
        this.valueCheck = valueCheck;
    }

    public String getIdIngresosServiciosPub() {
        return idIngresosServiciosPub;
    }

    public void setIdIngresosServiciosPub(String idIngresosServiciosPub) {
        this.idIngresosServiciosPub = idIngresosServiciosPub;
    }

    public String getNumeroFactura() {
        return numeroFactura;
    }

    public void setNumeroFactura(String numeroFactura) {
        this.numeroFactura = numeroFactura;
    }

    public String getNumeroContrato() {
        return numeroContrato;
    }

    public void setNumeroContrato(String numeroContrato) {
        this.numeroContrato = numeroContrato;
    }

    /**
     * Maps the check flag to an integer: true gives 1 and false gives 0, so an instance whose flag
     * was never set gives 0.
     */
    public int booleanToInt() {
        if (isValueCheck()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, e.g. numeroFactura='null'.
        return "PojoRecivosEntregar{" +
                "idIngresosServiciosPub='" + idIngresosServiciosPub + '\'' +
                ", numeroFactura='" + numeroFactura + '\'' +
                ", numeroContrato='" + numeroContrato + '\'' +
                ", valueCheck=" + valueCheck +
                '}';
    }
}
