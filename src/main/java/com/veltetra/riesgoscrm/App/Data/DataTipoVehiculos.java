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
 * Tipos de vehiculo de visitantes leidos de StringConfig.dataTipoVisitantesP (registros idTipoVehiculo,
 * nombreTipoVehiculo). Si el archivo no se puede leer, data queda vacio: la lista sale vacia y las
 * busquedas devuelven "0".
 */
public class DataTipoVehiculos {

    Context context;
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;

    public DataTipoVehiculos(Context context){
        this(context, StringConfig.dataTipoVisitantesP);
    }

    /** The same records read from another cache file (DataTipoVehiculosParqueadero). */
    protected DataTipoVehiculos(Context context, String archivo){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(archivo)){
            data=jsonLecture.getJsonArray();
        }
    }

    /*obtener todos los tipos de vehiculo*/
    public List<String> ObtenernombreTipoVehiculo(){
        List<String> tipos = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String read = JsonPath.using(conf).parse(data).read("$.[*].nombreTipoVehiculo").toString();
        tipos.addAll(gson.fromJson(read, collectionType));
        return Util.quitarDuplicado(tipos);
    }

    /*Obtener el ID del tipo de vehiculo*/
    public String ObtenerID(String nombre){
        List<String> ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String read = JsonPath.using(conf).parse(data).read("$[?].idTipoVehiculo", filter(where("nombreTipoVehiculo").is(nombre))).toString();
        ids.addAll(gson.fromJson(read, collectionType));
        return ids.size()>0 && ids.get(0)!=null && !ids.get(0).equals("") ? ids.get(0) : "0";
    }

    /*Obtener el nombre del tipo de vehiculo*/
    public String Obtenernombre(String id){
        List<String> nombres = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String read = JsonPath.using(conf).parse(data).read("$[?].nombreTipoVehiculo", filter(where("idTipoVehiculo").is(id))).toString();
        nombres.addAll(gson.fromJson(read, collectionType));
        return nombres.size()>0 && nombres.get(0)!=null && !nombres.get(0).equals("") ? nombres.get(0) : "0";
    }
}
