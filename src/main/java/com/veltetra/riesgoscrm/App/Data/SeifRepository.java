/*
 * Puts the three DAOs of the one shared SeifRoomBD instance behind a single object, grouped into
 * login, round points and sites. The constructor fetches the database once and keeps each DAO.
 * Every method then passes its arguments unchanged to one DAO call and returns that call's result,
 * so threading and query behaviour are those of the DAO. The getters that return plain values,
 * such as ObtenerUsuario, run synchronously wherever they are called, because the database allows
 * main-thread queries.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.veltetra.riesgoscrm.App.Data.Dao.LoginDao;
import com.veltetra.riesgoscrm.App.Data.Dao.PuntosRondaDao;
import com.veltetra.riesgoscrm.App.Data.Dao.SedeDao;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;
import com.veltetra.riesgoscrm.App.Data.Pojo.SedeDBPojo;

import java.util.List;

/**
 * Repositorio de los ViewModel (login, puntos de ronda y sedes) sobre SeifRoomBD. Las escrituras
 * corren en el hilo que llama, asi un deleteAll termina antes del insert que le sigue; las
 * lecturas de listas devuelven LiveData.
 */
public class SeifRepository {

    private LoginDao loginDao;
    private PuntosRondaDao puntosRondaDao;
    private SedeDao sedeDao;

    /**
     * getDatabase returns a process-wide singleton, and SeifRoomBD_Impl builds each DAO only once,
     * so every repository built from the same Application shares one connection and the same DAO
     * objects.
     */
    public SeifRepository(Application application) {
        SeifRoomBD db = SeifRoomBD.getDatabase(application);
        loginDao = db.loginDao();
        puntosRondaDao = db.puntosRondaDao();
        sedeDao = db.sedeDao();
    }

    /*LOGIN*/
    public void insertLogin(LoginDBPojo login) {
        loginDao.insertLogin(login);
    }

    public void deleteAllLogin() {
        loginDao.deleteAllLogin();
    }

    /**
     * The boxed return type lets the DAO report no match as null; unboxing that result into an int
     * throws NullPointerException.
     */
    public Integer obtenerIdGuarda(String nombreUsuario) {
        return loginDao.obtenerIdGuarda(nombreUsuario);
    }

    public String obtenerNombreUser() {
        return loginDao.obtenerNombreUser();
    }

    public LoginDBPojo ObtenerUsuario() {
        return loginDao.ObtenerUsuario();
    }

    public void updateLogin(LoginDBPojo login) {
        loginDao.updateLogin(login);
    }

    /*PUNTOS RONDA*/
    public void insertPuntoRonda(List<PuntosRonda2> puntosRonda) {
        puntosRondaDao.insertPuntoRonda(puntosRonda);
    }

    public void deleteAllPuntoRonda() {
        puntosRondaDao.deleteAllPuntoRonda();
    }

    /**
     * Each LiveData runs its query when it gains an observer and again whenever the invalidation
     * tracker reports a change to the tables it reads. The tracker watches login, puntos_ronda2
     * and sede, so an insert or deleteAll through this class refreshes observers.
     */
    public LiveData<List<String>> ObstenerEscenarios(String zonas, String idSede) {
        return puntosRondaDao.ObstenerEscenarios(zonas, idSede);
    }

    public LiveData<List<String>> ObtenerZonas(String idSede) {
        return puntosRondaDao.ObtenerZonas(idSede);
    }

    public LiveData<String> ObtenerIDPuntoRonda(String nfc) {
        return puntosRondaDao.ObtenerIDPuntoRonda(nfc);
    }

    public LiveData<List<String>> ObtenerRiesgos(String nombrePunto) {
        return puntosRondaDao.ObtenerRiesgos(nombrePunto);
    }

    public LiveData<List<PuntosRonda2>> Validarfc(String nfc) {
        return puntosRondaDao.Validarfc(nfc);
    }

    /*SEDES*/
    public void insertSedes(List<SedeDBPojo> sedes) {
        sedeDao.insert(sedes);
    }

    public void deleteAllSedes() {
        sedeDao.deleteAll();
    }

    /**
     * Returns whole SedeDBPojo rows, while AllObtenerSedes returns only strings.
     */
    public LiveData<List<SedeDBPojo>> ObtenerSedes(String idCliente) {
        return sedeDao.ObtenerSedes(idCliente);
    }

    public LiveData<List<String>> AllObtenerSedes() {
        return sedeDao.AllObtenerSedes();
    }

    public LiveData<String> ObtenerID(String nombreSede) {
        return sedeDao.ObtenerID(nombreSede);
    }

    public LiveData<String> ObtenerNombreSede(int idSede) {
        return sedeDao.ObtenerNombreSede(idSede);
    }
}
