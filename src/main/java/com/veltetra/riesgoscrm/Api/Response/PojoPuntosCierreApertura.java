/*
 * Holds one point as four strings: idPunto, namePunto, idSede and idZona, all supplied together by
 * the constructor and each replaceable through its own setter.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class PojoPuntosCierreApertura {

    String idPunto;
    String namePunto;
    String idSede;
    String idZona;

    /**
     * Stores the arguments in declaration order without checks, so null or empty values pass
     * straight through; because this is the only constructor, every instance must be built with
     * all four.
     */
    public PojoPuntosCierreApertura(String idPunto, String namePunto, String idSede, String idZona) {
        this.idPunto = idPunto;
        this.namePunto = namePunto;
        this.idSede = idSede;
        this.idZona = idZona;
    }

    public String getIdSede() {
        return idSede;
    }

    public void setIdSede(String idSede) {
        this.idSede = idSede;
    }

    public String getIdPunto() {
        return idPunto;
    }

    public void setIdPunto(String idPunto) {
        this.idPunto = idPunto;
    }

    public String getNamePunto() {
        return namePunto;
    }

    public void setNamePunto(String namePunto) {
        this.namePunto = namePunto;
    }

    public String getIdZona() {
        return idZona;
    }

    public void setIdZona(String idZona) {
        this.idZona = idZona;
    }
}
