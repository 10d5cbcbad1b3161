/*
 * Mutable data holder for one person: a photo string, a name, a type string, two boolean flags and
 * a list of recent element records. Each getter returns its field as stored and each setter
 * overwrites it, with no validation or copying.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo;

import java.util.List;

public class PojoDataPersona {
    String FotoPersona;
    String nombrePersona;
    String tipoPersona;
    boolean isPersona;
    boolean isEntrada;
    /**
     * Kept by reference: the setter stores the caller's list and the getter hands back that same
     * instance, so changes made on either side are shared. It stays null until the setter is
     * called.
     */
    List<PojoElementosRecientes> pojoElementosRecientesList;

    public String getFotoPersona() {
        return FotoPersona;
    }

    public void setFotoPersona(String fotoPersona) {
        FotoPersona = fotoPersona;
    }

    public String getNombrePersona() {
        return nombrePersona;
    }

    public void setNombrePersona(String nombrePersona) {
        this.nombrePersona = nombrePersona;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public boolean isPersona() {
        return isPersona;
    }

    public void setPersona(boolean persona) {
        isPersona = persona;
    }


    public boolean isEntrada() {
        return isEntrada;
    }

    public void setEntrada(boolean entrada) {
        isEntrada = entrada;
    }

    public List<PojoElementosRecientes> getPojoElementosRecientesList() {
        return pojoElementosRecientesList;
    }

    public void setPojoElementosRecientesList(List<PojoElementosRecientes> pojoElementosRecientesList) {
        this.pojoElementosRecientesList = pojoElementosRecientesList;
    }
}
