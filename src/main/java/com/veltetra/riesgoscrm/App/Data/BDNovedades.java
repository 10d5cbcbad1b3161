/*
 * Stores field reports per user in a local SQLite table named novedades and returns them as
 * NovedadesPojo lists. Each report row holds a user id, a date string, a photo reference and a
 * remark, and gets an autoincrement id that is used to delete a single row. All rows can also be
 * cleared at once. Reads filter by user id and by exact equality of the date text, so the date
 * must be written and queried in the same format.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.veltetra.riesgoscrm.App.Util.StringBD;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.NovedadesPojo;

import java.util.ArrayList;

public class BDNovedades extends SQLiteOpenHelper {

    public BDNovedades(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE novedades(id_registro_novedades INTEGER PRIMARY KEY AUTOINCREMENT," +
                " id_user_novedades INTEGER,fecha_novedades TEXT,foto_novedades TEXT," +
                "observacion_novedades TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored report; onCreate then recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS novedades");
        onCreate(db);
    }


    //Metodo para insertar reportes
    public boolean addDataNovedades(int id_user,String fecha_novedades,String foto_novedades,String observacion){
        SQLiteDatabase db = getWritableDatabase();
        // result turns false when insert fails or throws.
        boolean result = true;
        //CONTENT VALUES LOS QUE AÑADIMOS A LA DB NOVEDADES
        ContentValues values = new ContentValues();
        values.put("id_user_novedades", id_user);
        values.put("fecha_novedades", fecha_novedades);
        values.put("foto_novedades", foto_novedades);
        values.put("observacion_novedades", observacion);
        try {
            result = db.insert("novedades", null, values) != -1;
        }catch (Exception e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    //Metodo para borrar todos los reportes de la base de datos
    public boolean deleteDataNovedades(){
        SQLiteDatabase db = getWritableDatabase();
        boolean result = true;
        try {
            // A null where clause deletes every report row.
            db.delete("novedades", null, null);
        }catch (Exception e){
            e.printStackTrace();
            result = false;
        }
        db.close();
        return result;
    }
    //Metodo para borrar el registro por id.
    public boolean deleteDataNovedadesById(int id){
        SQLiteDatabase db = getWritableDatabase();
        boolean result = true;
        try {
            // The id is the autoincrement key given at insert; delete's count is not checked, so
            // the result stays true even when no row has that id.
            db.delete("novedades", "id_registro_novedades=" + id, null);
        }catch (Exception e){
            e.printStackTrace();
            result = false;
        }
        db.close();
        return result;
    }

    //Metodo para crear los objetos novedades con la foto y la observacion de cada registro
    public ArrayList<NovedadesPojo> getDataNovedades(int id_user,String fecha){
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<NovedadesPojo> novedades = new ArrayList<>();

        NovedadesPojo object;
        // The user id is joined into the SQL as an integer, while the date is bound as a parameter
        // and compared as text, so it matches only the identical string.
        Cursor cursor = db.rawQuery("SELECT * FROM novedades WHERE id_user_novedades = "+id_user+
                " AND  fecha_novedades = ?", new String[]{String.valueOf(fecha)});
        //SE MUEVE EL CURSOR EN LOS ATRIBUTOS QUE TIENE LA TABLA
        if (cursor.moveToFirst()){
            do {
                // Only the photo and the remark are read from the row; the photo text is parsed
                // into a Uri, and the other constructor arguments get the fixed values null, null,
                // 0, null and "0".
                object = new NovedadesPojo(null, null,
                        Uri.parse(cursor.getString(cursor.getColumnIndex("foto_novedades"))), 0, null,
                        cursor.getString(cursor.getColumnIndex("observacion_novedades")), "0");
                novedades.add(object);
            }while (cursor.moveToNext());
        }
        // When nothing matches, the loop never runs and an empty list is returned.
        cursor.close();
        db.close();
        return  novedades;
    }
}
