/*
 * Serves department names and ids from a JSON array that the constructor reads once through
 * JsonLecture from the file named by StringConfig.dataDepartamentos; data stays empty if decoding
 * fails. Queries run through JsonPath with the Gson provider, and Gson converts each result into a
 * List<String>. That list is returned whole through Util.quitarDuplicado, or as its first element
 * with "0" as the fallback.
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

public class DataDepartamentos {

    JsonArray data = new JsonArray();
    Configuration conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
    Gson gson = new Gson();
    Type collectionType;
   
    Context context;
    JsonLecture jsonLecture;

    public DataDepartamentos(Context context) {
        this.context = context;
        jsonLecture = new JsonLecture(context);
        if(jsonLecture.decodificarJsonFile(StringConfig.dataDepartamentos)){
            data = jsonLecture.getJsonArray();
        }
    }
    /*obtener todos los nombres de Departamentos*/
    public List<String> ObtenerNombreDepartamentoes() {
        List<String> Departamento = new ArrayList<>();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[*].NombreDepartamento").toString();
        Departamento.addAll(gson.fromJson(query, collectionType));
        return Util.quitarDuplicado(Departamento);
    }
    /*Obtener el ID del Departamento*/
    public String ObtenerID(String nombre) {
        List<String> phone = new ArrayList();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[?].idDepartamento", Filter.filter(Criteria.where("NombreDepartamento").is(nombre))).toString();
        phone.addAll(gson.fromJson(query, collectionType));
        return phone.size()>0 && phone.get(0).toString()!=null && !phone.get(0).equals("") ? phone.get(0) : "0";
    }

    /**
     * Filters on idTipoElemento and reads nombreTipoElemento from this same department array.
     * Elements without those fields never match, and then the result is "0".
     */
    public String getNameTipoElemento(String id) {
        List<String> nombre = new ArrayList();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        // id goes into the filter as quoted text, so it is compared as a string.
        String query = JsonPath.using(conf).parse(data).read("$.[?(@.idTipoElemento=='"+id+"')].nombreTipoElemento").toString();
        nombre.addAll(gson.fromJson(query, collectionType));
        return nombre.size()>0 && nombre.get(0).toString()!=null && !nombre.get(0).equals("") ? nombre.get(0) : "0";
    }
}
