/*
 * Serves minuta data to the UI by delegating to MinutaRepository. The list and response LiveData
 * are read from the repository's shared objects. onGetMinutas forwards a load request to that
 * repository.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD
import com.veltetra.riesgoscrm.App.Util.GetFecha
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataMinuta
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataReponseMinuta

class MinutaViewModel(application: Application) : AndroidViewModel(application){

    var db: SeifRoomBD = SeifRoomBD.getDatabase(application)
    var fecha= GetFecha(application)

    val listMinutas: LiveData<List<DataMinuta>> get(){

        return MinutaRepository.listMinutas

    }

    val usuario: LiveData<LoginDBPojo> get(){
        // This custom getter runs on every read and calls onGetUsuario again each time; the !!
        // throws a NullPointerException if that call returns null.
        return MinutaRepository.onGetUsuario(db)!!
    }

    val responseMinuta: LiveData<DataReponseMinuta> get(){

        return MinutaRepository.responseMinuta

    }

    fun onGetMinutas(query:String, imei:String, subproyectoid:String){

        // The argument order differs from this method's own: imei goes first, then query.
        MinutaRepository.onGetMinutas(imei,query,subproyectoid)

    }

}
