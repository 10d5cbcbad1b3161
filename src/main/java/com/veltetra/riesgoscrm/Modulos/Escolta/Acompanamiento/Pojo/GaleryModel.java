package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo;

import android.net.Uri;

/**
 * Una foto de la galería de GaleryAdapter: recurso de imagen y Uri que carga Glide.
 */
public class GaleryModel {
    private int imagen;
    private Uri url;

    public int getImagen() {
        return imagen;
    }

    public Uri getUrl() {
        return url;
    }
}
