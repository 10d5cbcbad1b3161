/*
 * Holds a parking space's idEspacio, NombreEspacio and TipoVehiculoid, plus Sedeid and the id and
 * name pairs for its zona and piso, all as Strings. The only constructor takes no arguments, so
 * callers create the object empty and fill it through setters, and any field not set stays null.
 */
package com.veltetra.riesgoscrm.Api.Model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape.
 * Adding, removing or retyping a field changes that value, and instances serialized under the old
 * shape then fail to deserialize.
 */
public class EspaciosParqueo implements Serializable {
    String idEspacio;
    String NombreEspacio;
    String TipoVehiculoid;
    String Sedeid;
    String idZona;
    String NombreZona;
    String idPiso;
    String NombrePiso;

    public String getIdPiso() {
        return idPiso;
    }

    public void setIdPiso(String idPiso) {
        this.idPiso = idPiso;
    }

    public String getNombrePiso() {
        return NombrePiso;
    }

    public void setNombrePiso(String nombrePiso) {
        NombrePiso = nombrePiso;
    }

    public String getSedeid() {
        return Sedeid;
    }

    public void setSedeid(String sedeid) {
        Sedeid = sedeid;
    }

    public String getIdZona() {
        return idZona;
    }

    public void setIdZona(String idZona) {
        this.idZona = idZona;
    }

    public String getNombreZona() {
        return NombreZona;
    }

    public void setNombreZona(String nombreZona) {
        NombreZona = nombreZona;
    }

    public EspaciosParqueo() {
    }

    public String getIdEspacio() {
        return idEspacio;
    }

    public void setIdEspacio(String idEspacio) {
        this.idEspacio = idEspacio;
    }

    public String getNombreEspacio() {
        return NombreEspacio;
    }

    public void setNombreEspacio(String nombreEspacio) {
        NombreEspacio = nombreEspacio;
    }

    public String getTipoVehiculoid() {
        return TipoVehiculoid;
    }

    public void setTipoVehiculoid(String tipoVehiculoid) {
        TipoVehiculoid = tipoVehiculoid;
    }
}
