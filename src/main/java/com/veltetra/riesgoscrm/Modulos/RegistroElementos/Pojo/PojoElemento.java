/*
 * A mutable bean filled and read through getters and setters. toString lists every field except
 * file and imagen, which makes it usable in logs without dumping the file object.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo;

import android.net.Uri;

import java.io.File;

/**
 * Elemento que ingresa o sale con la persona.
 * idTipoEquipo guarda el id del propietario (se envía como "idPropietario"); url es el Uri de la
 * foto tomada en el dispositivo (null cuando no hay foto por subir) y path la ruta local o la url
 * del servidor que se muestra.
 */
public class PojoElemento {
    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the setters.
     */
    String idTipoEquipo;
    String idTipoElemento;
    String serial;
    String marca;
    String observaciones;
    File file;
    String path;
    /**
     * Null means there is no local photo to upload. A row shown from the server then relies on
     * path alone.
     */
    Uri url;
    /**
     * An int that stays 0 until setImagen is called.
     */
    int imagen;
    String nombreFoto;
    /**
     * Stays 0 when never set, so 0 cannot tell "not set" apart from a real id of 0.
     */
    int idActivo;

    public String getIdTipoEquipo() {
        return idTipoEquipo;
    }

    public void setIdTipoEquipo(String idTipoEquipo) {
        this.idTipoEquipo = idTipoEquipo;
    }

    public String getIdTipoElemento() {
        return idTipoElemento;
    }

    public void setIdTipoElemento(String idTipoElemento) {
        this.idTipoElemento = idTipoElemento;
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

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public int getIdActivo() {
        return idActivo;
    }

    public void setIdActivo(int idActivo) {
        this.idActivo = idActivo;
    }

    @Override
    public String toString() {
        // file and imagen are not included. url is printed with Uri's own toString.
        return "PojoElemento{" +
                "idTipoEquipo='" + idTipoEquipo + '\'' +
                ", idTipoElemento='" + idTipoElemento + '\'' +
                ", serial='" + serial + '\'' +
                ", marca='" + marca + '\'' +
                ", observaciones='" + observaciones + '\'' +
                ", path='" + path + '\'' +
                ", url=" + url +
                ", nombreFoto='" + nombreFoto + '\'' +
                ", idActivo=" + idActivo +
                '}';
    }
}
