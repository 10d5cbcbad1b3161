/*
 * Pairs an idRegistro string with a novedad string, both supplied by the constructor and
 * replaceable through setters.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class PojoResponseTiposNovedades {

    String idRegistro;
    String novedad;

    /**
     * Being the only constructor, it removes the implicit no-argument form; arguments are stored
     * unchecked.
     */
    public PojoResponseTiposNovedades(String idRegistro, String novedad) {
        this.idRegistro = idRegistro;
        this.novedad = novedad;
    }

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getNovedad() {
        return novedad;
    }

    public void setNovedad(String novedad) {
        this.novedad = novedad;
    }
}
