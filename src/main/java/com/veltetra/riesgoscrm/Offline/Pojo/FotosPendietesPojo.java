package com.veltetra.riesgoscrm.Offline.Pojo;

/**
 * Fila de fotos_offline: la visita a la que pertenece, su tipo, la ruta del archivo en cache (con
 * la foto en base64), el usuario y la fecha.
 */
public class FotosPendietesPojo {

    private String idVisita;
    private String nombreVisita;
    private String uriList;
    private String idUser;
    private String fecha;

    public FotosPendietesPojo(String idVisita, String nombreVisita, String uriList, String idUser, String fecha) {
        this.idVisita = idVisita;
        this.nombreVisita = nombreVisita;
        this.uriList = uriList;
        this.idUser = idUser;
        this.fecha = fecha;
    }

    public String getIdVisita() {
        return idVisita;
    }

    public String getNombreVisita() {
        return nombreVisita;
    }

    public String getUriList() {
        return uriList;
    }

    public String getIdUser() {
        return idUser;
    }

    public String getFecha() {
        return fecha;
    }

    @Override
    public String toString() {
        return "FotosPendietesPojo{" +
                "idVisita='" + idVisita + '\'' +
                ", nombreVisita='" + nombreVisita + '\'' +
                ", uriList='" + uriList + '\'' +
                ", idUser='" + idUser + '\'' +
                ", fecha='" + fecha + '\'' +
                '}';
    }
}
