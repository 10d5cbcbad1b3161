/*
 * Looks up parking accesses and their sedes in a JSON array read at construction from the file
 * named by StringConfig.dataAccesosParqueadero; a failed decode leaves data empty. Each query goes
 * through JsonPath with the Gson provider, and Gson turns the result back into a List<String>.
 * List methods return it through Util.quitarDuplicado, and ObtenerID returns the first element or
 * "0".
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.Criteria;
import com.jayway.jsonpath.Filter;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.veltetra.riesgoscrm.App.Data.JsonManager.JsonLecture;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataAccesosParqueadero {

    JsonArray data = new JsonArray();
    Configuration conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
    Gson gson = new Gson();
    Type collectionType;

    Context context;
    JsonLecture jsonLecture;

    public DataAccesosParqueadero(Context context) {
        this.context = context;
        jsonLecture = new JsonLecture(context);
        if(jsonLecture.decodificarJsonFile(StringConfig.dataAccesosParqueadero)){
            data = jsonLecture.getJsonArray();
        }
    }
    /*obtener todos los Accesos por sede*/
    public List<String> ObtenernombreAcceso(String sedeid) {
        List<String> nombreAcceso = new ArrayList<>();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[?(@.sedeid=='"+sedeid+"')].nombreAcceso").toString();
        nombreAcceso.addAll(gson.fromJson(query, collectionType));
        return Util.quitarDuplicado(nombreAcceso);
    }
    /*Obtener el ID del Acceso*/
    public String ObtenerID(String nombre) {
        List<String> phone = new ArrayList();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[?].idAcceso", Filter.filter(Criteria.where("nombreAcceso").is(nombre))).toString();
        phone.addAll(gson.fromJson(query, collectionType));
        return phone.size()>0 && phone.get(0).toString()!=null && !phone.get(0).equals("") ? phone.get(0) : "0";
    }

    /**
     * Lists every nombreAcceso whose idAcceso equals id as text; the list is empty when nothing
     * matches.
     */
    public List<String> ObtenerAccesoSeleccionado(String id) {
        List<String> nombre_Acceso = new ArrayList<>();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[?(@.idAcceso=='"+id+"')].nombreAcceso").toString();
        nombre_Acceso.addAll(gson.fromJson(query, collectionType));
        return Util.quitarDuplicado(nombre_Acceso);
    }

    /*obtener todas las sedes*/
    public List<String> ObtenerSedeParqueo() {
        List<String> nombreSede = new ArrayList<>();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[*].sedeid").toString();
        nombreSede.addAll(gson.fromJson(query, collectionType));
        return Util.quitarDuplicado(nombreSede);
    }

}
