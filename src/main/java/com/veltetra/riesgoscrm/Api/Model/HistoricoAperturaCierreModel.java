/*
 * Holds one record: idregistro, idPunto, Descripcion_Puntos, Novedad, observaciones, foto,
 * FechaRegistro and TipoGestion, all as Strings. No constructor is declared, so instances start
 * empty and each field stays null until its setter runs.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class HistoricoAperturaCierreModel {
    String idregistro;
    String idPunto;
    String Descripcion_Puntos;
    String Novedad;
    String observaciones;
    String foto;
    /**
     * The date is kept as a String. Sorting or comparing by it follows time order only if every
     * value uses the same fixed-width format; otherwise it must be parsed first.
     */
    String FechaRegistro;
    String TipoGestion;

    public String getIdregistro() {
        return idregistro;
    }

    public void setIdregistro(String idregistro) {
        this.idregistro = idregistro;
    }

    public String getTipoGestion() {
        return TipoGestion;
    }

    public void setTipoGestion(String tipoGestion) {
        TipoGestion = tipoGestion;
    }

    public String getIdPunto() {
        return idPunto;
    }

    public void setIdPunto(String idPunto) {
        this.idPunto = idPunto;
    }

    public String getDescripcion_Puntos() {
        return Descripcion_Puntos;
    }

    public void setDescripcion_Puntos(String descripcion_Puntos) {
        Descripcion_Puntos = descripcion_Puntos;
    }

    public String getNovedad() {
        return Novedad;
    }

    public void setNovedad(String novedad) {
        Novedad = novedad;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getFechaRegistro() {
        return FechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        FechaRegistro = fechaRegistro;
    }
}
