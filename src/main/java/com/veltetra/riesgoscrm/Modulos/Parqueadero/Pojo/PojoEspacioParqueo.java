/*
 * Holds what is recorded for one parking space: an id and name given at construction, plus three
 * boolean flags, a description and a time text that callers fill in later through setters. Nothing
 * is checked or derived.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo;

public class PojoEspacioParqueo {
    /**
     * isRespondido, isVehiculo and isNovedad start false, and Descripcion and hora start as empty
     * strings, so a new instance reports those defaults until a setter runs.
     */
    boolean isRespondido = false;
    boolean isVehiculo =false;
    boolean isNovedad =false;
    String Descripcion ="";
    String hora ="";
    int idEspacio;
    String NombreEspacio ;

    /**
     * Stores both arguments as given; a null name is kept and later returned by getNombreEspacio.
     */
    public PojoEspacioParqueo(int idEspacio , String NombreEspacio) {
        this.idEspacio = idEspacio;
        this.NombreEspacio =NombreEspacio;
    }

    public int getIdEspacio() {
        return idEspacio;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setIdEspacio(int idEspacio) {
        this.idEspacio = idEspacio;
    }

    public String getNombreEspacio() {
        return NombreEspacio;
    }

    public void setNombreEspacio(String nombreEspacio) {
        NombreEspacio = nombreEspacio;
    }

    public boolean isRespondido() {
        return isRespondido;
    }

    public void setRespondido(boolean respondido) {
        isRespondido = respondido;
    }

    public boolean isVehiculo() {
        return isVehiculo;
    }

    public void setVehiculo(boolean vehiculo) {
        isVehiculo = vehiculo;
    }

    public boolean isNovedad() {
        return isNovedad;
    }

    public void setNovedad(boolean novedad) {
        isNovedad = novedad;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }
}
