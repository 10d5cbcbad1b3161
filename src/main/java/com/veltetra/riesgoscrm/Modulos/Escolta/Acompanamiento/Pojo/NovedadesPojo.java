package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo;

import android.net.Uri;

import java.io.File;

/**
 * Una novedad del acompanamiento: la foto (ruta, archivo, Uri, imagen de recurso y nombre), su
 * observacion y el estado de envio ("0" guardada offline, "1" registrada).
 */
public class NovedadesPojo {

    private String path;
    private File file;
    private Uri url;
    private int imagen;
    private String nombreFoto;
    private String observacion;
    private String estadoEnvio;

    public NovedadesPojo(String path, File file, Uri url, int imagen, String nombreFoto, String observacion, String estadoEnvio) {
        this.path = path;
        this.file = file;
        this.url = url;
        this.imagen = imagen;
        this.nombreFoto = nombreFoto;
        this.observacion = observacion;
        this.estadoEnvio = estadoEnvio;
    }

    public Uri getUrl() {
        return url;
    }

    public int getImagen() {
        return imagen;
    }

    public String getObservacion() {
        return observacion;
    }

    public String getEstadoEnvio() {
        return estadoEnvio;
    }
}
