/*
 * Describes one visitor record used on exit. It holds the registration date, entry, access and
 * person identifiers, the name, identification number and photo, and the list of items the visitor
 * carries. The only constructor requires all eight values, and plain setters can replace any of
 * them afterwards. toString renders the whole record, including each listed item.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo;

import java.util.ArrayList;
import java.util.List;

public class PojoVisitanteSalida {
    String fechaRegistro;
    String idEntrada;
    String idAcceso;
    String idPersona;
    String nombrePersona;
    String numIdentificacion;
    String fotoPersona;
    /**
     * The empty ArrayList initializer is always overwritten by the constructor, so the list is
     * exactly what the caller passed. A null argument leaves it null, and the same list instance
     * stays shared with the caller.
     */
    List<PojoElementoVisitante> pojoElementoVisitanteList = new ArrayList<>();

    /**
     * There is no no-argument constructor, so every value must be supplied up front; nothing is
     * validated or copied.
     */
    public PojoVisitanteSalida(String fechaRegistro, String idEntrada, String idAcceso, String idPersona, String nombrePersona, String numIdentificacion, String fotoPersona, List<PojoElementoVisitante> pojoElementoVisitanteList) {
        this.fechaRegistro = fechaRegistro;
        this.idEntrada = idEntrada;
        this.idAcceso = idAcceso;
        this.idPersona = idPersona;
        this.nombrePersona = nombrePersona;
        this.numIdentificacion = numIdentificacion;
        this.fotoPersona = fotoPersona;
        this.pojoElementoVisitanteList = pojoElementoVisitanteList;
    }

    public String getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public String getIdEntrada() {
        return idEntrada;
    }

    public void setIdEntrada(String idEntrada) {
        this.idEntrada = idEntrada;
    }

    public String getIdAcceso() {
        return idAcceso;
    }

    public void setIdAcceso(String idAcceso) {
        this.idAcceso = idAcceso;
    }

    public String getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(String idPersona) {
        this.idPersona = idPersona;
    }

    public String getNombrePersona() {
        return nombrePersona;
    }

    public void setNombrePersona(String nombrePersona) {
        this.nombrePersona = nombrePersona;
    }

    public String getNumIdentificacion() {
        return numIdentificacion;
    }

    public void setNumIdentificacion(String numIdentificacion) {
        this.numIdentificacion = numIdentificacion;
    }

    public String getFotoPersona() {
        return fotoPersona;
    }

    public void setFotoPersona(String fotoPersona) {
        this.fotoPersona = fotoPersona;
    }

    public List<PojoElementoVisitante> getPojoElementoVisitanteList() {
        return pojoElementoVisitanteList;
    }

    public void setPojoElementoVisitanteList(List<PojoElementoVisitante> pojoElementoVisitanteList) {
        this.pojoElementoVisitanteList = pojoElementoVisitanteList;
    }

    @Override
    public String toString() {
        // The list part uses the list's own toString. For an ArrayList holding one item it reads
        // like pojoElementoVisitanteList=[PojoElementoVisitante{idElemento='7', ...}], and a null
        // list prints as null.
        return "PojoVisitanteSalida{" +
                "fechaRegistro='" + fechaRegistro + '\'' +
                ", idEntrada='" + idEntrada + '\'' +
                ", idAcceso='" + idAcceso + '\'' +
                ", idPersona='" + idPersona + '\'' +
                ", nombrePersona='" + nombrePersona + '\'' +
                ", numIdentificacion='" + numIdentificacion + '\'' +
                ", fotoPersona='" + fotoPersona + '\'' +
                ", pojoElementoVisitanteList=" + pojoElementoVisitanteList +
                '}';
    }
}
