/*
 * Holds one element record with identifiers, descriptive strings such as serial, brand and
 * observation, a photo reference kept as a path, File, Uri and int, dates kept as plain strings,
 * and a checkbox flag. It has no logic beyond accessors, a 0/1 conversion of the flag and a
 * toString for logging. Every field starts as null, 0 or false until a setter fills it, and
 * callers fill it through setters and read it back through getters.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo;

import android.net.Uri;

import java.io.File;

public class PojoElementos {
    /**
     * The photo location is kept three ways (path string, File and Uri) alongside an int, and
     * nothing keeps them in step, so each setter changes only its own field.
     */
    String path;
    File file;
    Uri url;
    /**
     * Being an int, this is 0 on an object whose setter was never called, not null.
     */
    int imagen;
    String nombreFoto;
    String serial;
    String marca;
    String tipoElemento;
    String observacion;
    String tipoIngresoElemento;
    /**
     * Dates are stored as strings with no parsing or format check, so whatever format the caller
     * supplies passes through unchanged.
     */
    String fechaRegistro;
    String fechaHasta;
    String nombrePersona;
    /**
     * The zone name and its id are separate fields set independently, and nothing here ties one to
     * the other.
     */
    String zonaIngreso, idZonaIngreso;
    String tipoIngresoEquipo;
    /**
     * Identifiers are stored as strings rather than numbers, so no numeric parsing or range rule
     * applies inside this class.
     */
    String idElemento;
    String idPropietario;
    String idTipoElemento;
    /**
     * The checkbox state defaults to false. It is read by both isValueCheck and getValueCheck and
     * converted by booleanToInt.
     */
    boolean valueCheck;

    public String getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public String getIdZonaIngreso() {
        return idZonaIngreso;
    }

    public void setIdZonaIngreso(String idZonaIngreso) {
        this.idZonaIngreso = idZonaIngreso;
    }

    /**
     * Returns the same field as getValueCheck, so the two getters are interchangeable.
     */
    public boolean isValueCheck() {
        return valueCheck;
    }

    public String getIdElemento() {
        return idElemento;
    }

    public void setIdElemento(String idElemento) {
        this.idElemento = idElemento;
    }

    public String getIdTipoElemento() {
        return idTipoElemento;
    }

    public void setIdTipoElemento(String idTipoElemento) {
        this.idTipoElemento = idTipoElemento;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Uri getUrl() {
        return url;
    }

    public void setUrl(Uri url) {
        this.url = url;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public String getNombreFoto() {
        return nombreFoto;
    }

    public void setNombreFoto(String nombreFoto) {
        this.nombreFoto = nombreFoto;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getTipoElemento() {
        return tipoElemento;
    }

    public void setTipoElemento(String tipoElemento) {
        this.tipoElemento = tipoElemento;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getZonaIngreso() {
        return zonaIngreso;
    }

    public void setZonaIngreso(String zonaIngreso) {
        this.zonaIngreso = zonaIngreso;
    }

    public String getFechaHasta() {
        return fechaHasta;
    }

    public void setFechaHasta(String fechaHasta) {
        this.fechaHasta = fechaHasta;
    }

    public String getTipoIngresoEquipo() {
        return tipoIngresoElemento;
    }

    public void setTipoIngresoEquipo(String tipoIngresoEquipo) {
        this.tipoIngresoElemento = tipoIngresoEquipo;
    }

    public String getTipoIngresoElemento() {
        return tipoIngresoElemento;
    }

    public void setTipoIngresoElemento(String tipoIngresoElemento) {
        this.tipoIngresoElemento = tipoIngresoElemento;
    }

    public String getNombrePersona() {
        return nombrePersona;
    }

    public void setNombrePersona(String nombrePersona) {
        this.nombrePersona = nombrePersona;
    }

    public String getIdPropietario() {
        return idPropietario;
    }

    public void setIdPropietario(String idPropietario) {
        this.idPropietario = idPropietario;
    }

    public boolean getValueCheck() {
        return valueCheck;
    }

    public void setValueCheck(boolean valueCheck) {
        this.valueCheck = valueCheck;
    }

    /**
     * Maps the flag to an int through getValueCheck. A true flag gives 1, while false, including
     * an object whose flag was never set, gives 0.
     */
    public int booleanToInt() {
        int falso = 0;
        int verdadero = 1;

        return (getValueCheck()) ? verdadero : falso;
    }

    /**
     * Builds the debug string by concatenation, so null fields print as the text null instead of
     * throwing, and the File and Uri fields print through their own toString.
     */
    @Override
    public String toString() {
        return "PojoElementos{" +
                "path='" + path + '\'' +
                ", file=" + file +
                ", url=" + url +
                ", imagen=" + imagen +
                ", nombreFoto='" + nombreFoto + '\'' +
                ", serial='" + serial + '\'' +
                ", marca='" + marca + '\'' +
                ", tipoElemento='" + tipoElemento + '\'' +
                ", observacion='" + observacion + '\'' +
                ", zonaIngreso='" + zonaIngreso + '\'' +
                ", idZonaIngreso='" + idZonaIngreso + '\'' +
                ", fechaHasta='" + fechaHasta + '\'' +
                ", tipoIngresoElemento='" + tipoIngresoElemento + '\'' +
                ", nombrePersona='" + nombrePersona + '\'' +
                ", tipoIngresoEquipo='" + tipoIngresoEquipo + '\'' +
                ", idElemento='" + idElemento + '\'' +
                ", idPropietario=" + idPropietario +
                ", idTipoElemento=" + idTipoElemento +
                ", valueCheck=" + valueCheck +
                '}';
    }
}
