/*
 * Answers lookups on a list of accesses loaded from the JSON file named by
 * StringConfig.dataAccesos. The constructor decodes the file once through JsonLecture; if decoding
 * fails, data stays an empty array and each lookup returns an empty list or "0". Each method runs
 * a JsonPath query over data with the Gson provider and turns the result text back into a
 * List<String> with Gson. It then returns either that list through Util.quitarDuplicado or its
 * first element.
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

public class DataAccesos {

    JsonArray data = new JsonArray();
    Configuration conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
    Gson gson = new Gson();
    /**
     * Reassigned by each method before use, so it carries nothing between calls.
     */
    Type collectionType;
   
    Context context;
    JsonLecture jsonLecture;

    public DataAccesos(Context context) {
        this.context = context;
        jsonLecture = new JsonLecture(context);
        if(jsonLecture.decodificarJsonFile(StringConfig.dataAccesos)){
            data = jsonLecture.getJsonArray();
        }
    }
    /*obtener todos los Accesos*/
    public List<String> obtenerAccesos() {
        List<String> nombreAcceso = new ArrayList<>();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[*].nombreAcceso").toString();
        nombreAcceso.addAll(gson.fromJson(query, collectionType));
        return Util.quitarDuplicado(nombreAcceso);
    }
    /*Obtener el ID del Acceso*/
    public String getIdAcceso(String nombre) {
        List<String> phone = new ArrayList();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[?].idAcceso", Filter.filter(Criteria.where("nombreAcceso").is(nombre))).toString();
        phone.addAll(gson.fromJson(query, collectionType));
        return phone.size()>0 && phone.get(0).toString()!=null && !phone.get(0).equals("") ? phone.get(0) : "0";
    }
    public String getNameAcceso(String id) {
        List<String> nombre = new ArrayList();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        // The id is pasted between quotes into the filter, so it is compared as text against
        // idAcceso.
        String query = JsonPath.using(conf).parse(data).read("$.[?(@.idAcceso=='"+id+"')].nombreAcceso").toString();
        nombre.addAll(gson.fromJson(query, collectionType));
        return nombre.size()>0 && nombre.get(0).toString()!=null && !nombre.get(0).equals("") ? nombre.get(0) : "0";
    }

    /**
     * Runs the same query as getNameAcceso but returns all matching names instead of only the
     * first.
     */
    public List<String> obtenerAccesoSeleccionado(String idAcceso) {
        List<String> nombreAcceso = new ArrayList<>();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[?(@.idAcceso=='"+idAcceso+"')].nombreAcceso").toString();
        nombreAcceso.addAll(gson.fromJson(query, collectionType));
        return Util.quitarDuplicado(nombreAcceso);
    }
}
