package com.veltetra.riesgoscrm.App.Config;

/**
 * These fields are static but not final, so any code may reassign them at runtime.
 */
public class AppConfig {

    //SERVER PRINCIPAL
    public static String SERVER_CONF = "https://server.example/app/";

    // RUTA RELATIVA DE LAS IMAGENES
    public static String URL_IMG = "/_lib/file/img/";

    // SERVER PARA RETROFIT DE MAPAS
    public static String URL_RETROFIT_MAPS = "https://maps.googleapis.com/maps/api/geocode/";
}
