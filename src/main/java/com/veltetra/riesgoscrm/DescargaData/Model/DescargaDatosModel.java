/*
 * Mutable holder pairing a table key and display name with a boolean state and an integer event.
 * The constructor sets all four values; getters and setters expose each one without validation or
 * links between them.
 */
package com.veltetra.riesgoscrm.DescargaData.Model;

public class DescargaDatosModel {
    String Tabla;
    String Nombre;
    boolean estado;
    int Evento;
    /**
     * Values are stored as given; null names are accepted.
     */
    public DescargaDatosModel(String tabla, String nombre, boolean estado, int evento) {
        Tabla = tabla;
        Nombre = nombre;
        this.estado = estado;
        Evento = evento;
    }

    public String getTabla() {
        return Tabla;
    }

    public String getNombre() {
        return Nombre;
    }

    public boolean isEstado() {
        return estado;
    }

    public int getEvento() {
        return Evento;
    }

    public void setTabla(String tabla) {
        Tabla = tabla;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    public void setEvento(int evento) {
        Evento = evento;
    }
}
