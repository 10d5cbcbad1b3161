/*
 * Serializable record of a recently registered element, with plain getters and setters. Owner,
 * asset and type identifiers are ints, while brand, serial and photo are Strings.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo;

import java.io.Serializable;

public class PojoElementosRecientes implements Serializable {
    /**
     * The int identifiers default to 0 when never set, so a 0 read back cannot be told apart from
     * an unset value. The String fields default to null.
     */
    int idPropietario;
    int idActivo;
    int tipoelemento;
    String marcaElemento;
    String serial;
    String fotoElemento;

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
}
