/*
 * Declares storage of sedes: bulk insert, clear all, and observable lookups of sedes by name, all
 * names, an id by name and a name by id.
 */
package com.veltetra.riesgoscrm.App.Data.Dao;

import androidx.lifecycle.LiveData;

import com.veltetra.riesgoscrm.App.Data.Pojo.SedeDBPojo;

import java.util.List;

public interface SedeDao {
    void insert(List<SedeDBPojo>listaSede);

    void deleteAll();

    LiveData<List<SedeDBPojo>> ObtenerSedes(String nombreSede);

    LiveData<List<String>> AllObtenerSedes();

    LiveData<String> ObtenerID(String nombreSede);

    LiveData<String> ObtenerNombreSede(int id);
}
