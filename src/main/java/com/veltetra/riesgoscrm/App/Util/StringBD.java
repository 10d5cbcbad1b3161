package com.veltetra.riesgoscrm.App.Util;

/**
 * Nombre y version de la base SQLite que comparten los helpers BD* de App.Data, y los nombres de
 * columna de la tabla punto_ronda. La base Room (SeifRoomBD) usa otro archivo.
 */
public class StringBD {

    public static final String DATABASE_NAME = "safetytrack.db";
    public static final int DATABASE_VERSION = 1;

    /*TABLA PUNTO RONDA*/
    public static final String Tpuntoronda_ID = "ID_Puntos";
    public static final String Tpuntoronda_ID_Sede = "idSede";
}
