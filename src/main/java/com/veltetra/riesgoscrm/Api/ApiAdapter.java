/*
 * Builds and caches three Retrofit clients, each aimed at a different base URL, and offers thin
 * wrappers that pass request arguments to the main service interface, returning RxJava Observables
 * or Retrofit Calls for the caller to run. The main client's base URL is read from private shared
 * preferences through a Context kept in a static field, so an ApiAdapter must be constructed
 * before the first call that builds that client. Each client is created on first use and then
 * reused. Only the main one can be dropped and rebuilt after the stored server settings change. No
 * wrapper sends a request itself.
 */
package com.veltetra.riesgoscrm.Api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.veltetra.riesgoscrm.Api.Response.ConfiguracionResponse;
import com.veltetra.riesgoscrm.Api.Response.LoginResponse;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Config.AppConfig;
import com.veltetra.riesgoscrm.BuildConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class ApiAdapter {
    /**
     * Cached proxy for the main server. It is null until the first getApiService call, and null
     * again after resetAPISERVICE.
     */
    private static ApiService API_SERVICE;
    private static ApiServiceConf API_SERVICECONF;
    private static ApiServiceMaps API_SERVICEMAPS;
    /**
     * Single worker thread on which the main Retrofit instance delivers callbacks of enqueued
     * Calls, so those callbacks run one after another instead of on the Android main thread.
     * Nothing in this class shuts it down.
     */
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Context shared by every instance and every static method, and each new ApiAdapter overwrites
     * it. Building the main service passes it to obtenerValor, so while it is still null that
     * build throws a NullPointerException.
     */
    static Context cn;

    public ApiAdapter(Context cont){
        cn = cont;
    }

    /**
     * Makes the next getApiService call rebuild the main service from the current SERVER and
     * PROJECT preferences. The configuration and maps clients keep their cached proxies.
     */
    public static void resetAPISERVICE() {
        API_SERVICE = null;
    }

    public static ApiService getApiService() {

        // Log de Conexión con el Servicio Web (solo en depuración)
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies. With the BuildConfig shown, DEBUG is false,
        // so the level is NONE and nothing is logged.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        // A connection attempt gives up after 10 seconds and each read waits at most 30 seconds. A
        // timeout shows up as a failure of the returned Call or Observable, not in this method.
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        if (API_SERVICE == null) {
            // If both preference keys are missing, obtenerValor returns empty strings and the base
            // URL is just "/". Retrofit cannot parse that as an HTTP URL, so building fails with
            // an exception.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(obtenerValor(cn, "SERVER") + obtenerValor(cn, "PROJECT") + "/") // Indicamos la URL del Web Service
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .callbackExecutor(CALLBACK_EXECUTOR)
                    .client(httpClient.build())
                    .build();

            // The proxy turns each annotated ApiService method into an HTTP request against that
            // base URL. Observable return types go through the RxJava adapter, and Call return
            // types go through Retrofit's built-in adapter.
            API_SERVICE = retrofit.create(ApiService.class);
        }
        return API_SERVICE;
    }

    /**
     * Follows the same lazy pattern as getApiService, but the base URL is the fixed
     * AppConfig.SERVER_CONF, so no preferences or Context are needed. No callback executor is set,
     * so enqueued callbacks use Retrofit's platform default.
     */
    public static ApiServiceConf getApiServiceConf() {

        // Log de Conexión con el Servicio Web (solo en depuración)
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        if (API_SERVICECONF == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.SERVER_CONF) // Indicamos la URL del Web Service
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(httpClient.build())
                    .build();

            API_SERVICECONF = retrofit.create(ApiServiceConf.class);
        }
        return API_SERVICECONF;
    }


    /**
     * Built lazily against the fixed AppConfig.URL_RETROFIT_MAPS base URL, with the same timeouts
     * and logging as the other clients and its own cache field.
     */
    public static ApiServiceMaps getApiServiceMaps() {

        // Log de Conexión con el Servicio Web (solo en depuración)
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        if (API_SERVICEMAPS == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.URL_RETROFIT_MAPS) // Indicamos la URL del API
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(httpClient.build())
                    .build();

            API_SERVICEMAPS = retrofit.create(ApiServiceMaps.class);
        }
        return API_SERVICEMAPS;
    }

    /**
     * The static Observable wrappers only fetch the cached main service and pass the JSON body
     * through. The HTTP request goes out when the returned Observable is subscribed.
     */
    public static Observable<LoginResponse> putLogin(JsonObject data) {
        return getApiService().putLogin(data);
    }

    public static Observable<ResponseBody> SubirArchivos(JsonObject data) {
        return getApiService().subirFoto(data);
    }


    public static Observable<ResponseJson> postApiRest(JsonObject data) {
        return getApiService().postApiRest(data);
    }

    public static Observable<ResponseJson> postLogin(JsonObject data) {
        return getApiService().postLogin(data);
    }

    //Conf
    public static Observable<ConfiguracionResponse> getConfiguracion(JsonObject data) {
        // Uses the configuration client, so it works before any server settings are stored or any
        // ApiAdapter exists.
        return getApiServiceConf().getConfiguracion(data);
    }

    static String PREFS_KEY = "ConfigServer";
    /**
     * Reads one string from the "ConfigServer" private preferences file. A missing key yields an
     * empty string.
     */
    public static String obtenerValor(Context context, String key) {
        // Obtener las preferencias compartidas
        SharedPreferences preferences = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

        // Obtener el valor correspondiente a la clave
        String valor = preferences.getString(key, "");
        return valor;
    }

    /**
     * Instance wrappers like this one use the same static cached service as the static wrappers.
     * The instance matters only because constructing it sets the shared Context.
     */
    public Observable<ResponseJson> getDataCorrespondenciasXEntregar(
            String opcion,
            String orden,
            String tipoOrden,
            String inicioPag) {
        Observable<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getDataCorrespondenciasXEntregar(
                opcion,
                orden,
                tipoOrden,
                inicioPag);
        return objResponseJson;
    }

    public Observable<ResponseJson> getValidarEntradaPersona(
            String documento,
            String oplg,
            String orden,
            String tipoOrden) {
        Observable<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getValidarEntradaPersona(
                documento,
                oplg,
                orden,
                tipoOrden);
        return objResponseJson;
    }

    public Observable<ResponseJson> getDataValidarNumFactura(
            String documento,
            String oplg,
            String orden,
            String tipoOrden) {
        Observable<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getDataValidarNumFactura(
                documento,
                oplg,
                orden,
                tipoOrden);
        return objResponseJson;
    }

    public Observable<ResponseJson> getDataSPEntrega(
            String IdCorrespondenciaRetrofit,
            String oplg,
            String orden,
            String tipoOrden) {
        Observable<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getDataSPEntrega(
                IdCorrespondenciaRetrofit,
                oplg,
                orden,
                tipoOrden);
        return objResponseJson;
    }


    //Visitantes
    public static Call<ResponseJson> getDataVisitantes(
            String cedula,
            String proyecto,
            String paginacion) {
        // Returns a Call that has not run yet. The caller must call execute() away from the main
        // thread, or call enqueue(), whose callbacks arrive on the single callback thread and not
        // on the UI thread.
        Call<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getDataVisitantes(
                cedula,
                proyecto,
                paginacion);
        return objResponseJson;
    }


    public static Call<ResponseJson> ConsultarVisitantes(

            String opcion,
            String orden,
            String tipoOrden) {
        Call<ResponseJson> objResponseJson;
        objResponseJson = getApiService().ConsultarVisitantes(

                opcion,
                orden,
                tipoOrden);
        return objResponseJson;
    }

    public Observable<ResponseJson> getDataValidarCedulaVisitante(
            String cedula,
            String proyecto,
            String idEmpresa,
            String clv) {
        Observable<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getDataValidarCedulaVisitante(
                cedula,
                proyecto,
                idEmpresa,
                clv);
        return objResponseJson;
    }

    public Observable<ResponseJson> getDataCedulaVisitante(
            String tipoDoc,
            String catOcupacion,
            String cedula,
            String orden) {
        Observable<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getDataCedulaVisitante(
                tipoDoc,
                catOcupacion,
                cedula,
                orden);
        return objResponseJson;
    }

    public Call<ResponseJson> getTablas(
            String tabla,
            String columna,
            String vigentes) {
        Call<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getTablas(
                tabla,
                columna,
                vigentes);
        return objResponseJson;
    }

    public Call<ResponseJson> getPuntoRonda(
            String qrPuntoRon,
            String idProy,
            String idCliente) {
        Call<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getPuntoRonda(
                qrPuntoRon,
                idProy,
                idCliente);
        return objResponseJson;
    }

    public Call<ResponseJson> getPreguntasRiesgos(
            String idCliente,
            String tabla,
            String columna) {
        Call<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getPreguntasRiesgos(
                idCliente,
                tabla,
                columna);
        return objResponseJson;
    }

    public Call<ResponseJson> getEspacioParqueo(
            String IdCorrespondenciaRetrofit,
            String itemVehiculorMotoR,
            String orden) {
        Call<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getEspacioParqueo(
                IdCorrespondenciaRetrofit,
                itemVehiculorMotoR,
                orden);
        return objResponseJson;
    }

    /**
     * The seven Strings are forwarded by position. Because they all share one type, reordering
     * them here or in ApiService still compiles but sends values under the wrong parameters.
     */
    public Call<ResponseJson> getValidarEntradaParqueadero(
            String placa,
            String color,
            String idProyecto,
            String idPropietario,
            String idTipoActividad,
            String recibir,
            String enviar) {
        Call<ResponseJson> objResponseJson;
        objResponseJson = getApiService().getValidarEntradaParqueadero(
                placa,
                color,
                idProyecto,
                idPropietario,
                idTipoActividad,
                recibir,
                enviar);
        return objResponseJson;
    }

    /**
     * Each JSON-body wrapper from here down passes its argument unchanged to one ApiService
     * method. A few names differ between the two sides, for example postSubirArchivo calls
     * postSubirFoto and postGps calls postgps.
     */
    public static Call<ResponseJson> postRonda(JsonObject data) {
        return getApiService().postRonda(data);
    }
    public Call<ResponseJson> postRondaPreguntas(JsonObject data) {
        return getApiService().postRondaPreguntas(data);
    }
    public Call<ResponseJson> postSubirArchivo(JsonObject data) {
        return getApiService().postSubirFoto(data);
    }
    public Call<ResponseJson> postGps(JsonObject data) {
        return getApiService().postgps(data);
    }
    public Call<ResponseJson> postRegistroParqueadero(JsonObject data) {
        return getApiService().postRegistroParqueadero(data);
    }
    public Call<ResponseJson> postSalidaParqueadero(JsonObject data) {
        return getApiService().postSalidaParqueadero(data);
    }
    public Call<ResponseJson> RegistroSalida(JsonObject data) {
        return getApiService().RegistroSalida(data);
    }
    public Call<ResponseJson> RegistrarInspeccionPar(JsonObject data) {
        return getApiService().RegistrarInspeccionPar(data);
    }
    public static Call<ResponseJson> actualizarPerfil(JsonObject data) {
        return getApiService().actualizarPerfil(data);
    }
    public static Call<ResponseJson> getMinutas(String cedula,
                                                String orden,
                                                String tipoOrden) {
        Call<ResponseJson> objResponseJson;
        // The second argument is always the literal "Minuta", so callers supply only cedula, orden
        // and tipoOrden.
        objResponseJson = getApiService().getMinutas(cedula,"Minuta", orden, tipoOrden);
        return objResponseJson;
    }
    public static Call<ResponseJson> postAnotacion(JsonObject data) {
        return getApiService().postAnotacion(data);
    }
}
