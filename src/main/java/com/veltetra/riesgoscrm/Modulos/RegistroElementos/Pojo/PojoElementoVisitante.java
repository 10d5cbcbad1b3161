/*
 * Serializable record of one item tied to a visitor. Every identifier, description, photo
 * reference and date is held as a String, alongside one exit flag. Plain getters and setters move
 * the strings in and out unchanged. The exit flag is written as a boolean but read back as 1 or 0,
 * and toString writes out every field.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo;

import java.io.Serializable;

public class PojoElementoVisitante implements Serializable {
    String idElemento;
    String marcaElemento;
    String serial;
    String observacionesElemento;
    String fotoelemento;
    String idPropietario;
    String tipoelemento;
    String idActivo;
    /**
     * Kept as a raw String; no date parsing or format check happens in this class.
     */
    String fechavencimiento;
    /**
     * Starts false, so an item counts as not leaving until setSalida(true) is called.
     */
    boolean isSalida = false;

    /**
     * Reports the flag as an int instead of a boolean: after setSalida(true) this returns 1, and
     * otherwise it returns 0, including on a freshly built object.
     */
    public int isSalida() {
        if (isSalida) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setSalida(boolean salida) {
        isSalida = salida;
    }

    public String getIdElemento() {
        return idElemento;
    }

    public void setIdElemento(String idElemento) {
        this.idElemento = idElemento;
    }

    public String getMarcaElemento() {
        return marcaElemento;
    }

    public void setMarcaElemento(String marcaElemento) {
        this.marcaElemento = marcaElemento;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getObservacionesElemento() {
        return observacionesElemento;
    }

    public void setObservacionesElemento(String observacionesElemento) {
        this.observacionesElemento = observacionesElemento;
    }

    public String getFotoelemento() {
        return fotoelemento;
    }

    public void setFotoelemento(String fotoelemento) {
        this.fotoelemento = fotoelemento;
    }

    public String getIdPropietario() {
        return idPropietario;
    }

    public void setIdPropietario(String idPropietario) {
        this.idPropietario = idPropietario;
    }

    public String getTipoelemento() {
        return tipoelemento;
    }

    public void setTipoelemento(String tipoelemento) {
        this.tipoelemento = tipoelemento;
    }

    public String getIdActivo() {
        return idActivo;
    }

    public void setIdActivo(String idActivo) {
        this.idActivo = idActivo;
    }

    public String getFechavencimiento() {
        return fechavencimiento;
    }

    public void setFechavencimiento(String fechavencimiento) {
        this.fechavencimiento = fechavencimiento;
    }

    @Override
    public String toString() {
        // Prints isSalida as the raw boolean (true/false), not the 1/0 that isSalida() returns.
        // Unset strings appear as 'null' inside the quotes.
        return "PojoElementoVisitante{" +
                "idElemento='" + idElemento + '\'' +
                ", marcaElemento='" + marcaElemento + '\'' +
                ", serial='" + serial + '\'' +
                ", observacionesElemento='" + observacionesElemento + '\'' +
                ", fotoelemento='" + fotoelemento + '\'' +
                ", idPropietario='" + idPropietario + '\'' +
                ", tipoelemento='" + tipoelemento + '\'' +
                ", idActivo='" + idActivo + '\'' +
                ", fechavencimiento='" + fechavencimiento + '\'' +
                ", isSalida=" + isSalida +
                '}';
    }
}
