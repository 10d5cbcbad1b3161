/*
 * Declares requests that return rx.Observable. getConfiguracion POSTs its JsonObject to a fixed
 * PHP path and parses the reply as ConfiguracionResponse, and the request goes out only when the
 * Observable is subscribed.
 */
package com.veltetra.riesgoscrm.Api;

import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Api.Response.ConfiguracionResponse;
import com.veltetra.riesgoscrm.Api.Response.ResponsePropietario.ResponsePropietario;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiServiceConf {

    @Headers("Content-Type: application/json")
    @POST("GetDataConfiguracion/GetDataConfiguracion.php")
    Observable<ConfiguracionResponse> getConfiguracion(@Body JsonObject petition);


    Observable<ConfiguracionResponse> getDataLocales(JsonObject jsonObject);

    Observable<ResponsePropietario> getDataPropietario(JsonObject jsonObject);
}
