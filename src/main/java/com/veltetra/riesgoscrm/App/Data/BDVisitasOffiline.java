/*
 * Keeps records captured while the app is offline in a single SQLite table, visitas_offline, until
 * they can be sent. Each row holds the user id, the name of the target table, a date string, the
 * record's values as JSON text and an estado flag. addVisitaOffline inserts rows with estado "1".
 * ActualizarEstado changes one row's flag, and ActualizarEstadoTodo sets every row back to 1. The
 * two count methods split a user's rows by flag: '1' in getCantidadVisitas and '0' in
 * getDataconErrores. Every method opens its own database handle from the helper and closes it at
 * the end, so no connection is held between calls.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.riesgoscrm.App.Util.StringBD;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Offline.Pojo.VisitasPendientesPojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BDVisitasOffiline extends SQLiteOpenHelper{

    /*Construcctor de la BD*/
        //SQLiteOpenHelper(Contexto, nombre BD, factoría, Version)
    public BDVisitasOffiline(Context context){
        // The name and version come from StringBD; raising DATABASE_VERSION makes SQLiteOpenHelper
        // call onUpgrade on the next open.
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    /*OnCreate crea, nueva BD si no existe, y si existe la usa*/
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Crea la tabla visitas_offline
        String CREATE_ONLINE_TABLE="CREATE TABLE visitas_offline("
                + "id_registro_offline" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "iduser_visita_offline" + " TEXT, "
                + "tabla_nombre" + " TEXT, "
                + "fecha_visita_offline" + " TEXT,"
                + "valores_visitas_offline" + " TEXT,"
                + "estado" + " TEXT " +" )";

        // Runs only when the database has no such table yet. id_registro_offline is AUTOINCREMENT,
        // so ids of deleted rows are not handed out again. Every other column is TEXT, estado
        // included.
        db.execSQL(CREATE_ONLINE_TABLE);

    }

    /*OnUpgrade borra la tabla y la vuelve a crear*/
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Dropping the table discards every pending record still stored, whatever the old and new
        // version numbers are.
        db.execSQL("DROP TABLE IF EXISTS " + "visitas_offline");
        onCreate(db);
    }
    /**
     * id is matched against id_registro_offline. estado is an int, but the TEXT column stores it
     * as text: 0 becomes '0', which is the value getDataconErrores counts.
     */
    public void ActualizarEstado(String id, int estado){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("estado", estado);
        try{
            // The update inside the log call already writes the value and logs the number of rows
            // changed, which is 0 when no row has that id.
            Log.i("updateIdivisita",String.valueOf(db.update("visitas_offline",values, "id_registro_offline=?" , new String[]{String.valueOf(id)})));
            db.update("visitas_offline",values, "id_registro_offline=?" , new String[]{String.valueOf(id)});
        }catch (Exception e){
            // A failed update is only printed; the caller gets no signal and the row keeps its old
            // estado.
            e.printStackTrace();
        }

        db.close(); // Closing database connection
    }
    //Método para eliminar una visita
    public void borrarVisitasOffline(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes at most one row, since id_registro_offline is the primary key; an unknown id
        // deletes nothing.
        db.delete("visitas_offline", "id_registro_offline=?", new String[]{String.valueOf(id)});
        db.close();
    }
    //Método para eliminar las visitas de un usuario
    public void borrarVisitasOfflineUsuario(String idUsuario){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every pending row of that user, whatever its table or estado.
        db.delete("visitas_offline", "iduser_visita_offline=?", new String[]{String.valueOf(idUsuario)});
        db.close();
    }

    /*
    *Creación de un añadir nuevo registro, donde el usuario queda desconectado de la app*/
    public String addVisitaOffline(int id_user, String table_name, String fecha, String values){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues content = new ContentValues();
        String returnMessage = "";
        content.put("iduser_visita_offline", String.valueOf(id_user));
        content.put("tabla_nombre", table_name);
        content.put("fecha_visita_offline", fecha);
        content.put("valores_visitas_offline", values);
        // New rows start with estado "1", the state getCantidadVisitas counts.
        content.put("estado", "1");


        Log.v("OFFLINE",content.toString());
        try{
            if (db.insert("visitas_offline", null, content) == -1){
                returnMessage = "Error al insertar en Pendientes";
            }else if (table_name.equals(StringConfig.tagNovedad)){
                returnMessage = StringConfig.mensajeInsertNovedadOffline;
            }else{
                returnMessage = "Visita Almacenada en Pendientes";
            }
        }catch (Exception e){
            e.printStackTrace();
            returnMessage = "Error al insertar en Pendientes";
        }
        db.close();
        return returnMessage;
    }
    /**
     * Builds one VisitasPendientesPojo per row of the user, at most 1000 rows, and returns an
     * empty list when there are none.
     */
    public List<VisitasPendientesPojo> getDataAllVisitas(String idUser){
        List<VisitasPendientesPojo> listVisitas = new ArrayList<>();
        VisitasPendientesPojo visitas;
        String sql = "SELECT * FROM "+"visitas_offline"
                +" WHERE "+"iduser_visita_offline"+" = ? LIMIT 1000";
        Log.v("sql",sql);
        JSONObject jsonObject = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idUser)});

        if (cursor.moveToFirst()) {
            do {
                try {
                    // When valores_visitas_offline is not valid JSON, the row is still returned,
                    // with null in place of the values.
                    jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("valores_visitas_offline")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = null;
                }
                visitas = new VisitasPendientesPojo(cursor.getString(cursor.getColumnIndex("id_registro_offline"))
                        ,cursor.getString(cursor.getColumnIndex("iduser_visita_offline"))
                        ,cursor.getString(cursor.getColumnIndex("tabla_nombre"))
                        ,cursor.getString(cursor.getColumnIndex("fecha_visita_offline"))
                        ,jsonObject
                        ,cursor.getInt(cursor.getColumnIndex("estado"))
                );
                listVisitas.add(visitas);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listVisitas;
    }

    /**
     * Counts the user's rows whose estado is '0', a flag set only through ActualizarEstado;
     * returns 0 when there are none.
     */
    public int getDataconErrores(String idUser){
        int cantidad = 0;
        String sql = "SELECT count(*) FROM "+"visitas_offline"
                + " WHERE "+"iduser_visita_offline"+" = ? AND "+"estado"+" = '0'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idUser)});
        if (cursor.moveToFirst()) {
            cantidad = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return cantidad;
    }

    /**
     * If several rows share the user, date and table, the loop keeps overwriting idVisita, so the
     * id of the last row the cursor returns wins. With no match, the default text is returned
     * instead of an id.
     */
    public String getIdVisita(int id_user, String fecha, String table_name){
        String idVisita = "Registro Subida Sin Imagen";
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT "+"id_registro_offline"+" FROM "+"visitas_offline" +
                " WHERE "+"iduser_visita_offline"+" = ? AND "+"fecha_visita_offline"
                +" = ? AND "+"tabla_nombre"+" = ?";
        Log.v("Consulta",selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id_user), String.valueOf(fecha), String.valueOf(table_name)});

        if (cursor.moveToFirst()) {
            do {
                idVisita = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.v("idVisita",idVisita);
        return idVisita;
    }

    /**
     * Counts the user's rows whose estado is '1', which includes every freshly inserted row.
     */
    public int getCantidadVisitas(String idUser){
        int cantidad = 0;
        String sql = "SELECT count(*) FROM "+"visitas_offline"
                + " WHERE "+"iduser_visita_offline"+" = ? AND "+"estado"+"='1'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idUser)});
        if (cursor.moveToFirst()) {
            cantidad = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return cantidad;
    }

    /**
     * Counts the rows of all users by loading every row and taking the cursor size.
     */
    public int getCantidadRegistros(){
        int cantidad = 0;
        String selectQuery = "SELECT * "+" FROM "+ "visitas_offline";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cantidad = cursor.getCount();
        cursor.close();
        db.close();
        return cantidad;
    }
    /**
     * Deletes by the same user, table and date triple that getDataVisitaAcom and getIdVisita
     * query, so a record read through those methods can be removed with the same values.
     */
    public void borrarVisitaAcomOffline(String id_user, String table_name, String fecha){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("visitas_offline",
                "iduser_visita_offline"+"=?"+
                        " AND "+"tabla_nombre"+
                        "=?"+
                        " AND "+"fecha_visita_offline"+"=?"
                , new String[]{String.valueOf(id_user), String.valueOf(table_name), String.valueOf(fecha)});
        db.close();
    }
    /**
     * Returns every row that matches user, table name and date exactly, with the same JSON
     * handling as getDataAllVisitas; the list is empty when nothing matches.
     */
    public List<VisitasPendientesPojo> getDataVisitaAcom(String idUser, String table_name, String date){
        List<VisitasPendientesPojo> listVisitas = new ArrayList<>();
        VisitasPendientesPojo visitas;
        JSONObject jsonObject = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * "+
                " FROM "+ "visitas_offline" +
                " WHERE "+"iduser_visita_offline"+"=? AND "
                +"tabla_nombre"+"=? AND "
                +"fecha_visita_offline"+"=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(idUser), String.valueOf(table_name), String.valueOf(date)});
        if(cursor.moveToFirst()){
            do {
                try {
                    jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("valores_visitas_offline")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = null;
                }
                visitas = new VisitasPendientesPojo(
                        cursor.getString(cursor.getColumnIndex("id_registro_offline"))
                        ,cursor.getString(cursor.getColumnIndex("iduser_visita_offline"))
                        ,cursor.getString(cursor.getColumnIndex("tabla_nombre"))
                        ,cursor.getString(cursor.getColumnIndex("fecha_visita_offline"))
                        ,jsonObject
                        ,cursor.getInt(cursor.getColumnIndex("estado"))
                );
                listVisitas.add(visitas);
            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close(); // Closing database connection
        return listVisitas;
    }

    /**
     * Deletes every row of that user for one table name, whatever its date or estado.
     */
    public void deleteRegistros(String tableName, String idUsuario){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("visitas_offline",
                "tabla_nombre"+"=? AND "
                        +"iduser_visita_offline"+" = ?", new String[]{String.valueOf(tableName), String.valueOf(idUsuario)});
        db.close();
    }

    public void ActualizarEstadoTodo(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("estado", 1);
        try{
            // A null where clause updates every row of every user, so all records count as estado
            // 1 again.
            db.update("visitas_offline",values, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        db.close(); // Closing database connection
    }
}
