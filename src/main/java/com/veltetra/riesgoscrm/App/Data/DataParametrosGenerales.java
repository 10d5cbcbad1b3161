/*
 * Reads general parameters from a JSON array that JsonLecture loads in the constructor, where each
 * record pairs a Parametro with its value in Observacion. ObtenerValor returns that value or one
 * of two fixed messages, and ValidarPreguntas reports whether a parameter's Observacion is exactly
 * '1'. Both run JsonPath filters over the shared data and parse the projected values with Gson.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.veltetra.riesgoscrm.App.Data.JsonManager.JsonLecture;
import com.veltetra.riesgoscrm.App.Util.StringConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataParametrosGenerales {

    Context context;
    JsonArray data = new JsonArray();
    Configuration conf ;
    Type collectionType;
    Gson gson ;
    JsonLecture jsonLecture;

    public DataParametrosGenerales(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(StringConfig.dataParametrosGenerales)){
            data=jsonLecture.getJsonArray();
        }
    }

    public String ObtenerValor(String parametro){
        List<String> val= new ArrayList<>();
        String value_param="";
        collectionType = new TypeToken<List<String>>(){}.getType();

        // Projects Observacion from records whose Parametro equals parametro, compared as quoted
        // text.
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.Parametro=='"+parametro+"')].Observacion").toString();
        val.addAll(gson.fromJson(read, collectionType));
        // Three outcomes: the first value when it is non-empty, "Parametro nulo" when it is an
        // empty string, and "Parametro no Encontrado" when no record matches.
        if (val.size()>0){
            if (val.get(0).toString()!=null&&!val.get(0).equals("")){
                value_param=val.get(0);
            }else{
                value_param="Parametro nulo";
            }
        }else{
            value_param="Parametro no Encontrado";
        }

        return value_param;
    }

    public boolean ValidarPreguntas(String parametro){
        boolean validacion=false;
        List<String> val= new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();

        // Both conditions sit in one filter, so a match needs this Parametro together with
        // Observacion equal to the string '1'; "0" or a missing record gives false.
        String read = JsonPath.using(conf).parse(data).read("$.[?(@.Parametro=='"+parametro+"'&&@.Observacion=='1')].Observacion").toString();
        val.addAll(gson.fromJson(read, collectionType));
        // Logs the matched values at verbose level under the "Parametro" tag.
        Log.v("Parametro", val.toString());
        if (val.size()>0){
            validacion=true;
        }

        return validacion;

    }
}
