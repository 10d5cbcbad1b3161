/*
 * Sends the start of an accompaniment to the API and turns the reply into a presenter callback.
 * postDataAcom fills the shared jsonBody, converts it to a Gson object and enqueues it;
 * ResponseCallback reads that same jsonBody when the reply arrives, writing it to initacom.json on
 * OK, on a non-success code and on failure, and in the last two cases also inserting it as an
 * offline visit for the logged-in user. Photo uploads go through a separate synchronous
 * SubirArchivos call.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Model;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Response.ResponseJson;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.MensajesErrorRetrofit;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.AcompanamientoInterface;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the start of an accompaniment. On an HTTP error or a network failure it copies the body to
 * initacom.json in the cache dir and stores it as an offline visit, so the presenter gets a local
 * id instead of a server one.
 */
public class AcomModel implements AcompanamientoInterface.AcomModel
{
    /**
     * Reused across calls: each postDataAcom overwrites its keys and the callback reads it later,
     * so the cache file and offline record hold the values of the most recent call.
     */
    private final JSONObject jsonBody;//parametros del post
    private AcompanamientoInterface.AcomPresenter acomPresenter;

    SeifRoomBD database;
    /**
     * Read once in the constructor; it supplies the user id for every offline record, so a login
     * change after construction is not seen by this instance.
     */
    LoginDBPojo dataUser;

    /**
     * Key for the offline record (the start fecha), in the 405 branch and in onFailure alike.
     */
    private String fechaActual = "";

    private ApiAdapter api;
    private Context context;

    public AcomModel(AcompanamientoInterface.AcomPresenter acomPresenter, Context context)
    {
        // Runs the Room lookup on the constructing thread, before any request is made.
        database = SeifRoomBD.getDatabase(context);
        dataUser = database.loginDao().ObtenerUsuario();

        this.acomPresenter = acomPresenter;
        this.api= new ApiAdapter(context);
        this.context = context;
        this.jsonBody = new JSONObject();
    }

