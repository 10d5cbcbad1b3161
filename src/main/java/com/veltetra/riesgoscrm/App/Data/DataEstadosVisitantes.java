/*
 * Serves visitor states from a JSON array read through JsonLecture when the object is built.
 * ObtenerEstados gathers every Nombre_Estado, ObtenerID goes from a name to idEstado, and the
 * other three methods go from idEstado to a name, abbreviation or color. Each method sets
 * collectionType, queries the shared data with JsonPath over Gson, and parses the JSON text of the
 * result into strings. The lookups take the first hit and answer "0" when there is none.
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

public class DataEstadosVisitantes {

    Context context;
    /**
     * Replaced in the constructor only on a successful decode, otherwise it stays empty, so every
     * query yields nothing or "0".
     */
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;

    public DataEstadosVisitantes(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        // The file read here is StringConfig.dataEstadoVisitantes, not the parking states file.
        if (jsonLecture.decodificarJsonFile(StringConfig.dataEstadoVisitantes)){
            data=jsonLecture.getJsonArray();
        }
    }

    public List<String> ObtenerEstados(){
        List<String> estados = new ArrayList<>();

        collectionType = new TypeToken<List<String>>(){}.getType();

        // Reads Nombre_Estado from every record in order, e.g. three records named "A", "B", "A"
        // give ["A","B","A"] before Util.quitarDuplicado is applied.
        String read = JsonPath.using(conf).parse(data).read("$.[*].Nombre_Estado").toString();
        estados.addAll(gson.fromJson(read, collectionType));

        return Util.quitarDuplicado(estados);
    }

    public String ObtenerID(String nombre){
        List<String>  ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String id= null;
        // The ? in the path is bound to the Filter, which keeps records whose Nombre_Estado equals
        // nombre.
        String read = JsonPath.using(conf).parse(data).read("$.[?].idEstado", Filter.filter(Criteria.where("Nombre_Estado").is(nombre))).toString();
        ids.addAll(gson.fromJson(read, collectionType));
        // The first idEstado wins; an empty list or an empty first string returns "0".
        if (ids.size()>0&&ids.get(0).toString()!=null&&!ids.get(0).equals("")){
            id=ids.get(0);
        }else{
            id="0";
        }

        return id;
    }

    public String ObtenerNombre(String id){
        List<String>  ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String nombre= null;
        // The filter matches idEstado against id written inside single quotes.
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.idEstado=='"+id+"')].Nombre_Estado").toString();
        ids.addAll(gson.fromJson(read, collectionType));
        if (ids.size()>0&&ids.get(0).toString()!=null&&!ids.get(0).equals("")){
            nombre=ids.get(0);
        }else{
            nombre="0";
        }

        return nombre;
    }

    public String ObtenerAbreviacion(String id){
        List<String>  ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String nombre= null;
        // Returns the first Abreviacion of a matching record, or "0".
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.idEstado=='"+id+"')].Abreviacion").toString();
        ids.addAll(gson.fromJson(read, collectionType));
        if (ids.size()>0&&ids.get(0).toString()!=null&&!ids.get(0).equals("")){
            nombre=ids.get(0);
        }else{
            nombre="0";
        }

        return nombre;
    }

    public String ObtenerColor(String id){
        List<String>  ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String nombre= null;
        // Returns the first Color of a matching record, or "0".
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.idEstado=='"+id+"')].Color").toString();
        ids.addAll(gson.fromJson(read, collectionType));
        if (ids.size()>0&&ids.get(0).toString()!=null&&!ids.get(0).equals("")){
            nombre=ids.get(0);
        }else{
            nombre="0";
        }

        return nombre;
    }
}
