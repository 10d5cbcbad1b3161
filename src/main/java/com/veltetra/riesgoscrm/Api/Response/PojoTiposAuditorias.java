/*
 * Pairs an idTipoAuditoria string with an auditoria string, both supplied by the constructor and
 * replaceable through setters.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class PojoTiposAuditorias {

    String idTipoAuditoria;
    String auditoria;

    /**
     * The only constructor, so no instance exists without both values being passed; null or empty
     * strings are stored as given.
     */
    public PojoTiposAuditorias(String idTipoAuditoria, String auditoria) {
        this.idTipoAuditoria = idTipoAuditoria;
        this.auditoria = auditoria;
    }

    public String getIdTipoAuditoria() {
        return idTipoAuditoria;
    }

    public void setIdTipoAuditoria(String idTipoAuditoria) {
        this.idTipoAuditoria = idTipoAuditoria;
    }

    public String getAuditoria() {
        return auditoria;
    }

    public void setAuditoria(String auditoria) {
        this.auditoria = auditoria;
    }
}
