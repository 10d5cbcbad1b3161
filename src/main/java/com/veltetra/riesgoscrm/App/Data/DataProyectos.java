/*
 * Reads the clients JSON file once, when the object is built, and answers three lookups over it
 * with JsonPath using the Gson provider: every name, the id for a name, and the name for an id.
 * Each lookup turns the JsonPath result into JSON text, for example ["A","B"], and Gson parses
 * that text back into a List<String>. Nothing reloads data, so every answer reflects the file as
 * it was at construction.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.veltetra.riesgoscrm.App.Data.JsonManager.JsonLecture;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import static com.jayway.jsonpath.Criteria.where;
import static com.jayway.jsonpath.Filter.filter;

/**
 * Clientes (proyectos) leidos de StringConfig.dataProyectos (registros idCliente, nombreCliente).
 * Si el archivo no se puede leer, data queda vacio: la lista sale vacia y las busquedas devuelven
 * "0".
 */
public class DataProyectos {

    Context context;
    /**
     * Starts as an empty array so every lookup still works when the file cannot be decoded, giving
     * empty results.
     */
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;

    public DataProyectos(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(StringConfig.dataProyectos)){
            data=jsonLecture.getJsonArray();
        }
    }

    /*obtener todos los clientes*/
    public List<String> ObtenerProyectos(){
        List<String> clientes = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String read = JsonPath.using(conf).parse(data).read("$.[*].nombreCliente").toString();
        clientes.addAll(gson.fromJson(read, collectionType));
        return Util.quitarDuplicado(clientes);
    }

    /*Obtener el ID del cliente*/
    public String ObtenerID(String nombre){
        List<String> ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        // Matches records whose nombreCliente equals nombre exactly, and the first match wins. For
        // example, "Torre" with ids "3" and "8" returns "3". A null, empty or missing id gives
        // "0".
        String read = JsonPath.using(conf).parse(data).read("$[?].idCliente", filter(where("nombreCliente").is(nombre))).toString();
        ids.addAll(gson.fromJson(read, collectionType));
        return ids.size()>0 && ids.get(0)!=null && !ids.get(0).equals("") ? ids.get(0) : "0";
    }

    /*Obtener el nombre del cliente*/
    public String obtenerNombreCliente(int id){
        List<String> nombres = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        // The int is turned into text, so 12 matches only records whose idCliente equals the
        // string "12". The first non-empty name wins; otherwise the result is "0".
        String read = JsonPath.using(conf).parse(data).read("$[?].nombreCliente", filter(where("idCliente").is(String.valueOf(id)))).toString();
        nombres.addAll(gson.fromJson(read, collectionType));
        return nombres.size()>0 && nombres.get(0)!=null && !nombres.get(0).equals("") ? nombres.get(0) : "0";
    }
}
