package com.veltetra.riesgoscrm.App.UI.Foto;

import android.net.Uri;

import java.io.File;

/**
 * One photo of a photo list: its path and file on disk, the Uri to load and upload, the drawable
 * shown while it loads (0 for none) and the file name sent to the server.
 */
public class PojoGalery {

    String path;
    File file;
    Uri url;
    int imagen;
    String nombreFoto;

    public PojoGalery(String path, File file, Uri url, int imagen, String nombreFoto) {
        this.path = path;
        this.file = file;
        this.url = url;
        this.imagen = imagen;
        this.nombreFoto = nombreFoto;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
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

    @Override
    public String toString() {
        return "PojoGalery{" +
                "path='" + path + '\'' +
                ", file=" + file +
                ", url=" + url +
                ", imagen=" + imagen +
                ", nombreFoto='" + nombreFoto + '\'' +
                '}';
    }
}
