/*
 * Pairs an idRegistro string with a proceso string, both supplied by the constructor and
 * replaceable through setters.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class PojoTiposProceso {

    String idRegistro;
    String proceso;

    /**
     * The only constructor, so both values are required at creation; it performs no validation on
     * them.
     */
    public PojoTiposProceso(String idRegistro, String proceso) {
        this.idRegistro = idRegistro;
        this.proceso = proceso;
    }

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getProceso() {
        return proceso;
    }

    public void setProceso(String proceso) {
        this.proceso = proceso;
    }
}
