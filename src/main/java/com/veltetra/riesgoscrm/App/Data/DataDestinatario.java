/*
 * Provides recipient names and ids from a JSON array loaded at construction through JsonLecture
 * from the file named by StringConfig.dataDestinatarios; if decoding fails, data stays empty.
 * getAllDestinatario lists every nombreDestinatario through Util.quitarDuplicado. getIdDestintario
 * maps a name chosen from that list back to its idDestinatario.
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

public class DataDestinatario {

    JsonArray data = new JsonArray();
    Configuration conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
    Gson gson = new Gson();
    Type collectionType;

    Context context;
    JsonLecture jsonLecture;

    public DataDestinatario(Context context) {
        this.context = context;
        jsonLecture = new JsonLecture(context);
        if(jsonLecture.decodificarJsonFile(StringConfig.dataDestinatarios)){
            data = jsonLecture.getJsonArray();
        }
    }

    public List<String> getAllDestinatario() {
        List<String> destinatario = new ArrayList<>();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[*].nombreDestinatario").toString();
        destinatario.addAll(gson.fromJson(query, collectionType));
        return Util.quitarDuplicado(destinatario);
    }

    /**
     * The Criteria filter matches nombreDestinatario exactly. The first matching id is returned,
     * or "0" when nothing matches or the id is an empty string.
     */
    public String getIdDestintario(String nombre) {
        List<String> id_destinatario = new ArrayList();
        collectionType = new TypeToken<List<String>>() {
        }.getType();
        String query = JsonPath.using(conf).parse(data).read("$.[?].idDestinatario", Filter.filter(Criteria.where("nombreDestinatario").is(nombre))).toString();
        id_destinatario.addAll(gson.fromJson(query, collectionType));
        return id_destinatario.size()>0 && id_destinatario.get(0).toString()!=null && !id_destinatario.get(0).equals("") ? id_destinatario.get(0) : "0";
    }
}
