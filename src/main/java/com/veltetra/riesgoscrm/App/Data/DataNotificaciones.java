/*
 * Turns the notification history, stored as a JSON array and loaded through JsonLecture in the
 * constructor, into a list of HistoricoNotificacionModel objects. ObtenerNotificaciones selects
 * every record with JsonPath, parses the records into maps with Gson, and reads six fields from
 * each by their StringConfig keys.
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
import com.veltetra.riesgoscrm.Configuracion.Notificaciones.Model.HistoricoNotificacionModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataNotificaciones {

    Context context;
    /**
     * Stays an empty array when decoding fails, in which case ObtenerNotificaciones returns an
     * empty list.
     */
    JsonArray data = new JsonArray();

    Configuration conf;
    Type collectionType;
    Gson gson;
    JsonLecture jsonLecture;

    public DataNotificaciones(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(StringConfig.dataNotificaciones)){
            data=jsonLecture.getJsonArray();
        }
    }

    public List<HistoricoNotificacionModel> ObtenerNotificaciones(){

        List<Map<String,Object>>  historial = new ArrayList<Map<String,Object>>();
        collectionType = new TypeToken<List<Map<String,Object>>>(){}.getType();

        // $.[*] selects every record unfiltered, in the order they appear in the array.
        String  read = JsonPath.using(conf).parse(data).read("$.[*]").toString();
        // Records are parsed as generic maps so that the model fields are read by key in the loop.
        historial.addAll(gson.fromJson(read, collectionType));
        List<HistoricoNotificacionModel> notificacionModelList = new ArrayList<>();

        for (int i=0;i<historial.size();i++){
            // All six keys must be present in every record, because a missing value makes toString
            // throw and stops the whole list.
            notificacionModelList.add(
             new HistoricoNotificacionModel(historial.get(i).get(StringConfig.keyidHis_Notificacion).toString(),
                                            historial.get(i).get(StringConfig.keyFecha_Historico).toString(),
                                            historial.get(i).get(StringConfig.keyTitulo).toString(),
                                            historial.get(i).get(StringConfig.keymensaje).toString(),
                                            historial.get(i).get(StringConfig.keyid_emisor).toString(),
                                            historial.get(i).get(StringConfig.keyid_receptor).toString())
            );

        }
        // The list keeps the order of the stored records.
        return notificacionModelList;
    }



}
