package com.veltetra.riesgoscrm.Offline.Pojo;

import org.json.JSONObject;

/**
 * Fila de visitas_offline: id local, usuario, nombre de la visita (tabla_nombre, que elige el
 * servicio al que se reenvia), fecha, los datos guardados y el estado (1 pendiente, 0 con error).
 */
public class VisitasPendientesPojo {

    private String idVisita;
    private String idUser;
    private String nombreVisita;
    private String fecha;
    private JSONObject jsonObject;
    private int estado;

    public VisitasPendientesPojo(String idVisita, String idUser, String nombreVisita, String fecha, JSONObject jsonObject, int estado) {
        this.idVisita = idVisita;
        this.idUser = idUser;
        this.nombreVisita = nombreVisita;
        this.fecha = fecha;
        this.jsonObject = jsonObject;
        this.estado = estado;
    }

    public String getIdVisita() {
        return idVisita;
    }

    public String getIdUser() {
        return idUser;
    }

    public String getNombreVisita() {
        return nombreVisita;
    }

    public String getFecha() {
        return fecha;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public int getEstado() {
        return estado;
    }
}
