/*
 * Serializable result of a person lookup. It carries an error flag with a message, and the
 * person's id, name, photo and type. It also carries the flags isPersona and isEntrada, the counts
 * Cupo and CantidadVehiculos, and lists of PojoEspacios and PojoVehiculos. Fields are only stored
 * and returned, and no member computes or checks anything.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo;

import java.io.Serializable;
import java.util.List;

public class resConsultaPersona implements Serializable {

    boolean error;
    String mensaje;
    boolean isPersona;
    int idPersona;
    String NombrePersona;
    String FotoPersona;


    /**
     * Held as an int, so it can carry only digits up to 2147483647 and drops any leading zero,
     * unlike the String version in PojoVisitantesParqueadero.
     */
    int NumIdentificacion;
    int idTipoPersona;
    String TipoPersona;
    boolean isEntrada;
    /**
     * Cupo and CantidadVehiculos are set separately. Nothing here compares them or keeps
     * CantidadVehiculos equal to the size of Vehiculos.
     */
    int Cupo;
    int CantidadVehiculos;
    /**
     * Both lists stay null until set. The getters hand back the very list stored, so changes a
     * caller makes to it show up in this object.
     */
    List<PojoEspacios> Espacios;
    List<PojoVehiculos> Vehiculos;

    public String getFotoPersona() {
        return FotoPersona;
    }

    public void setFotoPersona(String fotoPersona) {
        FotoPersona = fotoPersona;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public boolean isPersona() {
        return isPersona;
    }

    public void setPersona(boolean persona) {
        isPersona = persona;
    }

    public String getNombrePersona() {
        return NombrePersona;
    }

    public void setNombrePersona(String nombrePersona) {
        NombrePersona = nombrePersona;
    }

    public int getNumIdentificacion() {
        return NumIdentificacion;
    }

    public void setNumIdentificacion(int numIdentificacion) {
        NumIdentificacion = numIdentificacion;
    }

    public int getIdTipoPersona() {
        return idTipoPersona;
    }

    public void setIdTipoPersona(int idTipoPersona) {
        this.idTipoPersona = idTipoPersona;
    }

    public String getTipoPersona() {
        return TipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        TipoPersona = tipoPersona;
    }

    public boolean isEntrada() {
        return isEntrada;
    }

    public void setEntrada(boolean entrada) {
        isEntrada = entrada;
    }

    public int getCupo() {
        return Cupo;
    }

    public void setCupo(int cupo) {
        Cupo = cupo;
    }

    public List<PojoEspacios> getEspacios() {
        return Espacios;
    }

    public void setEspacios(List<PojoEspacios> espacios) {
        Espacios = espacios;
    }

    public int getCantidadVehiculos() {
        return CantidadVehiculos;
    }

    public void setCantidadVehiculos(int cantidadVehiculos) {
        CantidadVehiculos = cantidadVehiculos;
    }

    public List<PojoVehiculos> getVehiculos() {
        return Vehiculos;
    }

    public void setVehiculos(List<PojoVehiculos> vehiculos) {
        Vehiculos = vehiculos;
    }

    public int getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(int idPersona) {
        this.idPersona = idPersona;
    }
}
