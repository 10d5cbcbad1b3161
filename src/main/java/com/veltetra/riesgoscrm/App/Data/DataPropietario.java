/*
 * Maps between owner names and ids held in a JSON array that JsonLecture loads in the constructor.
 * obtenerPropietarios lists the names, getIdPropietario goes from a name to idPropietario, and
 * getNamePropietario goes back from an id. Each runs a JsonPath query over the shared data and
 * parses the JSON text of the result with Gson into a List<String>.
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

public class DataPropietario {

    Context context;
    /**
     * Empty unless decodificarJsonFile succeeds, which leaves the list empty and both lookups
     * returning "0".
     */
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;


    public DataPropietario(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(StringConfig.dataPropietario)){
            data=jsonLecture.getJsonArray();
        }
    }


    public List<String> obtenerPropietarios(){
        List<String>  propietario = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        // One nombrePropietario per record, duplicates included, before Util.quitarDuplicado is
        // applied.
        String read = JsonPath.using(conf).parse(data).read("$.[*].nombrePropietario").toString();
        propietario.addAll(gson.fromJson(read, collectionType));

        return Util.quitarDuplicado(propietario);
    }


    public String getIdPropietario(String namePriority){
        List<String>  prioridad = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String id= null;
        // namePriority is the owner name and is matched exactly against nombrePropietario through
        // the Filter bound to ?.
        String read = JsonPath.using(conf).parse(data).read("$.[?].idPropietario", Filter.filter(Criteria.where("nombrePropietario").is(namePriority))).toString();
        prioridad.addAll(gson.fromJson(read, collectionType));
        // The first idPropietario is returned, e.g. ["7","9"] gives "7", and "0" is returned when
        // there is no match or the first id is empty.
        if (prioridad.size()>0&&prioridad.get(0).toString()!=null&&!prioridad.get(0).equals("")){
            id=prioridad.get(0);
        }else{
            id="0";
        }

        return id;
    }

    public String getNamePropietario(String idPriority){
        List<String>  prioridad = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String name= null;
        // idPriority is compared as quoted text against idPropietario.
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.idPropietario=='"+idPriority+"')].nombrePropietario").toString();
        prioridad.addAll(gson.fromJson(read, collectionType));
        // The name lookup uses the same "0" fallback as the id lookup.
        if (prioridad.size()>0&&prioridad.get(0).toString()!=null&&!prioridad.get(0).equals("")){
            name=prioridad.get(0);
        }else{
            name="0";
        }

        return name;
    }


}
