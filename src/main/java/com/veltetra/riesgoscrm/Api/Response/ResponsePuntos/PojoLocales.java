/*
 * Holds one local entry: its id and name, a selection flag, notes, and the state of an optional
 * photo (file name, taken flag, File, content Uri and path). The photo fields begin with a
 * placeholder name and a not-taken flag, and the setters change them when a photo is attached. Two
 * getter/setter pairs act on the same name field.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponsePuntos;

import android.net.Uri;

import java.io.File;

public class PojoLocales {

    String idLocal;
    String nombreLocal;
    boolean valueCheck;

    String Observaciones;
    /**
     * Default file name, used until setNombrefoto replaces it, so the name is never null unless it
     * is set to null.
     */
    String nombrefoto = "sinfoto.jpg";
    /**
     * Starts false. The other photo fields do not change this flag, so it must be set on its own
     * with setTomaFotografia.
     */
    boolean TomaFotografia = false;
    /**
     * fotoFile, contentUri and Path stay null until set. Nothing here keeps them consistent with
     * each other or with nombrefoto.
     */
    File fotoFile;
    Uri contentUri;

    String Path;

    public String getNombreLocal() {
        return nombreLocal;
    }

    public void setNombreLocal(String nombreLocal) {
        this.nombreLocal = nombreLocal;
    }

    public boolean isValueCheck() {
        return valueCheck;
    }

    public void setValueCheck(boolean valueCheck) {
        this.valueCheck = valueCheck;
    }

    /**
     * Turns valueCheck into 1 when true and 0 when false. A new instance gives 0.
     */
    public int booleanToInt() {
        if (this.isValueCheck()) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getObservaciones() {
        return Observaciones;
    }

    /**
     * Observaciones and Path are capitalized fields, so their setters assign without this.
     */
    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    public String getNombrefoto() {
        return nombrefoto;
    }

    public void setNombrefoto(String nombrefoto) {
        this.nombrefoto = nombrefoto;
    }

    public boolean isTomaFotografia() {
        return TomaFotografia;
    }

    public void setTomaFotografia(boolean tomaFotografia) {
        TomaFotografia = tomaFotografia;
    }

    public File getFotoFile() {
        return fotoFile;
    }

    public void setFotoFile(File fotoFile) {
        this.fotoFile = fotoFile;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(String idLocal) {
        this.idLocal = idLocal;
    }

    /**
     * getNameLocal and setNameLocal read and write the same nombreLocal field as getNombreLocal
     * and setNombreLocal.
     */
    public String getNameLocal() {
        return nombreLocal;
    }

    public void setNameLocal(String nombreLocal) {
        this.nombreLocal = nombreLocal;
    }

    /**
     * Prints the name under the label nameLocal. valueCheck is not included, and fotoFile and
     * contentUri print through their own toString.
     */
    @Override
    public String toString() {
        return "PojoLocales{" +
                "idLocal='" + idLocal + '\'' +
                ", nameLocal='" + nombreLocal + '\'' +
                ", Observaciones='" + Observaciones + '\'' +
                ", nombrefoto='" + nombrefoto + '\'' +
                ", TomaFotografia=" + TomaFotografia +
                ", fotoFile=" + fotoFile +
                ", contentUri=" + contentUri +
                ", Path='" + Path + '\'' +
                '}';
    }
}
