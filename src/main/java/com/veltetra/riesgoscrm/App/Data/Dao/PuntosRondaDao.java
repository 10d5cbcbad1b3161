/*
 * Declares access to round points: bulk insert and clear, distinct zone, point-name and risk lists
 * for filtering, and lookups by NFC tag.
 */
package com.veltetra.riesgoscrm.App.Data.Dao;

import androidx.lifecycle.LiveData;

import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;

import java.util.List;

public interface PuntosRondaDao {
    void insertPuntoRonda(List<PuntosRonda2> puntosRonda);

    void deleteAllPuntoRonda();

    LiveData<List<String>> ObtenerZonas(String idSede);

    LiveData<List<String>> ObstenerEscenarios(String zonas,String idSede);

    LiveData<List<String>> ObtenerRiesgos(String nombrePunto);

    LiveData<List<PuntosRonda2>> Validarfc(String nfc);

    LiveData<String> ObtenerIDPuntoRonda(String nfc);
}
