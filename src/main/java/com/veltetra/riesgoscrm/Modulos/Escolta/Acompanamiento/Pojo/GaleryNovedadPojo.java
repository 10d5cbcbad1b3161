package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo;

import android.net.Uri;

import java.io.File;

/**
 * Una foto de observación del acompañamiento: ruta, archivo, Uri del FileProvider, recurso de
 * imagen y el nombre con que se envía ("fotoNombre").
 */
public class GaleryNovedadPojo {
    private String path;
    private File file;
    private Uri url;
    private int imagen;
    private String nombreFoto;

    public GaleryNovedadPojo(String path, File file, Uri url, int imagen, String nombreFoto) {
        this.path = path;
        this.file = file;
        this.url = url;
        this.imagen = imagen;
        this.nombreFoto = nombreFoto;
    }

    public Uri getUrl() {
        return url;
    }

    public int getImagen() {
        return imagen;
    }

    public String getNombreFoto() {
        return nombreFoto;
    }
}
