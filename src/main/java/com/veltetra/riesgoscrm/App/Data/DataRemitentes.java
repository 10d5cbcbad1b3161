/*
 * Decodes the remitentes JSON file once in the constructor into data, next to a JsonPath
 * configuration on the Gson provider and a Gson instance. No method here reads them.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.veltetra.riesgoscrm.App.Data.JsonManager.JsonLecture;
import com.veltetra.riesgoscrm.App.Util.StringConfig;

/**
 * Remitentes de correspondencia leidos de StringConfig.dataRemitenteCorrespondecia (registros
 * idRemitente, nombreRemitente). Si el archivo no se puede leer, data queda vacio.
 */
public class DataRemitentes {

    Context context;
    JsonArray data = new JsonArray();

    Configuration conf;
    Gson gson;
    JsonLecture jsonLecture;

    public DataRemitentes(Context context){
        conf = Configuration.builder().jsonProvider(new GsonJsonProvider()).build();
        this.gson = new Gson();
        this.context=context;

        jsonLecture = new JsonLecture(context);
        // data is replaced only when decodificarJsonFile returns true; otherwise it stays the
        // empty array set at its declaration.
        if (jsonLecture.decodificarJsonFile(StringConfig.dataRemitenteCorrespondecia)){
            data=jsonLecture.getJsonArray();
        }
    }
}
