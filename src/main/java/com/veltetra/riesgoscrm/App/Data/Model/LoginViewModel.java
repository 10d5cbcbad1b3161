/*
 * Gives screens a lifecycle-scoped path to the stored login record by forwarding each call
 * unchanged to a SeifRepository built from the Application in the constructor. It adds no caching
 * or threading of its own, so each call behaves exactly as the matching repository method does.
 */
package com.veltetra.riesgoscrm.App.Data.Model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRepository;

public class LoginViewModel extends  AndroidViewModel {

    private SeifRepository mRepository;


    public LoginViewModel (Application application) {
        super(application);
        mRepository = new SeifRepository(application);

    }

    public void insertLogin(LoginDBPojo login) { mRepository.insertLogin(login); }

    public void deleteAllLogin(){
        mRepository.deleteAllLogin();
    }

    public Integer obtenerIdGuarda(String fechaActual){ return mRepository.obtenerIdGuarda(fechaActual); }

    public String obtenerNombreUser(){
        return mRepository.obtenerNombreUser();
    }

    public LoginDBPojo ObtenerUsuario(){
        return mRepository.ObtenerUsuario();
    }

    public void updateLogin(LoginDBPojo loginDBPojo){
        mRepository.updateLogin(loginDBPojo);}


}
