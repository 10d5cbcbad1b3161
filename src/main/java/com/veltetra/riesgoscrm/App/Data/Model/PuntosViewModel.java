/*
 * Gives screens round-point queries as LiveData handed straight back from a SeifRepository built
 * in the constructor, and writes point lists through the same repository. insertPuntoRonda is the
 * only method that moves work off the caller's thread, passing the insert to the shared
 * SeifRoomBD.databaseWriteExecutor. The delete and all queries are forwarded as they are.
 */
package com.veltetra.riesgoscrm.App.Data.Model;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;
import com.veltetra.riesgoscrm.App.Data.SeifRepository;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;

import java.util.List;

public class PuntosViewModel extends  AndroidViewModel {

    private SeifRepository mRepository;

    public PuntosViewModel(Application application) {
        super(application);
        mRepository = new SeifRepository(application);
    }

    public LiveData<List<String>> ObstenerEscenarios(String fechaActual, String nombreSede){
        return mRepository.ObstenerEscenarios(fechaActual, nombreSede);
    }

    public void insertPuntoRonda(List<PuntosRonda2> puntoRonda) {
        // execute returns before the insert runs, and the lambda keeps the caller's list
        // reference, so later changes to that list can reach the insert. A null list throws on the
        // executor thread, not in the caller.
        SeifRoomBD.databaseWriteExecutor.execute(() -> {
            Log.v("insertPuntoRonda", "" + puntoRonda.size());
            mRepository.insertPuntoRonda(puntoRonda);
        });
    }

    public LiveData<List<String>> ObtenerZonas(String ValidarZona){
        return mRepository.ObtenerZonas(ValidarZona);
    }

    public void deleteAllPuntosRonda(){
        mRepository.deleteAllPuntoRonda();
    }

    public LiveData<String> ObtenerIDPuntoRonda(String Punto){
        return mRepository.ObtenerIDPuntoRonda(Punto);
    }

    public LiveData<List<String>> ObtenerRiesgos(String nombrePDV){
        return mRepository.ObtenerRiesgos(nombrePDV);
    }

    public LiveData<List<PuntosRonda2>> Validarfc(String nombre_sede){
        return mRepository.Validarfc(nombre_sede);
    }
}
