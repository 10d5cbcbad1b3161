/*
 * Holds idHis_Notificacion, Fecha_Historico, Titulo, mensaje, id_emisor and name_emisor, all
 * Strings. Values come from the single six-argument constructor and can be replaced through the
 * setters.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class NotificacionModel
{
    String idHis_Notificacion;
    String Fecha_Historico;
    String Titulo;

    public String getIdHis_Notificacion() {
        return idHis_Notificacion;
    }

    public void setIdHis_Notificacion(String idHis_Notificacion) {
        this.idHis_Notificacion = idHis_Notificacion;
    }

    public String getFecha_Historico() {
        return Fecha_Historico;
    }

    public void setFecha_Historico(String fecha_Historico) {
        Fecha_Historico = fecha_Historico;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getId_emisor() {
        return id_emisor;
    }

    public void setId_emisor(String id_emisor) {
        this.id_emisor = id_emisor;
    }

    public String getName_emisor() {
        return name_emisor;
    }

    public void setName_emisor(String name_emisor) {
        this.name_emisor = name_emisor;
    }

    /**
     * These fields are declared after the accessors. Java fields are visible across the whole
     * class regardless of position, so the methods above already use them.
     */
    String mensaje;
    String id_emisor;
    String name_emisor;

    /**
     * The order is id, date, Titulo, mensaje, id_emisor, name_emisor. All six are Strings, so
     * swapping two arguments compiles silently.
     */
    public NotificacionModel(String idHis_Notificacion,String fecha_Historico, String titulo,String mensaje,String id_emisor, String name_emisor)

    {
        this.idHis_Notificacion = idHis_Notificacion;
        Fecha_Historico = fecha_Historico;
        Titulo = titulo;
        this.mensaje = mensaje;
        this.id_emisor = id_emisor;
        this.name_emisor = name_emisor;
    }
}
