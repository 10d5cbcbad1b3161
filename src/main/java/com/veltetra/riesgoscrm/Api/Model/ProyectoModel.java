/*
 * Holds five string values for one project record, with a getter and setter for each and a
 * constructor that fills all of them at once.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class ProyectoModel {
    /**
     * Fields are package-private, so classes in this package can read or write them directly and
     * skip the accessors.
     */
    String idProyecto; //ID del proyecto
    String Nombre;// Nombre del proyecto
    String Telefono;
    String Direccion;// La Direccion del proyecto
    String idCiudad;

    public String getIdProyecto() {
        return idProyecto;
    }

    public void setIdProyecto(String idProyecto) {
        this.idProyecto = idProyecto;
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

    public String getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        this.idCiudad = idCiudad;
    }

    /**
     * Arguments are assigned by position in the order idProyecto, nombre, telefono, direccion,
     * idCiudad. This is the only constructor, so there is no no-argument form.
     */
    public ProyectoModel(String idProyecto, String nombre, String telefono, String direccion, String idCiudad) {
        this.idProyecto = idProyecto;
        Nombre = nombre;
        Telefono = telefono;
        Direccion = direccion;
        this.idCiudad = idCiudad;
    }


}
