/*
 * Holds one photo entry for an element in several forms at once: a flag, a path string, a name, an
 * int, an Android content Uri and a File. Each setter writes only its own field, so the path, Uri
 * and File are not kept in step with one another. Callers must set every form they later read.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo;

import android.net.Uri;

import java.io.File;

public class PojoFotoElemento {
    boolean isFotoArg;
    String pathFotoElementoArg;
    String nombreFotoArg;
    int imagenArg;
    Uri contentUriArg;
    File fotoFileArg;

    public String getPathFotoElementoArg() {
        return pathFotoElementoArg;
    }

    public void setPathFotoElementoArg(String pathFotoElementoArg) {
        this.pathFotoElementoArg = pathFotoElementoArg;
    }

    public File getFotoFileArg() {
        return fotoFileArg;
    }

    public void setFotoFileArg(File fotoFileArg) {
        this.fotoFileArg = fotoFileArg;
    }

    public Uri getContentUriArg() {
        return contentUriArg;
    }

    public void setContentUriArg(Uri contentUriArg) {
        this.contentUriArg = contentUriArg;
    }

    public int getImagenArg() {
        return imagenArg;
    }

    public void setImagenArg(int imagenArg) {
        this.imagenArg = imagenArg;
    }

    public String getNombreFotoArg() {
        return nombreFotoArg;
    }

    public void setNombreFotoArg(String nombreFotoArg) {
        this.nombreFotoArg = nombreFotoArg;
    }

    public boolean isFotoArg() {
        return isFotoArg;
    }

    public void setFotoArg(boolean fotoArg) {
        isFotoArg = fotoArg;
    }
}
