/*
 * Declares one GET to the relative path json, sending its two arguments as the latlng and key
 * query parameters.
 */
package com.veltetra.riesgoscrm.Api;

import com.veltetra.riesgoscrm.Api.Response.GeocodeResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiServiceMaps {

    @GET("json")
    Observable<GeocodeResponse> geocode(@Query("latlng") String latlng, @Query("key") String key);

}
