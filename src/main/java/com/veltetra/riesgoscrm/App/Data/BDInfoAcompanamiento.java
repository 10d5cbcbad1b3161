/*
 * Stores per-user records in the local SQLite table info_acompanamiento, one row per entry with
 * user id, date, date without time, a values text and a time field. addInfoAcom writes entries
 * with the time set to 0, and getDataInfoAcom reads all of one user's entries as InfoAcomPojo
 * objects. updateDateTableInfoAcom later stamps a time on every entry of that user.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.riesgoscrm.App.Util.StringBD;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.InfoAcomPojo;

import java.util.ArrayList;
import java.util.List;

public class BDInfoAcompanamiento extends SQLiteOpenHelper {

    public BDInfoAcompanamiento(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    // Called when the database is created for the first time.
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The user id is the only INTEGER data column; every other data column is TEXT, including
        // both dates and the time.
        db.execSQL("CREATE TABLE info_acompanamiento(" +
                "id_registro_infoacompanamiento INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fecha_infoacompanamiento TEXT," +
                "id_user_infoacompanamiento INTEGER," +
                "valores_infoacompanamiento TEXT, " +
                "fecha_sin_hora_infoacompanamiento TEXT, " +
                "time_infoacompanamiento TEXT " +
                ")");
    }

    // Called when the database needs to be upgraded.
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // A version bump drops every stored entry and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS info_acompanamiento");
        onCreate(db);
    }

    public void borrarTableInfoAcompanamiento() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("info_acompanamiento", null, null);
        db.close();
    }

    public void addInfoAcom(int idUser, String fecha, String fecha_sin_hora, String valor) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id_user_infoacompanamiento", idUser);
        values.put("fecha_infoacompanamiento", fecha);
        values.put("fecha_sin_hora_infoacompanamiento", fecha_sin_hora);
        values.put("valores_infoacompanamiento", valor);
        // New entries always start with time 0; updateDateTableInfoAcom replaces that value later.
        values.put("time_infoacompanamiento", "0");

        //MUESTRA LOS VALORES INGRESADOS
        Log.v("Valores Insert:", String.valueOf(values));

        try {
            db.insert("info_acompanamiento",
                    null,
                    values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<InfoAcomPojo> getDataInfoAcom(int idUserInfo) {

        SQLiteDatabase db = this.getReadableDatabase();

        List<InfoAcomPojo> listaInfoAcom = new ArrayList<>();

        // The id is concatenated as a quoted literal, so 5 gives = '5'; because the column has
        // INTEGER affinity, SQLite converts '5' to the number 5 before comparing, and matching
        // rows are still found.
        String sql = "SELECT * FROM info_acompanamiento WHERE id_user_infoacompanamiento = " +
                "'" + idUserInfo + "'";

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                // getString on the INTEGER user column returns its text form, so 5 becomes the
                // text 5; the argument order is user, date, values, time, date without time.
                InfoAcomPojo infoAcomPojo = new InfoAcomPojo(cursor.getString(cursor.getColumnIndex("id_user_infoacompanamiento")),
                        cursor.getString(cursor.getColumnIndex("fecha_infoacompanamiento")),
                        cursor.getString(cursor.getColumnIndex("valores_infoacompanamiento")),
                        cursor.getString(cursor.getColumnIndex("time_infoacompanamiento")),
                        cursor.getString(cursor.getColumnIndex("fecha_sin_hora_infoacompanamiento")));
                listaInfoAcom.add(infoAcomPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return listaInfoAcom;
    }

    //DATE ACTUALIZA LA INFORMACION
    public boolean updateDateTableInfoAcom(int iduser, String fechatime) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("id_user_infoacompanamiento", iduser);
        cv.put("time_infoacompanamiento", fechatime);
        // Sets the time on every row of that user, not only the newest, and also rewrites the user
        // id with the same value; returns true when at least one row changed and false when the
        // user has no rows.
        return db.update("info_acompanamiento", cv, "id_user_infoacompanamiento = " + iduser, null) > 0;
    }
}
