/*
 * Looks up parking states in a JSON array that the constructor loads once through JsonLecture. The
 * methods list every Nombre_Estado, map a name to its idEstado, and map an idEstado to its
 * Nombre_Estado, Abreviacion or Color. Each query runs JsonPath with a Gson provider over the
 * shared data array, serializes the match list to JSON, and parses it into a List<String>. The
 * single-value lookups return the first match and fall back to "0" when nothing matches.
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

public class DataEstadosParqueadero {

    Context context;
    /**
     * Left empty when the file is not decoded, so ObtenerEstados then returns an empty list and
     * the lookups return "0".
     */
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;

    public DataEstadosParqueadero(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        // The array is taken only after decodificarJsonFile returns true.
        if (jsonLecture.decodificarJsonFile(StringConfig.dataEstadosParqueadero)){
            data=jsonLecture.getJsonArray();
        }
    }

    public List<String> ObtenerEstados(){
        List<String> estados = new ArrayList<>();

        collectionType = new TypeToken<List<String>>(){}.getType();

        // [*] visits every record, so the list holds one name per record, duplicates included,
        // before Util.quitarDuplicado is applied.
        String read = JsonPath.using(conf).parse(data).read("$.[*].Nombre_Estado").toString();
        estados.addAll(gson.fromJson(read, collectionType));

        return Util.quitarDuplicado(estados);
    }

    public String ObtenerID(String nombre){
        List<String>  ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String id= null;
        // The Filter fills the ? placeholder and matches Nombre_Estado exactly against nombre.
        String read = JsonPath.using(conf).parse(data).read("$.[?].idEstado", Filter.filter(Criteria.where("Nombre_Estado").is(nombre))).toString();
        ids.addAll(gson.fromJson(read, collectionType));
        // Several records with the same name yield several ids, and only the first is returned,
        // e.g. ["2","5"] gives "2".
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
        // id is written between single quotes in the filter, so it is compared as text against
        // idEstado.
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.idEstado=='"+id+"')].Nombre_Estado").toString();
        ids.addAll(gson.fromJson(read, collectionType));
        if (ids.size()>0&&ids.get(0).toString()!=null&&!ids.get(0).equals("")){
            nombre=ids.get(0);
        }else{
            // A missing state gives "0" here as well, so callers cannot tell a missing name from
            // one written as "0".
            nombre="0";
        }

        return nombre;
    }

    public String ObtenerAbreviacion(String id){
        List<String>  ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String nombre= null;
        // Same lookup as ObtenerNombre, but it projects the Abreviacion field.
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
        // Projects Color, returned as the raw string stored in the record, or "0" when no record
        // matches.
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
