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
 * Tipos de acompanamiento leidos de StringConfig.dataTipoAcompanamiento (registros
 * idTipoAcompanamiento, nombreTipoAcompanamiento). Si el archivo no se puede leer, data queda
 * vacio: la lista sale vacia, el id es 0 y el nombre "0".
 */
public class DataTipoAcompanamiento {

    Context context;
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;

    public DataTipoAcompanamiento(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(StringConfig.dataTipoAcompanamiento)){
            data=jsonLecture.getJsonArray();
        }
    }

    /*obtener todos los tipos de acompanamiento*/
    public List<String> obtenerRegistrosTipoAcom(){
        List<String> tipos = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String read = JsonPath.using(conf).parse(data).read("$.[*].nombreTipoAcompanamiento").toString();
        tipos.addAll(gson.fromJson(read, collectionType));
        return Util.quitarDuplicado(tipos);
    }

    /**
     * Id numerico del tipo con este nombre; 0 si no existe o no es un numero.
     */
    public int obtenerIdTipoAcom(String nombre){
        List<String> ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String read = JsonPath.using(conf).parse(data).read("$[?].idTipoAcompanamiento", filter(where("nombreTipoAcompanamiento").is(nombre))).toString();
        ids.addAll(gson.fromJson(read, collectionType));
        try {
            return ids.size()>0 && ids.get(0)!=null ? Integer.parseInt(ids.get(0)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /*Obtener el nombre del tipo de acompanamiento*/
    public String obtenerNombreTipoAcom(int id){
        List<String> nombres = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String read = JsonPath.using(conf).parse(data).read("$[?].nombreTipoAcompanamiento", filter(where("idTipoAcompanamiento").is(String.valueOf(id)))).toString();
        nombres.addAll(gson.fromJson(read, collectionType));
        return nombres.size()>0 && nombres.get(0)!=null && !nombres.get(0).equals("") ? nombres.get(0) : "0";
    }
}
