/*
 * Gives screens access to site data through a SeifRepository created from the Application in the
 * constructor. Reads come back as LiveData from the repository unchanged. insert and deleteAll
 * forward without switching threads, so their threading is whatever the repository provides.
 */
package com.veltetra.riesgoscrm.App.Data.Model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.veltetra.riesgoscrm.App.Data.Pojo.SedeDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRepository;

import java.util.List;

public class SedeViewModel extends  AndroidViewModel {

    private SeifRepository mRepository;



    public SedeViewModel(Application application) {
        super(application);
        mRepository = new SeifRepository(application);
    }


    public LiveData<List<SedeDBPojo>> ObtenerSedes(String isCliente){
        return mRepository.ObtenerSedes(isCliente);
    }

    public LiveData<List<String>> AllObtenerSedes(){
        return mRepository.AllObtenerSedes();
    }

    public void insert(List<SedeDBPojo> sede) {
        mRepository.insertSedes(sede);
    }

    public void deleteAll(){
        mRepository.deleteAllSedes();
    }

    public LiveData<String> ObtenerID(String nombre){
        return mRepository.ObtenerID(nombre);
    }

    public LiveData<String> ObtenerNombreSede(int id_sede){
        return mRepository.ObtenerNombreSede(id_sede);
    }


}
