/*
 * Answers parking-space lookups from a JSON array that the constructor loads once through
 * JsonLecture: floor names for a site, a floor id from its name, zone names for a floor, a zone id
 * from its name, and the spaces of a floor and zone. The id that ObtenerIdPiso returns is the
 * idPiso value that ObtenerZonas and ObtenerEspacios filter on, and ObtenerIdZona feeds the idZona
 * filter the same way. Each query runs a JsonPath expression over the shared data array, turns the
 * Gson result into JSON text, and parses that text back with Gson into the collectionType the
 * method set first.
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
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoEspacioParqueo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataEspacioParqueo {

    Context context;
    /**
     * Starts empty so that, if the file is not decoded, queries run on an empty array and return
     * empty lists or the "0" fallback.
     */
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;


    public DataEspacioParqueo(Context context){
        // The Gson provider lets JsonPath read the Gson JsonArray directly, and its results are
        // Gson elements whose toString is JSON that gson can parse again.
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        // data is replaced only when decodificarJsonFile reports success, and getJsonArray is read
        // only after that call.
        if (jsonLecture.decodificarJsonFile(StringConfig.dataEspacioParqueo)){
            data=jsonLecture.getJsonArray();
        }
    }


    public List<String> ObtenerPisos(String idsede){
        List<String>  pisos = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();

        // Keeps records whose Sedeid equals idsede and projects their NombrePiso, e.g. floors
        // "P1", "P1", "P2" give ["P1","P1","P2"] before Util.quitarDuplicado is applied.
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.Sedeid=='"+idsede+"')].NombrePiso").toString();
        pisos.addAll(gson.fromJson(read, collectionType));

        return Util.quitarDuplicado(pisos);
    }

    public String ObtenerIdPiso(String nombrepiso){
        List<String>  ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String id= null;
        // The ? placeholder is filled by the Filter argument, which keeps records whose NombrePiso
        // equals nombrepiso.
        String read = JsonPath.using(conf).parse(data).read("$.[?].idPiso", Filter.filter(Criteria.where("NombrePiso").is(nombrepiso))).toString();
        ids.addAll(gson.fromJson(read, collectionType));
        // Only the first match counts, e.g. matches with idPiso "3" and "4" return "3"; no match
        // or an empty first value returns "0".
        if (ids.size()>0&&ids.get(0).toString()!=null&&!ids.get(0).equals("")){
            id=ids.get(0);
        }else{
            id="0";
        }

        return id;
    }

    public List<String> ObtenerZonas(String idpiso){
        List<String>  zonas = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();

        // Takes an idPiso value, such as one from ObtenerIdPiso, not a floor name.
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.idPiso=='"+idpiso+"')].NombreZona").toString();
        zonas.addAll(gson.fromJson(read, collectionType));

        return Util.quitarDuplicado(zonas);
    }

    public String ObtenerIdZona(String nombrezona){
        List<String>  ids = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        String id= null;
        String read = JsonPath.using(conf).parse(data).read("$.[?].idZona", Filter.filter(Criteria.where("NombreZona").is(nombrezona))).toString();
        ids.addAll(gson.fromJson(read, collectionType));
        if (ids.size()>0&&ids.get(0).toString()!=null&&!ids.get(0).equals("")){
            id=ids.get(0);
        }else{
            id="0";
        }

        return id;
    }

    public List<PojoEspacioParqueo> ObtenerEspacios(String idpiso, String idzona){
        List<Map<String,Object>>  espacios = new ArrayList<Map<String,Object>>();
        collectionType = new TypeToken<List<Map<String,Object>>>(){}.getType();

        // A record matches only when both its idPiso and its idZona equal the given values.
        String  read = JsonPath.using(conf).parse(data).read("$.[?(@.idPiso=='"+idpiso+"' && @.idZona=='"+idzona+"')]").toString();
        espacios.addAll(gson.fromJson(read, collectionType));
        List<PojoEspacioParqueo> pojoEspacioParqueos = new ArrayList<>();

        for (int i=0;i<espacios.size();i++){
            // Each match must hold values under keyidEspacio and keyNombreEspacio, since a missing
            // one throws on toString, and the id text must be something Integer.valueOf accepts.
            pojoEspacioParqueos.add(new PojoEspacioParqueo(Integer.valueOf(espacios.get(i).get(StringConfig.keyidEspacio).toString()), espacios.get(i).get(StringConfig.keyNombreEspacio).toString()));

        }

        return pojoEspacioParqueos;
    }




}
