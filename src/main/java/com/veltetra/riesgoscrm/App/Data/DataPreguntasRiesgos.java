/*
 * Reads checkpoint questions from a JSON array loaded through JsonLecture, where each record ties
 * an nfc value to a point and one question. ObtenerValor gives the point name for an nfc value,
 * ObtenerPreguntaRiesgo builds one PojoPreguntaRiesgo per matching record, and ObtenerRows counts
 * the records. The queries filter the shared data with JsonPath and parse the result with Gson.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.Context;
import android.util.Log;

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
import com.veltetra.riesgoscrm.Modulos.Rondas.Pojo.PojoPreguntaRiesgo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataPreguntasRiesgos {

    Context context;
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;

    public DataPreguntasRiesgos(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(StringConfig.dataPreguntasRiesgos)){
            data=jsonLecture.getJsonArray();
            // Logs the whole decoded array at verbose level, only when decoding succeeded.
            Log.v("DATA",data.toString());
        }
    }

    public String ObtenerValor(String nfc){
        List<String> val= new ArrayList<>();
        String value_param="";
        collectionType = new TypeToken<List<String>>(){}.getType();

        // The Filter binds the ? placeholder and keeps records whose nfc equals the argument,
        // projecting nombrepiso's counterpart here, the nombrepunto field.
        String read = JsonPath.using(conf).parse(data).read("$.[?].nombrepunto", Filter.filter(Criteria.where("nfc").is(nfc))).toString();
        val.addAll(gson.fromJson(read, collectionType));
        // When the tag matches, the first point name is returned, "Punto nulo" when that name is
        // empty, and "Punto no Encontrado" when no record carries the tag.
        if (val.size()>0){
            if (val.get(0).toString()!=null&&!val.get(0).equals("")){
                value_param=val.get(0);
            }else{
                value_param="Punto nulo";
            }
        }else{
            value_param="Punto no Encontrado";
        }

        return value_param;
    }

    public List<PojoPreguntaRiesgo> ObtenerPreguntaRiesgo(String nfc){

        List<Map<String,Object>>  preguntas = new ArrayList<Map<String,Object>>();
       collectionType = new TypeToken<List<Map<String,Object>>>(){}.getType();

        // Selects whole records for the tag, one per question, so a point with three questions
        // yields three records.
        String  read = JsonPath.using(conf).parse(data).read("$.[?]", Filter.filter(Criteria.where("nfc").is(nfc))).toString();
        preguntas.addAll(gson.fromJson(read, collectionType));
        Log.v("NFC", preguntas.toString());
        List<PojoPreguntaRiesgo> pojoPreguntaRiesgoList = new ArrayList<>();

        for (int i=0;i<preguntas.size();i++){
            // Each record must hold the keyidpunto, keynombrepunto, keyidpreguntas and keypregunta
            // keys, since a missing value throws on toString.
            pojoPreguntaRiesgoList.add(new PojoPreguntaRiesgo(preguntas.get(i).get(StringConfig.keyidpunto).toString(), preguntas.get(i).get(StringConfig.keynombrepunto).toString(), preguntas.get(i).get(StringConfig.keyidpreguntas).toString(),preguntas.get(i).get(StringConfig.keypregunta).toString()));

        }

        return pojoPreguntaRiesgoList;
    }

    public int ObtenerRows(){
        List<String>  valor = new ArrayList<>();
        collectionType = new TypeToken<List<String>>(){}.getType();
        int id= 0;
        // The count is wrapped as JSON text and parsed back, so 12 records give "[12]", then
        // ["12"], then 12, and an empty array gives 0.
        String read = "[" + data.size() + "]";
        valor.addAll(gson.fromJson(read, collectionType));
        // A count is always present here, so the result equals data.size().
        if (valor.size()>0&&valor.get(0).toString()!=null&&!valor.get(0).equals("")){
            id=Integer.valueOf(valor.get(0));
        }

        return id;
    }
}
