/*
 * Pairs a Parametro with its Observacion. getNombre and setNombre read and write Parametro, and
 * getValor and setValor read and write Observacion, so the accessor names differ from the field
 * names.
 */
package com.veltetra.riesgoscrm.Api.Model;

import java.io.Serializable;

public class ParametrosModel implements Serializable {
    String Parametro;
    String Observacion;

    public ParametrosModel(String parametro, String observacion)
    {
        this.Parametro = parametro;
        this.Observacion = observacion;
    }

    public String getNombre() {
        return Parametro;
    }

    public void setNombre(String nombre) {
        this.Parametro = nombre;
    }

    public String getValor() {
        return Observacion;
    }

    public void setValor(String valor) {
        this.Observacion = valor;
    }
}
