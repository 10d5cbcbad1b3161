/*
 * Holds one vehicle record as mutable fields with plain getters and setters. booleanToInt also
 * gives the check flag as a number.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo;

/**
 * Vehículo de una entrada de visitante: ids, marca, placa y la marca de salida (valueCheck).
 */
public class PojoVehiculo {
    /**
     * These fields are package-private, so classes in the same package can read and write them
     * directly without the setters.
     */
    String idVehiculo;
    String idTipoVehiculo;
    String marca;
    String placa;
    boolean valueCheck;

    public String getIdVehiculo() {
        return idVehiculo;
    }

    public void setIdVehiculo(String idVehiculo) {
        this.idVehiculo = idVehiculo;
    }

    public String getIdTipoVehiculo() {
        return idTipoVehiculo;
    }

    public void setIdTipoVehiculo(String idTipoVehiculo) {
        this.idTipoVehiculo = idTipoVehiculo;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public boolean getValueCheck() {
        return valueCheck;
    }

    public void setValueCheck(boolean valueCheck) {
        this.valueCheck = valueCheck;
    }

    /**
     * Returns 1 when valueCheck is true and 0 when it is false. A freshly created object has
     * valueCheck false, so it returns 0 until setValueCheck(true) is called.
     */
    public int booleanToInt() {
        int falso = 0;
        int verdadero = 1;

        return (getValueCheck()) ? verdadero : falso;
    }
}
