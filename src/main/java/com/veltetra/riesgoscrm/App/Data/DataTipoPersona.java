/*
 * Reads the person-type JSON file once, when the object is built. It answers two lookups over that
 * array with JsonPath using the Gson provider: every type name, and the id for a given name. Each
 * lookup turns the JsonPath result into JSON text, and Gson parses it back into a List<String>.
 * data stays as it was at construction.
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
 * Tipos de persona leidos de StringConfig.dataTipoPersona (registros idTipoPersona,
 * nombreTipoPersona). Si el archivo no se puede leer, data queda vacio: las listas salen vacias y
 * ObtenerID devuelve "0".
 */
public class DataTipoPersona {

    Context context;
    /**
     * Stays empty when decodificarJsonFile returns false, so the name list comes back empty and
     * ObtenerID gives "0".
     */
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;

    public DataTipoPersona(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(StringConfig.dataTipoPersona)){
            data=jsonLecture.getJsonArray();
        }
    }

    /*obtener todos los tipos de persona*/
    public List<String> ObtenernombreTipoPersona(){
        List<String> tipos = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        // Collects nombreTipoPersona from every record, then passes the list to
        // Util.quitarDuplicado.
        String read = JsonPath.using(conf).parse(data).read("$.[*].nombreTipoPersona").toString();
        tipos.addAll(gson.fromJson(read, collectionType));
        return Util.quitarDuplicado(tipos);
    }

    /*Obtener el ID del tipo de persona*/
    public String ObtenerID(String nombre){
        List<String> ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        // Exact, case-sensitive match on the name. The first matching id wins. For example, if the
        // name is absent the read gives "[]", the list is empty, and the result is "0".
        String read = JsonPath.using(conf).parse(data).read("$[?].idTipoPersona", filter(where("nombreTipoPersona").is(nombre))).toString();
        ids.addAll(gson.fromJson(read, collectionType));
        return ids.size()>0 && ids.get(0)!=null && !ids.get(0).equals("") ? ids.get(0) : "0";
    }
}
