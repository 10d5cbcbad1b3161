/*
 * Holds one notification history row whose six String values are set once in the constructor and
 * are only read through getters afterwards. The id and the date are kept as plain text, so no
 * parsing or checking happens here.
 */
package com.veltetra.riesgoscrm.Configuracion.Notificaciones.Model;

/**
 * Una notificacion del historico descargado (tabla Historico_Notificaciones, leida por
 * DataNotificaciones).
 */
public class HistoricoNotificacionModel {

    private String idHis_Notificacion;
    private String Fecha_Historico;
    private String Titulo;
    private String mensaje;
    private String id_emisor;
    private String id_receptor;

    /**
     * Arguments are assigned in field order, so callers must pass the date before the title and
     * the sender before the receiver.
     */
    public HistoricoNotificacionModel(String idHis_Notificacion, String Fecha_Historico, String Titulo,
                                      String mensaje, String id_emisor, String id_receptor) {
        this.idHis_Notificacion = idHis_Notificacion;
        this.Fecha_Historico = Fecha_Historico;
        this.Titulo = Titulo;
        this.mensaje = mensaje;
        this.id_emisor = id_emisor;
        this.id_receptor = id_receptor;
    }

    public String getIdHis_Notificacion() {
        return idHis_Notificacion;
    }

    public String getFecha_Historico() {
        return Fecha_Historico;
    }

    public String getTitulo() {
        return Titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getId_emisor() {
        return id_emisor;
    }

    public String getId_receptor() {
        return id_receptor;
    }
}
