/*
 * Gathers the result of checking one person. It holds four yes/no flags (elements present, old
 * entries present, the person exists, an entry exists), the person's identifiers, name and type,
 * and the list of that person's elements. Each value is a plain field reached through a getter and
 * setter. Two getter/setter pairs act on the same elements flag.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponsePersona;

import com.veltetra.riesgoscrm.Api.Response.ResponseElemento.PojoElemento;

import java.util.List;

public class ResponseDataValidarPersona {

    /**
     * elementosexistentes can be read and written through both
     * isElementosexistentes/setElementosexistentes and isExisteElemento/setExisteElemento, so a
     * write through either pair shows up in both.
     */
    boolean elementosexistentes;
    boolean entradasantiguas;
    boolean personaexiste;
    boolean entradaexiste;
    String idPersona;
    /**
     * The field name starts with a capital letter and differs only in case from the setter's
     * parameter, which is why the setter assigns it without this.
     */
    String NumIdentificacion;
    String nombrePersona;
    String tipoPersona;


    /**
     * The setter stores whatever list reference it receives, so later changes to that list by the
     * caller show up here. A null stays null.
     */
    List<PojoElemento> elementos;

    public boolean isElementosexistentes() {
        return elementosexistentes;
    }

    public void setElementosexistentes(boolean elementosexistentes) {
        this.elementosexistentes = elementosexistentes;
    }

    public boolean isEntradasantiguas() {
        return entradasantiguas;
    }

    public void setEntradasantiguas(boolean entradasantiguas) {
        this.entradasantiguas = entradasantiguas;
    }

    public boolean isPersonaexiste() {
        return personaexiste;
    }

    public void setPersonaexiste(boolean personaexiste) {
        this.personaexiste = personaexiste;
    }

    /**
     * Reads the same field as isElementosexistentes.
     */
    public boolean isExisteElemento() {
        return elementosexistentes;
    }

    public void setExisteElemento(boolean existeElemento) {
        this.elementosexistentes = existeElemento;
    }

    public String getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(String idPersona) {
        this.idPersona = idPersona;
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

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public List<PojoElemento> getElementos() {
        return elementos;
    }

    public void setElementos(List<PojoElemento> elementos) {
        this.elementos = elementos;
    }

    public boolean isEntradaexiste() {
        return entradaexiste;
    }

    public void setEntradaexiste(boolean entradaexiste) {
        this.entradaexiste = entradaexiste;
    }

    /**
     * The elements flag is printed under the label existeElemento. entradasantiguas is left out,
     * and elementos prints through each PojoElemento's own toString.
     */
    @Override
    public String toString() {
        return "ResponseDataValidarPersona{" +
                "existeElemento=" + elementosexistentes +
                ", personaexiste=" + personaexiste +
                ", entradaexiste=" + entradaexiste +
                ", idPersona='" + idPersona + '\'' +
                ", NumIdentificacion='" + NumIdentificacion + '\'' +
                ", nombrePersona='" + nombrePersona + '\'' +
                ", tipoPersona='" + tipoPersona + '\'' +
                ", elementos=" + elementos +
                '}';
    }
}
