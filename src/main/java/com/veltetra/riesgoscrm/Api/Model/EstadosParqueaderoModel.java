/*
 * Holds idEstado, NombreEstado, Abreviacion and Color, all as Strings.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class EstadosParqueaderoModel {
    String idEstado;
    String NombreEstado;
    String Abreviacion;
    String Color;

    public String getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(String idEstado) {
        this.idEstado = idEstado;
    }

    public String getNombreEstado() {
        return NombreEstado;
    }

    public void setNombreEstado(String nombreEstado) {
        NombreEstado = nombreEstado;
    }

    public String getAbreviacion() {
        return Abreviacion;
    }

    public void setAbreviacion(String abreviacion) {
        Abreviacion = abreviacion;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    /**
     * This is the only constructor, so every instance starts with all four values. The order is
     * id, name, abbreviation, color; because all are Strings, a swapped pair compiles unnoticed.
     */
    public EstadosParqueaderoModel(String idEstado, String nombreEstado, String abreviacion, String color)
    {
        this.idEstado = idEstado;
        NombreEstado = nombreEstado;
        Abreviacion = abreviacion;
        Color = color;
    }
}
