/*
 * Holds six string values for one site record. A constructor takes them all in one call, and each
 * field then has a getter and setter to read or change it.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class SedeModel {
    String idsede;
    String Nombre;
    String Telefono;
    String Direccion;
    /**
     * idciudad and idCliente are kept as strings, and no lookup or validation of them happens in
     * this class.
     */
    String idciudad;
    String idCliente;

    /**
     * Positional order is idsede, nombre, telefono, direccion, idciudad, idCliente. As the only
     * constructor, it removes the implicit no-argument one.
     */
    public SedeModel(String idsede, String nombre, String telefono, String direccion, String idciudad, String idCliente) {
        this.idsede = idsede;
        Nombre = nombre;
        Telefono = telefono;
        Direccion = direccion;
        this.idciudad = idciudad;
        this.idCliente = idCliente;
    }

    public String getIdsede() {
        return idsede;
    }

    public void setIdsede(String idsede) {
        this.idsede = idsede;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getIdciudad() {
        return idciudad;
    }

    public void setIdciudad(String idciudad) {
        this.idciudad = idciudad;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }
}
