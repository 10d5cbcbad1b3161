/*
 * Holds minuta LiveData shared by every caller and fetches minutas from the API asynchronously.
 * onGetMinutas enqueues a Retrofit call. Its callbacks post a status to responseMinuta and, on an
 * OK reply, also post the parsed list to listMinutas. onGetUsuario exposes the stored user
 * straight from Room.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltetra.riesgoscrm.Api.ApiAdapter
import com.veltetra.riesgoscrm.Api.Response.ResponseJson
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataMinuta
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataReponseMinuta

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object MinutaRepository{
    /**
     * Because this is an object, these streams are process-wide and every observer receives every
     * posted result.
     */
    val listMinutas = MutableLiveData<List<DataMinuta>>()
    val responseMinuta = MutableLiveData<DataReponseMinuta>()

    fun onGetUsuario(db: SeifRoomBD): LiveData<LoginDBPojo>? {
        return db.loginDao().ObtenerUsuarioLive()
    }
    fun onGetMinutas(imei: String, query: String, subproyectoid: String) {
        System.out.print("onGetMinutas")
        val minutas = ApiAdapter.getMinutas(imei, query, subproyectoid)
        // enqueue returns at once and results arrive through the callback; postValue lets them be
        // published from any thread.
        minutas.enqueue(object : Callback<ResponseJson> {
            override fun onResponse(call: Call<ResponseJson>, response: Response<ResponseJson>) {
                if (response.isSuccessful) {
                    val res = response.body()
                    // data is read as a JSON object holding a mensaje string and, on OK replies, a
                    // data array.
                    val data = res!!.data
                    // A statusMessage other than BAD or OK posts nothing to either stream.
                    if (res.statusMessage == "BAD") {
                        responseMinuta.postValue(
                            DataReponseMinuta(
                                true,
                                data["mensaje"].asString
                            )
                        )
                    } else if (res.statusMessage == "OK") {
                        Log.v("RES DATA", data.toString())
                        // The message is posted before the list, so observers receive the status
                        // first.
                        responseMinuta.postValue(
                            DataReponseMinuta(
                                false,
                                data["mensaje"].asString
                            )
                        )
                        val gson = Gson()
                        // TypeToken keeps the generic List<DataMinuta> type, so Gson builds
                        // DataMinuta elements rather than maps.
                        val type = object : TypeToken<List<DataMinuta>>() {}.type
                        listMinutas.postValue(
                            gson.fromJson<List<DataMinuta>>(
                                data.getAsJsonArray("data"),
                                type
                            )
                        )
                    }
                } else {
                    // Non-2xx HTTP replies post the same estado true and fixed text as a transport
                    // failure.
                    responseMinuta.postValue(
                        DataReponseMinuta(
                            true,
                            "Error de Conexion"
                        )
                    )
                }
            }

            // Transport failures such as no connection or a timeout post the connection error and
            // then print the stack trace.
            override fun onFailure(call: Call<ResponseJson>, t: Throwable) {
                responseMinuta.postValue(
                    DataReponseMinuta(
                        true,
                        "Error de Conexion"
                    )
                )
                t.printStackTrace()
            }
        })
    }
}
