/*
 * Serializable holder for one vehicle's plate, make, type id and state code, with no logic beyond
 * plain getters and setters.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo;

import java.io.Serializable;

public class PojoVehiculos implements Serializable {

    String Placa;
    String Marca;
    /**
     * Both ints default to 0 when never set, so a 0 read back cannot be told apart from a missing
     * value.
     */
    int TipoVehiculoid;
    int estado;

    public String getPlaca() {
        return Placa;
    }

    public void setPlaca(String placa) {
        Placa = placa;
    }

    public String getMarca() {
        return Marca;
    }

    public void setMarca(String marca) {
        Marca = marca;
    }

    public int getTipoVehiculoid() {
        return TipoVehiculoid;
    }

    public void setTipoVehiculoid(int tipoVehiculoid) {
        TipoVehiculoid = tipoVehiculoid;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }
}
