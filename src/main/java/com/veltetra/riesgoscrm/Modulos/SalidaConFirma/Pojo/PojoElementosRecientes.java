/*
 * Describes one recent item of a person. Gson builds it from each element of the
 * ElementosRecientes array and matches JSON keys to these field names exactly, so renaming a field
 * silently stops it from being filled. It is kept in PojoDataPersona's item list.
 */
package com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Pojo;

import java.io.Serializable;

/**
 * Implements Serializable without an explicit serialVersionUID, so the runtime derives one from
 * the class's shape, and changing fields changes it.
 */
public class PojoElementosRecientes implements Serializable {
    /**
     * A key that is missing from an element leaves the string field null.
     */
    String marcaElemento,serial,fotoElemento;
    /**
     * Missing keys leave these at 0. A value Gson cannot read as a number makes parsing throw
     * inside the validation call's success handler.
     */
    int tipoelemento,idPropietario,idActivo;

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

    public int getTipoelemento() {
        return tipoelemento;
    }

    public void setTipoelemento(int tipoelemento) {
        this.tipoelemento = tipoelemento;
    }

    public int getIdPropietario() {
        return idPropietario;
    }

    public void setIdPropietario(int idPropietario) {
        this.idPropietario = idPropietario;
    }

    public int getIdActivo() {
        return idActivo;
    }

    public void setIdActivo(int idActivo) {
        this.idActivo = idActivo;
    }

    public String getFotoElemento() {
        return fotoElemento;
    }

    public void setFotoElemento(String fotoElemento) {
        this.fotoElemento = fotoElemento;
    }

    /**
     * Prints all six fields for logging, in declaration order of the strings and ints mixed.
     */
    @Override
    public String toString() {
        return "PojoElementosRecientes{" +
                "marcaElemento='" + marcaElemento + '\'' +
                ", serial='" + serial + '\'' +
                ", tipoelemento=" + tipoelemento +
                ", idPropietario=" + idPropietario +
                ", idActivo=" + idActivo +
                ", fotoElemento='" + fotoElemento + '\'' +
                '}';
    }
}
