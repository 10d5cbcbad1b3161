package com.veltetra.riesgoscrm.App.Data.JsonManager;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Lee los archivos JSON que la descarga de tablas deja en el directorio cache de la app
 * (context.getCacheDir()/nombre, con el arreglo de registros como texto).
 */
public class JsonLecture {

    Context context;
    JsonArray jsonArray = new JsonArray();

    public JsonLecture(Context context) {
        this.context = context;
    }

    /**
     * Devuelve true si el archivo existe y contiene un arreglo JSON, que queda en getJsonArray().
     * Si falta, no es JSON o no es un arreglo devuelve false y el arreglo queda vacio.
     */
    public boolean decodificarJsonFile(String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        if (!file.exists()) {
            Log.v("JsonLecture", "No existe " + fileName);
            return false;
        }
        try (Reader reader = new FileReader(file)) {
            JsonElement element = new JsonParser().parse(reader);
            if (element != null && element.isJsonArray()) {
                jsonArray = element.getAsJsonArray();
                return true;
            }
            Log.v("JsonLecture", "No es un arreglo JSON " + fileName);
        } catch (IOException | RuntimeException e) {
            Log.v("JsonLecture", "Error leyendo " + fileName + ": " + e.toString());
        }
        return false;
    }

    public JsonArray getJsonArray() {
        return jsonArray;
    }
}
