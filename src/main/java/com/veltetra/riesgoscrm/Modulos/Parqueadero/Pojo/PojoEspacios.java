package com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo;

import java.io.Serializable;

/**
 * Espacio libre devuelto por la consulta de persona (info_tabla.Espacios). Los nombres de los
 * campos son las llaves del JSON que lee Gson.
 */
public class PojoEspacios implements Serializable {
    int idEspacio;
    String NombreEspacio;
    int TipoVehiculoid;

    public int getIdEspacio() {
        return idEspacio;
    }

    public void setIdEspacio(int idEspacio) {
        this.idEspacio = idEspacio;
    }

    public String getNombreEspacio() {
        return NombreEspacio;
    }

    public void setNombreEspacio(String nombreEspacio) {
        NombreEspacio = nombreEspacio;
    }

    public int getTipoVehiculoid() {
        return TipoVehiculoid;
    }

    public void setTipoVehiculoid(int tipoVehiculoid) {
        TipoVehiculoid = tipoVehiculoid;
    }
}
