/*
 * Sends login and configuration requests to the backend through ApiAdapter's static calls and
 * reports each outcome to the presenter. Each method builds an org.json object, reparses its text
 * into a Gson JsonObject for the API call, then subscribes on the io scheduler and observes on the
 * Android main thread, so presenter callbacks run on the UI thread. Success, stream error and
 * request-building failure each end by calling the presenter with a response object. On failure
 * its error flag is set and it carries a fixed message.
 */
package com.veltetra.riesgoscrm.Seguridad.Model;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.riesgoscrm.Api.ApiAdapter;
import com.veltetra.riesgoscrm.Api.Model.PermisosModel;
import com.veltetra.riesgoscrm.Api.Response.ConfiguracionResponse;
import com.veltetra.riesgoscrm.Seguridad.Interface.Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModel implements Login.Model{

    /**
     * Receives every result of this model, through ConfigurarAcceso for configuration and
     * VerRespuesta for login.
     */
    private Login.Presenter presenter;
    /**
     * Passed to each ApiAdapter construction before a request is made.
     */
    Context context;

    public LoginModel(Login.Presenter presenter,Context contex) {
        this.presenter=presenter;
        this.context=contex;
    }

    /**
     * Requests configuration for codigo with tag Configuracion and Tipo "1". It copies error,
     * message and the project, server and logo URLs from the reply into a new
     * ConfiguracionResponse and hands that to presenter.ConfigurarAcceso.
     */
    @Override
    public void CargarConfig(String codigo) {
        new ApiAdapter(context);
        Log.v("LoginMODEL","loguearUsuario");
        // Final so both subscriber lambdas can capture it; the same instance is filled on success
        // or on error.
        final ConfiguracionResponse configuracionresp = new ConfiguracionResponse();
        JSONObject jsonArgs = new JSONObject();
        try {

            jsonArgs.put("tag", "Configuracion");
            jsonArgs.put("codigo", codigo);
            jsonArgs.put("Tipo", "1");

            JsonParser jp = new JsonParser();
            // The cast holds because the text comes from a JSONObject and so always parses to a
            // JSON object.
            JsonObject object=(JsonObject) jp.parse(jsonArgs.toString());


            new ApiAdapter(context);

            ApiAdapter.getConfiguracion(object)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(res->{
                configuracionresp.setError(res.isError());
                configuracionresp.setMensaje(res.getMensaje());
                configuracionresp.setUrlProject(res.getUrlProject());
                configuracionresp.setUrlServer(res.getUrlServer());
                configuracionresp.setUrlLogo(res.getUrlLogo());
                presenter.ConfigurarAcceso(configuracionresp);

            },err->{
            // Every stream error gets this one fixed message, whatever its cause; the stack trace
            // goes only to the log.
            configuracionresp.setError(true);
            configuracionresp.setMensaje("No es posible contactarse a internet");
            err.printStackTrace();
            presenter.ConfigurarAcceso(configuracionresp);
            });

        } catch (JSONException e) {
            e.printStackTrace();
            // Uses a message distinct from the network one, so the presenter receives a different
            // text for a request that could not be built.
            configuracionresp.setError(true);
            configuracionresp.setMensaje("Error formato de envio de datos");
            presenter.ConfigurarAcceso(configuracionresp);
        }
    }

    /**
     * Posts credentials with device, battery, token and GPS data, then maps the reply into a
     * LoginUser passed to presenter.VerRespuesta.
     */
    @Override
    public void loguearUsuario(String user, String password,String txtIMEI, String Bateria, String Token,String lat,String lng, String timegps,boolean isLogin,String iduser,String modelo,String marca) {
        Log.v("LoginMODEL","loguearUsuario");
        new ApiAdapter(context);
        final LoginUser loginuser = new LoginUser();
        JSONObject jsonArgs=new JSONObject();
        try{
            jsonArgs.put("imei",txtIMEI);
            jsonArgs.put("app","ActivityLogin");
            jsonArgs.put("username",user);
            jsonArgs.put("password",password);
            jsonArgs.put("token",Token);
            jsonArgs.put("lat",lat);
            jsonArgs.put("lng",lng);
            jsonArgs.put("bateria",Bateria);
            jsonArgs.put("timegps",timegps);
            // Literal version string sent with every login, alongside the fixed app name above.
            jsonArgs.put("versionapp", "2.1");
            // Unlike the other values, put as a JSON boolean rather than a string.
            jsonArgs.put("islogin",isLogin);
            jsonArgs.put("iduser",iduser);
            jsonArgs.put("marca",marca);
            jsonArgs.put("modelo",modelo);

            JsonParser jp = new JsonParser();
            JsonObject object=(JsonObject) jp.parse(jsonArgs.toString());

            ApiAdapter.postLogin(object)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result->{
                        // The reply's fields sit one level down, under the "data" key of this
                        // object.
                        JsonObject o=result.getData();
                        // A BAD status still takes iduser, isLogin and mensaje from the reply,
                        // with idperfil forced to "0" and error true. A status other than BAD or
                        // OK sets no field, so the presenter gets a LoginUser with defaults: error
                        // false, isLogin false, null strings.
                        if(result.getStatusMessage().equals("BAD")){
                            loginuser.setIduser(o.getAsJsonObject("data").get("iduser").getAsString());
                            loginuser.setIdperfil("0");
                            loginuser.setError(true);
                            loginuser.setLogin(o.getAsJsonObject("data").get("isLogin").getAsBoolean());
                            loginuser.setMensaje(o.getAsJsonObject("data").get("mensaje").getAsString());
                        }else{
                            if(result.getStatusMessage().equals("OK")){

                                // An OK reply whose iduser is "0" is treated as a failed login:
                                // error true, isLogin false, and the server's mensaje is kept.
                                if(o.getAsJsonObject("data").get("iduser").getAsString().equals("0")){
                                    loginuser.setIduser("0");
                                    loginuser.setIdperfil("0");
                                    loginuser.setError(true);
                                    loginuser.setLogin(false);
                                    loginuser.setMensaje(o.getAsJsonObject("data").get("mensaje").getAsString());
                                }else{
                                    List<PermisosModel> permisos =new ArrayList<>();
                                    JsonObject jsonObject1=o.getAsJsonObject("data");
                                    Log.v("LOG","model res get data:"+jsonObject1.toString());
                                    // Gson returns null when the permisos key is absent, so
                                    // permisos then stays null rather than becoming an empty list.
                                    JsonArray jsonArray1=jsonObject1.getAsJsonArray("permisos");

                                        if(jsonArray1!=null){
                                            JsonObject jsonObject2;
                                            for (int i = 0; i < jsonArray1.size(); i++) {
                                                jsonObject2 = jsonArray1.get(i).getAsJsonObject();
                                                // Each element must carry all five keys. A missing
                                                // key makes get return null and the chained call
                                                // throws, so the handler stops before VerRespuesta.
                                                // The permiso value is read as an int.
                                                PermisosModel permiso=new PermisosModel(
                                                        jsonObject2.get("idApp").getAsString(),
                                                        jsonObject2.get("Nombre_app").getAsString(),
                                                        jsonObject2.get("Label_app").getAsString(),
                                                        jsonObject2.get("permiso").getAsInt(),
                                                        jsonObject2.get("moduloid").getAsString());
                                                permisos.add(permiso);
                                            }
                                            loginuser.setPermisos(permisos);
                                        }

                                    loginuser.setIduser(jsonObject1.get("iduser").getAsString());
                                    loginuser.setNombreperfil(jsonObject1.get("perfil").getAsString());
                                    loginuser.setNombreusuario(jsonObject1.get("nombreusuario").getAsString());
                                    loginuser.setEmail(jsonObject1.get("email").getAsString());
                                    loginuser.setFoto(jsonObject1.get("foto").getAsString());
                                    loginuser.setLogin(jsonObject1.get("isLogin").getAsBoolean());
                                    loginuser.setSubproyectoid(jsonObject1.get("subproyectoid").getAsString());
                                    // Only this branch sets error false explicitly; mensaje is not
                                    // set here and stays null.
                                    loginuser.setError(false);
                                }
                            }
                        }
                        Log.v("LOG","model res 200:"+loginuser.toString());
                    // Runs for each of the BAD, OK and unmatched-status paths, on the main thread.
                    presenter.VerRespuesta(loginuser);
                },err->{
                        // Network failures take the same shape as the iduser "0" case, with iduser
                        // and idperfil "0", but with a fixed message.
                        loginuser.setIduser("0");
                        loginuser.setIdperfil("0");
                        loginuser.setError(true);
                        loginuser.setLogin(false);
                        loginuser.setMensaje("No es posible contactarse a internet");
                        err.printStackTrace();
                        presenter.VerRespuesta(loginuser);
                    });

        }catch (JSONException err){
            err.printStackTrace();
            // Building the request failed before anything was sent. The same failure shape is
            // used, with its own message.
            loginuser.setIduser("0");
            loginuser.setIdperfil("0");
            loginuser.setError(true);
            loginuser.setMensaje("Error formato de envio de datos");
            loginuser.setLogin(false);
            presenter.VerRespuesta(loginuser);
        }
    }


}
