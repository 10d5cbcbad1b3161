/*
 * Serializable record that joins one entry's person data with one vehicle's data in flat fields,
 * so a single object carries both. The person data covers ids, identification text, name, type,
 * photo text, managing user, state and registration time. All members are plain getters and
 * setters. Nothing links the ids to the matching names, so callers must keep them consistent.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo;

import java.io.Serializable;

public class PojoVisitantesParqueadero implements Serializable {

    /**
     * The int ids default to 0 and the String fields to null until set, so a partly filled
     * instance shows 0 or null rather than failing.
     */
    int idEntrada;
    int Accesoid;
    int Personaid;
    /**
     * Identification is kept as text here, unlike the int field of the same name in
     * resConsultaPersona, so leading zeros and non-digit characters survive.
     */
    String NumIdentificacion;
    String nombrePersona;
    int tipoPersona;
    String NombreTipoPersona;
    String FotoPersona;
    int UsuarioGestorid;
    int Estadoid;
    /**
     * The registration time is stored as the given String, with no parsing or format check.
     */
    String fecharegistro;

    /**
     * The vehicle fields mirror PojoVehiculos (plate, make, type id, state) and add
     * nombreTipoVehiculo alongside the numeric type id.
     */
    String placa;
    String Marca;
    int TipoVehiculoid;
    String nombreTipoVehiculo;
    int estadoVehiculo;

    public int getIdEntrada() {
        return idEntrada;
    }

    public void setIdEntrada(int idEntrada) {
        this.idEntrada = idEntrada;
    }

    public int getAccesoid() {
        return Accesoid;
    }

    public void setAccesoid(int accesoid) {
        Accesoid = accesoid;
    }

    public int getPersonaid() {
        return Personaid;
    }

    public void setPersonaid(int personaid) {
        Personaid = personaid;
    }

    public String getNumIdentificacion() {
        return NumIdentificacion;
    }

    public void setNumIdentificacion(String numIdentificacion) {
        NumIdentificacion = numIdentificacion;
    }

    public String getNombrePersona() {
        return nombrePersona;
    }

    public void setNombrePersona(String nombrePersona) {
        this.nombrePersona = nombrePersona;
    }

    public int getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(int tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public String getNombreTipoPersona() {
        return NombreTipoPersona;
    }

    public void setNombreTipoPersona(String nombreTipoPersona) {
        NombreTipoPersona = nombreTipoPersona;
    }

    public String getFotoPersona() {
        return FotoPersona;
    }

    public void setFotoPersona(String fotoPersona) {
        FotoPersona = fotoPersona;
    }

    public int getUsuarioGestorid() {
        return UsuarioGestorid;
    }

    public void setUsuarioGestorid(int usuarioGestorid) {
        UsuarioGestorid = usuarioGestorid;
    }

    public int getEstadoid() {
        return Estadoid;
    }

    public void setEstadoid(int estadoid) {
        Estadoid = estadoid;
    }

    public String getFecharegistro() {
        return fecharegistro;
    }

    public void setFecharegistro(String fecharegistro) {
        this.fecharegistro = fecharegistro;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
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

    public String getNombreTipoVehiculo() {
        return nombreTipoVehiculo;
    }

    public void setNombreTipoVehiculo(String nombreTipoVehiculo) {
        this.nombreTipoVehiculo = nombreTipoVehiculo;
    }

    public int getEstadoVehiculo() {
        return estadoVehiculo;
    }

    public void setEstadoVehiculo(int estadoVehiculo) {
        this.estadoVehiculo = estadoVehiculo;
    }
}
