/*
 * Declares the HTTP requests the app makes through Retrofit, which builds each method's request
 * from its annotations: the verb, a relative path, fixed headers, and parameter headers, query
 * values or a JSON body. Methods returning Call give a single-use request that the caller must
 * execute or enqueue. Methods returning rx.Observable send the request only when subscribed, and
 * send it again on each new subscription. Many GET methods share the blank_API_REST_PROYECTO path
 * and differ only in the header values passed, chiefly Accion. Writes mostly send a caller-built
 * Gson JsonObject as the body. Paths are relative, so they resolve against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.veltetra.riesgoscrm.Api;

import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Api.Response.HistoricoAperturaCierreResponse;
import com.veltetra.riesgoscrm.Api.Response.LoginResponse;
import com.veltetra.riesgoscrm.Api.Response.LogoutResponse;
import com.veltetra.riesgoscrm.Api.Response.ParametrosResponse;
import com.veltetra.riesgoscrm.Api.Response.PersonaVisitanteResponse;
import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    /**
     * Each POST and PUT with a JsonObject body declares this Content-Type. The body is sent
     * exactly as the caller built it, so the caller decides which keys are present. This method
     * and the two parking PHP posts at the end return the plain Response type rather than
     * ResponseJson.
     */
    @Headers("Content-Type: application/json")
    @POST("PostDataLocation/PostDataLocation.php")
    Call<Response> postLocation(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @PUT("perfil")
    Call<ResponseJson> actualizarPerfil(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("GetDataHistoricoAperturaCierre/GetDataHistoricoAperturaCierre.php")
    Observable<HistoricoAperturaCierreResponse> getHistoricoAperturaCierre(@Body JsonObject petition);


    /**
     * Arguments travel as request headers, not query parameters. Retrofit leaves out a header
     * whose argument is null, so a null tabla sends no Tabla header.
     */
    @GET("tablas")
    Call<ResponseJson> getTablas(
            @Header("Imei") String imei,
            @Header("App") String app,
            @Header("Tabla") String tabla
    );

    /**
     * Most GETs from here on hit this same script path and differ only in their header set, so the
     * Accion value the caller passes is what separates one request from another.
     */
    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getDataLocales(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("IdZona") String idZona
    );

    /**
     * Path and headers match getDataCedulaVisitante exactly; only the Accion argument tells the
     * two requests apart.
     */
    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getDataValidarCedulaVisitante(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("Cedula") String cedula
    );

    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getDataValidarZona(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("IdTipoGestion") String idTipoGestion,
            @Header("IdZona") String idZona
    );

    /**
     * Same signature as getDataSPEntrega. HTTP header names are case-insensitive, so the casing of
     * Iddestinatario does not matter to a conforming server.
     */
    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getDataCorrespondenciasXEntregar(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("Iddestinatario") String idDestinatario
    );

    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getDataValidarNumFactura(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("Numfactura") String numfactura
    );

    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getDataCedulaVisitante(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("Cedula") String cedula
    );

    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getDataSPEntrega(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("Iddestinatario") String idDestinatario
    );

    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getDataMinutaValidarPersona(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("Cedula") String cedula
    );

    /**
     * Uses its own path, and its first parameter is cedula rather than imei. All four parameters
     * are Strings, so arguments passed in the order the other methods use still compile but fill
     * the wrong headers.
     */
    @GET("ValidarEntradaPersona")
    Observable<ResponseJson> getValidarEntradaPersona(
            @Header("Cedula") String cedula,
            @Header("Imei") String imei,
            @Header("Accion") String accion,
            @Header("App") String app);

    /**
     * getApiRest and getApiRestCall build the same request. The Observable sends it on each
     * subscription, while the Call is sent once through execute or enqueue and must be cloned to
     * send again.
     */
    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> getApiRest(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("Tabla") String tabla
    );

    @GET("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Call<ResponseJson> getApiRestCall(
            @Header("Imei") String imei,
            @Header("Accion") String Accion,
            @Header("App") String app,
            @Header("Tabla") String tabla
    );

    /**
     * postApiRest and postCallApiRest mirror the pair above, posting a JSON body to the shared
     * script.
     */
    @Headers("Content-Type: application/json")
    @POST("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Observable<ResponseJson> postApiRest(
            @Body JsonObject postCallApiRest
    );

    @Headers("Content-Type: application/json")
    @POST("blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php")
    Call<ResponseJson> postCallApiRest(
            @Body JsonObject postCallApiRest
    );

    /**
     * Separate from putLogin below: this one POSTs to login and yields ResponseJson, while
     * putLogin PUTs to a PHP path and yields LoginResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("login")
    Observable<ResponseJson> postLogin(
            @Body JsonObject ApiRestProyectoModell
    );

    @Headers("Content-Type: application/json")
    @PUT("PutDataLogout/PutDataLogout.php")
    Observable<LogoutResponse> putLogout(
            @Body JsonObject logOutPetition
    );

    @Headers("Content-Type: application/json")
    @POST("GetDataParametros/GetDataParametros.php")
    Observable<ParametrosResponse> getParametros(@Body JsonObject petition);

    @GET("preguntasriesgos")
    Call<ResponseJson> getPreguntasRiesgos(
            @Header("Imei") String imei,
            @Header("App") String app,
            @Header("Tabla") String tabla
    );

    @GET("ConsultarVisitantes")
    Call<ResponseJson> ConsultarVisitantes(
            @Header("Imei") String imei,
            @Header("App") String app,
            @Header("Filtro") String filtro
    );

    @GET("cargaraprobaciones")
    Call<ResponseJson> getDataVisitantes(
            @Header("Imei") String imei,
            @Header("App") String app,
            @Header("Filtro") String filtro
    );

    @GET("puntosriesgos")
    Call<ResponseJson> getPuntoRonda(
            @Header("Imei") String imei,
            @Header("App") String app,
            @Header("Tabla") String tabla
    );

    /**
     * This is the only method here that sends its values as URL query parameters with lowercase
     * names. Retrofit percent-encodes them and drops any parameter whose argument is null.
     */
    @GET("minuta")
    Call<ResponseJson> getMinutas(
            @Query("imei") String imei,
            @Query("app") String app,
            @Query("query") String query,
            @Query("subproyecto") String subproyecto
    );

    @GET("espaciosparqueo")
    Call<ResponseJson> getEspacioParqueo(
            @Header("Imei") String imei,
            @Header("App") String app,
            @Header("Tabla") String tabla
    );

    /**
     * Seven String headers in a fixed order. A swapped pair such as idacceso and idsede still
     * compiles, so callers must follow this exact order.
     */
    @GET("parqueadero_validarCedula")
    Call<ResponseJson> getValidarEntradaParqueadero(@Header("Cedula") String cedula,
                                                    @Header("Imei") String imei,
                                                    @Header("App") String app,
                                                    @Header("Idacceso") String idacceso,
                                                    @Header("Idsede") String idsede,
                                                    @Header("Tipoconsulta") String tipoconsulta,
                                                    @Header("Placa") String placa);

    @Headers("Content-Type: application/json")
    @POST("parqueadero_entradaregistro")
    Call<ResponseJson> postRegistroParqueadero(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("registrarsalidaparqueadero")
    Call<ResponseJson> postSalidaParqueadero(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("registrarinspeccion")
    Call<ResponseJson> RegistrarInspeccionPar(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("registroriesgospreguntas")
    Call<ResponseJson> postRondaPreguntas(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("registrorondas")
    Call<ResponseJson> postRonda(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("GetDataValidarCedulaVisitante/GetDataValidarCedulaVisitante.php")
    Observable<PersonaVisitanteResponse> getValidarCedulaVisitante(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("RegistrarEntradaElementos")
    Call<ResponseJson> RegistrarEntradaElementos(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("gps")
    Call<ResponseJson> postgps(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("RegistroSalida")
    Call<ResponseJson> RegistroSalida(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @PUT("PutDataLogin/PutDataLogin.php")
    Observable<LoginResponse> putLogin(@Body JsonObject petition);

    /**
     * Uses the same minuta path as getMinutas, but here the values go in a JSON POST body instead
     * of the query string.
     */
    @Headers("Content-Type: application/json")
    @POST("minuta")
    Call<ResponseJson> postAnotacion(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("SubirFoto")
    Call<ResponseJson> postSubirFoto(@Body JsonObject petition);


    /**
     * Unlike postSubirFoto, the reply is the raw OkHttp ResponseBody with no conversion, so the
     * subscriber must read it and close it to release the connection.
     */
    @Headers("Content-Type: application/json")
    @POST("SubirFotos/SubirFotos.php")
    Observable<ResponseBody> subirFoto(@Body JsonObject petition);


    @Headers("Content-Type: application/json")
    @POST("PostDataEntradaParqueadero/PostDataEntradaParqueadero.php")
    Call<Response> postDataEntradaParqueadero(@Body JsonObject petition);

    @Headers("Content-Type: application/json")
    @POST("PostDataSalidaParqueadero/PostDataSalidaParqueadero.php")
    Call<Response> postDataSalidaParqueadero(@Body JsonObject petition);

}
