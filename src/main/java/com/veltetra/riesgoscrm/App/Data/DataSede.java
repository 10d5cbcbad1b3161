package com.veltetra.riesgoscrm.App.Data;

import android.content.Context;
import android.database.Cursor;

import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Busquedas de sedes. La descarga guarda la tabla Sede en Room (tabla sede de SeifRoomBD, via
 * SedeViewModel), asi que estas consultas leen de ahi directamente, en el hilo que llama. Sin
 * sedes descargadas las listas salen vacias y ObtenerID devuelve "0".
 */
public class DataSede {

    Context context;
    SeifRoomBD database;

    public DataSede(Context context){
        this.context=context;
        database = SeifRoomBD.getDatabase(context);
    }

    /**
     * Nombres de las sedes cuyos idSede estan en la lista (por ejemplo los sedeid de los accesos
     * del parqueadero), sin repetir.
     */
    public List<String> ObtenerSedesParqueadero(List<String> idSedes){
        List<String> nombres = new ArrayList<>();
        if (idSedes == null || idSedes.isEmpty()) {
            return nombres;
        }
        StringBuilder marcas = new StringBuilder();
        for (int i = 0; i < idSedes.size(); i++) {
            marcas.append(i == 0 ? "?" : ",?");
        }
        nombres.addAll(consultar("SELECT " + StringConfig.FIELD_Nombre_Sede + " FROM " + StringConfig.TABLE_SEDE
                + " WHERE idSede IN (" + marcas + ")", idSedes.toArray()));
        return Util.quitarDuplicado(nombres);
    }

    /*Nombre de la sede guardada en la configuracion*/
    public List<String> obtenerSedeSeleccionada(String idSede){
        List<String> nombres = new ArrayList<>();
        nombres.addAll(consultar("SELECT " + StringConfig.FIELD_Nombre_Sede + " FROM " + StringConfig.TABLE_SEDE
                + " WHERE idSede=?", new Object[]{idSede}));
        return Util.quitarDuplicado(nombres);
    }

    /*Obtener el ID de la sede*/
    public String ObtenerID(String nombre){
        List<String> ids = consultar("SELECT idSede FROM " + StringConfig.TABLE_SEDE
                + " WHERE " + StringConfig.FIELD_Nombre_Sede + "=?", new Object[]{nombre});
        return ids.size()>0 && !ids.get(0).equals("") ? ids.get(0) : "0";
    }

    /**
     * Primera columna de cada fila, omitiendo los NULL.
     */
    private List<String> consultar(String sql, Object[] args){
        List<String> valores = new ArrayList<>();
        Cursor cursor = database.query(sql, args);
        try {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    valores.add(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        return valores;
    }
}
