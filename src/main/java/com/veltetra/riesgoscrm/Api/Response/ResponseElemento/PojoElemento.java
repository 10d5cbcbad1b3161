/*
 * Carries one element's data as thirteen text fields: identifiers, brand, serial, type name and
 * state, photo name, notes, access id and three date strings. Every value is stored exactly as it
 * arrives, so dates and ids are never parsed or checked here. Callers fill it through the setters
 * and read it through the getters, and toString gives a one-line dump for logging.
 */
package com.veltetra.riesgoscrm.Api.Response.ResponseElemento;

public class PojoElemento {

    /**
     * Every field is a String with no access modifier, so code in the same package can read and
     * write it directly and skip the setters.
     */
    String idElemento;
    String marcaElemento;
    String serial;
    String idPropietario;
    String tipoelemento;
    String nombreTipoElemento;
    String estadoTipoElemento;
    String fotoelemento;
    String observacionesElemento;
    String idAcceso;
    /**
     * fechaprestamo, fechavencimiento and fechaRegistro are plain text. Any comparison or date
     * arithmetic has to parse them somewhere else, and their format is whatever the setter
     * received.
     */
    String fechaprestamo;
    String fechavencimiento;

    String fechaRegistro;

    /**
     * The empty constructor leaves all thirteen fields null until the setters fill them.
     */
    public PojoElemento() {


    }

    public String getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public String getFechaprestamo() {
        return fechaprestamo;
    }

    public void setFechaprestamo(String fechaprestamo) {
        this.fechaprestamo = fechaprestamo;
    }

    public String getFechavencimiento() {
        return fechavencimiento;
    }

    public void setFechavencimiento(String fechavencimiento) {
        this.fechavencimiento = fechavencimiento;
    }

    public String getIdAcceso() {
        return idAcceso;
    }

    public void setIdAcceso(String idAcceso) {
        this.idAcceso = idAcceso;
    }

    public String getObservacionesElemento() {
        return observacionesElemento;
    }

    public void setObservacionesElemento(String observacionesElemento) {
        this.observacionesElemento = observacionesElemento;
    }

    public String getFotoelemento() {
        return fotoelemento;
    }

    public void setFotoelemento(String fotoelemento) {
        this.fotoelemento = fotoelemento;
    }

    public String getIdElemento() {
        return idElemento;
    }

    public void setIdElemento(String idElemento) {
        this.idElemento = idElemento;
    }

    public String getMarcaElemento() {
        return marcaElemento;
    }

    public void setMarcaElemento(String marcaElemento) {
        this.marcaElemento = marcaElemento;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getIdPropietario() {
        return idPropietario;
    }

    public void setIdPropietario(String idPropietario) {
        this.idPropietario = idPropietario;
    }

    public String getTipoelemento() {
        return tipoelemento;
    }

    public void setTipoelemento(String tipoelemento) {
        this.tipoelemento = tipoelemento;
    }

    public String getNombreTipoElemento() {
        return nombreTipoElemento;
    }

    public void setNombreTipoElemento(String nombreTipoElemento) {
        this.nombreTipoElemento = nombreTipoElemento;
    }

    public String getEstadoTipoElemento() {
        return estadoTipoElemento;
    }

    public void setEstadoTipoElemento(String estadoTipoElemento) {
        this.estadoTipoElemento = estadoTipoElemento;
    }

    /**
     * Prints the twelve fields from idElemento through fechavencimiento, each value in single
     * quotes, so a null shows as 'null'. fechaRegistro is not part of this text, so it will not
     * appear in output built from toString.
     */
    @Override
    public String toString() {
        return "PojoElemento{" +
                "idElemento='" + idElemento + '\'' +
                ", marcaElemento='" + marcaElemento + '\'' +
                ", serial='" + serial + '\'' +
                ", idPropietario='" + idPropietario + '\'' +
                ", tipoelemento='" + tipoelemento + '\'' +
                ", nombreTipoElemento='" + nombreTipoElemento + '\'' +
                ", estadoTipoElemento='" + estadoTipoElemento + '\'' +
                ", fotoelemento='" + fotoelemento + '\'' +
                ", observacionesElemento='" + observacionesElemento + '\'' +
                ", idAcceso='" + idAcceso + '\'' +
                ", fechaprestamo='" + fechaprestamo + '\'' +
                ", fechavencimiento='" + fechavencimiento + '\'' +
                '}';
    }
}
