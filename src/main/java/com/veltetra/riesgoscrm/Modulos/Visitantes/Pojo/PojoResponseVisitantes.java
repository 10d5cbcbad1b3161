/*
 * Describes one visitor entry: entry, access and person identifiers, the person's name,
 * identification number and photo string, a status id, a registration date, and two optional
 * sub-lists of vehicles and elements, each paired with a boolean flag. It is a plain holder with
 * no logic, because getters and setters read and write the fields directly. Nothing ties a flag to
 * its list, so a caller must set both.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo;

import java.util.List;

public class PojoResponseVisitantes {
    /**
     * Being an int, this defaults to 0 when unset; the class gives it no meaning of its own.
     */
    int type;
    String fechaRegistro;
    String idEntrada;
    String idAcceso;
    String idPersona;
    String nombrePersona;
    String numIdentificacion;
    String fotoPersona;
    String idEstado;
    /**
     * The flag and its list are independent fields. isVehiculo can be true with a null or empty
     * list and the reverse, so readers should check the list itself before iterating.
     */
    boolean isVehiculo;
    List<PojoVehiculo> listaCehiculos;
    boolean isElementos;
    List<PojoElementos> listaElementos;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(String idEstado) {
        this.idEstado = idEstado;
    }

    /**
     * The boolean accessors are named isVehiculo and setVehiculo, so JavaBeans-style mappers see a
     * property named vehiculo rather than isVehiculo; the same holds for isElementos.
     */
    public boolean isVehiculo() {
        return isVehiculo;
    }

    public void setVehiculo(boolean vehiculo) {
        isVehiculo = vehiculo;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are visible in this
     * object.
     */
    public List<PojoVehiculo> getListaCehiculos() {
        return listaCehiculos;
    }

    public void setListaCehiculos(List<PojoVehiculo> listaCehiculos) {
        this.listaCehiculos = listaCehiculos;
    }

    public boolean isElementos() {
        return isElementos;
    }

    public void setElementos(boolean elementos) {
        isElementos = elementos;
    }

    public List<PojoElementos> getListaElementos() {
        return listaElementos;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setListaElementos(List<PojoElementos> listaElementos) {
        this.listaElementos = listaElementos;
    }

}
