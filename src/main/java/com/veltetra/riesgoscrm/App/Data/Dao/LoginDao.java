/*
 * Declares the operations on the stored login record: insert, update and clear it, and read the
 * user, its id or its name, either once or as observable data.
 */
package com.veltetra.riesgoscrm.App.Data.Dao;

import androidx.lifecycle.LiveData;

import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;

public interface LoginDao {
    void insertLogin(LoginDBPojo login);

    void updateLogin(LoginDBPojo login);
    //Delete ALl
    void deleteAllLogin();
    //Obtener id del usuario
    Integer obtenerIdGuarda(String nombreUsuario);

    LoginDBPojo ObtenerUsuario();

    LiveData<LoginDBPojo> ObtenerUsuarioLive();

    String obtenerNombreUser();
}
