/*
 * Holds seven string values for one service record, each with a getter and setter. No constructor
 * is declared, so the implicit no-argument one leaves every field null until a setter runs.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class ServicioModel {
    String idServicio;
    String Modalidad;
    /**
     * Cost values are stored as text, so this class does no arithmetic on them. It does not derive
     * Total_Mensual from Costos_Directos and AIU, and callers that need numbers must parse the
     * strings themselves.
     */
    String Costos_Directos;
    String AIU;
    String Total_Mensual;
    String TipoSectorid;
    String TipoServicioid;

    public String getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(String idServicio) {
        this.idServicio = idServicio;
    }

    public String getModalidad() {
        return Modalidad;
    }

    public void setModalidad(String modalidad) {
        Modalidad = modalidad;
    }

    public String getCostos_Directos() {
        return Costos_Directos;
    }

    public void setCostos_Directos(String costos_Directos) {
        Costos_Directos = costos_Directos;
    }

    public String getAIU() {
        return AIU;
    }

    public void setAIU(String AIU) {
        this.AIU = AIU;
    }

    public String getTotal_Mensual() {
        return Total_Mensual;
    }

    public void setTotal_Mensual(String total_Mensual) {
        Total_Mensual = total_Mensual;
    }

    public String getTipoSectorid() {
        return TipoSectorid;
    }

    public void setTipoSectorid(String tipoSectorid) {
        TipoSectorid = tipoSectorid;
    }

    public String getTipoServicioid() {
        return TipoServicioid;
    }

    public void setTipoServicioid(String tipoServicioid) {
        TipoServicioid = tipoServicioid;
    }
}