    @Override
    public void postDataAcom(int idUserApp, int idCliente, int idTipoAcom,String nombreFuncionario, JSONArray listaEmpaque, String textNovedad, String textObservacion,JSONArray listFotosObs,
                             String latitud, String longitud, String horaInicio, String imei, String accion,String app,String fecha)
    {
        // Kept so the callback can key the offline record by this date and then look the same
        // record up again.
        fechaActual =fecha;
        try
        {
            this.jsonBody.put("imei",imei);
            this.jsonBody.put("accion",accion);
            this.jsonBody.put("app",app);
            this.jsonBody.put("fecha",fechaActual);

            this.jsonBody.put("idUserApp",idUserApp);
            this.jsonBody.put("idCliente",idCliente);
            this.jsonBody.put("idTipoAcom",idTipoAcom);
            this.jsonBody.put("nombreFuncionario",nombreFuncionario);
            this.jsonBody.put("listaEmpaque",listaEmpaque);
            this.jsonBody.put("textNovedad",textNovedad);
            this.jsonBody.put("textObservacion",textObservacion);
            this.jsonBody.put("listFotosObs",listFotosObs);
            this.jsonBody.put("latitud",latitud);
            this.jsonBody.put("longitud",longitud);
            this.jsonBody.put("horaInicio",horaInicio);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Retrofit service takes a Gson JsonObject, so the org.json body is serialised to text
        // and parsed back instead of being passed directly.
        JsonParser parser = new JsonParser();
        JsonObject gsonObject = (JsonObject) parser.parse(this.jsonBody.toString());

        // enqueue returns at once; the outcome arrives later in ResponseCallback, never as a
        // return value of this method.
        Call<ResponseJson> call = ApiAdapter.getApiService().postCallApiRest(gsonObject);
        call.enqueue(new ResponseCallback());
    }

    class ResponseCallback implements Callback<ResponseJson> {

        /**
         * Built with each callback, that is once per postDataAcom call, using the outer context.
         */
        BDVisitasOffiline dataVisitasOffiline = new BDVisitasOffiline(context);


        @Override
        public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response)
        {
            // Every failed code is stored offline. Statuses besides BAD and OK reach no presenter
            // callback.
            if (response.isSuccessful())
            {
                // A successful HTTP code still carries its own statusMessage, and only that text
                // decides between the BAD and OK branches.
                ResponseJson responseJson = response.body();
                JsonObject jsonObject = responseJson.getData();
                if (responseJson.getStatusMessage().equals("BAD"))
                {//error al guardar
                    // The third argument here is fixed text rather than an id, and nothing is
                    // written to the cache file or the offline store on this path.
                    acomPresenter.responsePost(true, jsonObject.get("mensaje").getAsString(),"Registro Subida Sin Imagen");
                }
                else if (responseJson.getStatusMessage().equals("OK"))
                {
                    // The OK path also copies the body to the cache file, replacing whatever an
                    // earlier call left there.
                    FileWriter fileWriter = null;
                    try
                    {
                        fileWriter = new FileWriter(context.getCacheDir()+"/initacom.json");
                        fileWriter.write(jsonBody.toString());
                        System.out.println("Successfully Copied JSON Object to File...");
                        fileWriter.flush();

                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            if (fileWriter != null)
                            {
                                // Closed in finally so the writer is released even when write or
                                // flush throws.
                                fileWriter.close();
                            }
                        }
                        catch (IOException e) {
                            System.out.println("Error while closing stream: " + e);
                        }
                    }
                    acomPresenter.responsePost(false, jsonObject.get("mensaje").getAsString(),jsonObject.get("idAcomp").getAsString());
                }

            }
            else
            {
                FileWriter fileWriter = null;
                try
                {
                    fileWriter = new FileWriter(context.getCacheDir()+"/initacom.json");
                    fileWriter.write(jsonBody.toString());
                    System.out.println("Successfully Copied JSON Object to File...");
                    fileWriter.flush();

                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally
                {
                    try
                    {
                        if (fileWriter != null)
                        {
                            fileWriter.close();
                        }
                    }
                    catch (IOException e) {
                        System.out.println("Error while closing stream: " + e);
                    }
                }
                // Inserted before getIdVisita so the lookup by user id, fechaActual and tagAcom
                // finds the row just added.
                dataVisitasOffiline.addVisitaOffline(dataUser.getIduser(), StringConfig.tagAcom,fechaActual,jsonBody.toString());
                // Example: code 405 yields "Metodo no soportado. Registro Offline Activado", code
                // 500 yields "Error 500. Registro Offline Activado"; every non-success code takes
                // this branch and 405 only changes the wording.
                acomPresenter.responsePost(true, (response.code() == 405 ? "Metodo no soportado" : "Error " + response.code()) + ". Registro Offline Activado",
                        dataVisitasOffiline.getIdVisita(dataUser.getIduser(),fechaActual,StringConfig.tagAcom));
            }

        }

        @Override
        public void onFailure(Call<ResponseJson> call, Throwable e)
        {
            FileWriter fileWriter = null;
            try
            {
                fileWriter = new FileWriter(context.getCacheDir()+"/initacom.json");
                fileWriter.write(jsonBody.toString());
                System.out.println("Successfully Copied JSON Object to File...");
                fileWriter.flush();

            }
            catch (FileNotFoundException f) {
                f.printStackTrace();
            }
            catch (IOException i) {
                i.printStackTrace();
            }
            finally
            {
                try
                {
                    if (fileWriter != null)
                    {
                        fileWriter.close();
                    }
                }
                catch (IOException w) {
                    System.out.println("Error while closing stream: " + w);
                }
            }

            // Logs the raw localized message; the same text is mapped by MensajesErrorRetrofit
            // into the user-facing message below.
            Log.v("ERROR","" +e.getLocalizedMessage());

            MensajesErrorRetrofit mensajesErrorRetrofit = new MensajesErrorRetrofit();
            BDVisitasOffiline dataVisitasOffiline = new BDVisitasOffiline(context);

            // Same insertion and key as the non-success branch, so in both cases the presenter
            // receives a local visit id instead of a server id.
            dataVisitasOffiline.addVisitaOffline(dataUser.getIduser(), StringConfig.tagAcom,fechaActual,jsonBody.toString());

            acomPresenter.responsePost(true, mensajesErrorRetrofit.obtenerMensaje(e.getLocalizedMessage()) + ". Registro Offline Activado",dataVisitasOffiline.getIdVisita(dataUser.getIduser(),fechaActual,StringConfig.tagAcom));
            e.printStackTrace();
        }
    }

    /**
     * Metodo para realizar el upload de un archivo
     * @param fileUris Ruta donde se encuentra el archivo
     * @param urlServicio url del servicio
     * @param imei imei del dispositivo
     * @param transaccion tipo de transaccion
     */

    @Override
    public void postDataFotos(List<Uri> fileUris , String urlServicio, String imei,String transaccion) {

        // uploadFile runs on the caller's thread and its result string is forwarded unchanged, so
        // the presenter is called before this method returns.
        SubirArchivos subirArchivos = new SubirArchivos(context);
        String resultado =subirArchivos.uploadFile(fileUris, imei, transaccion);
        acomPresenter.responsePostDataFotosView(resultado);
    }
}
