/*
 * Holds Id, Nombre, Telefono, Direccion and Ciudad_idCiudad as Strings. There is no declared
 * constructor, so instances start empty and each field stays null until its setter runs.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class ProspectoModel {
    String Id;
    String Nombre;
    String Telefono;
    String Direccion;
    /**
     * Holds an id for a city rather than a name. Because it is a String, no numeric check is
     * applied to it.
     */
    String Ciudad_idCiudad;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getCiudad_idCiudad() {
        return Ciudad_idCiudad;
    }

    public void setCiudad_idCiudad(String ciudad_idCiudad) {
        Ciudad_idCiudad = ciudad_idCiudad;
    }
}
