/*
 * Mutable holder for one packaging entry: a package type, a document number, and two lists, one of
 * photo Uris and one of photo names. The lists are passed in and returned by reference, so a
 * change made through either side shows up in the other.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo;

import android.net.Uri;

import java.util.List;

public class EmpaquesPojo {
    private String tipoEmpaque;
    private String numeroDocumento;
    /**
     * The constructor and setter store the caller's list itself, not a copy, and nothing here
     * checks that it matches nombreFoto in length or order.
     */
    private List<Uri> uriList;
    private List<String> nombreFoto;

    public EmpaquesPojo(String tipoEmpaque, String numeroDocumento, List<Uri> uriList, List<String> nombreFoto) {
        this.tipoEmpaque = tipoEmpaque;
        this.numeroDocumento = numeroDocumento;
        this.uriList = uriList;
        this.nombreFoto = nombreFoto;
    }

    public String getTipoEmpaque() {
        return tipoEmpaque;
    }

    public void setTipoEmpaque(String tipoEmpaque) {
        this.tipoEmpaque = tipoEmpaque;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public List<Uri> getUriList() {
        return uriList;
    }

    public void setUriList(List<Uri> uriList) {
        this.uriList = uriList;
    }

    public List<String> getNombreFoto() {
        return nombreFoto;
    }

    public void setNombreFoto(List<String> nombreFoto) {
        this.nombreFoto = nombreFoto;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and a null field prints as "null".
        return "EmpaquesPojo{" +
                "tipoEmpaque='" + tipoEmpaque + '\'' +
                ", numeroDocumento='" + numeroDocumento + '\'' +
                ", uriList=" + uriList +
                ", nombreFoto=" + nombreFoto +
                '}';
    }
}
