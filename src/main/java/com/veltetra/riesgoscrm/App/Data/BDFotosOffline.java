/*
 * Keeps photo records in the local SQLite table fotos_offline, one row per photo with user id,
 * visit id, visit type, photo URI and date, all as text. addFotosOffline writes a row and returns
 * a message. The query methods turn matching rows into FotosPendietesPojo lists by user, by visit,
 * or by visit type and date, and the delete methods remove rows by the same keys. Each read, write
 * and delete method opens the database, does one operation and closes it again, so no connection
 * is kept between calls.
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
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;

import java.util.ArrayList;
import java.util.List;

public class BDFotosOffline extends SQLiteOpenHelper {

    /**
     * Opens the database named by StringBD.DATABASE_NAME at StringBD.DATABASE_VERSION, the same
     * name and version that BDInfoAcompanamiento uses.
     */
    public BDFotosOffline(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    // Called when the database is created for the first time.
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The autoincrement key is the only non-TEXT column and the only unique one, so the same
        // photo URI can be stored more than once.
        db.execSQL("CREATE TABLE fotos_offline(" +
                "id_registro_foto_offline INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_user_foto_offline TEXT, " +
                "id_visita_foto_offline TEXT, " +
                "tipo_visita_foto_offline TEXT, " +
                "uri_foto_offline TEXT," +
                "fecha_foto_offline TEXT " +
                ")");
    }

    // Called when the database needs to be upgraded.
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Raising StringBD.DATABASE_VERSION drops this table with every stored photo row and
        // recreates it empty; no rows are carried over.
        db.execSQL("DROP TABLE IF EXISTS fotos_offline");
        onCreate(db);

    }

    public void borrarFotosOffline() {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause deletes every row for every user.
        db.delete("fotos_offline", null, null);
        db.close();
    }

    public void borrarFotosOfllineUnidad(String uri_foto_offline) {

        SQLiteDatabase db = this.getWritableDatabase();

        // String.valueOf turns a null argument into the text null, so the bind always gets a
        // value, and such a call matches only rows holding that text.
        db.delete("fotos_offline", "uri_foto_offline=?", new String[]{String.valueOf(uri_foto_offline)});
        db.close();
    }

    public void borrarVisitasOfflineUsuario(String id_user_foto_offline) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes all of one user's photos, whatever visit they belong to.
        db.delete("fotos_offline", "id_user_foto_offline=?", new String[]{String.valueOf(id_user_foto_offline)});
        db.close();
    }

    public String addFotosOffline(String id_user_foto_off, String id_visita_foto_offline, String tipo_visita_foto_offline, String uri_foto_offline, String fecha) {
        String str = "";

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id_user_foto_offline", id_user_foto_off);
        values.put("id_visita_foto_offline", id_visita_foto_offline);
        values.put("tipo_visita_foto_offline", tipo_visita_foto_offline);
        // Only the URI passes through String.valueOf, so a null URI is stored as the text null
        // while the other null arguments are stored as SQL NULL.
        values.put("uri_foto_offline", String.valueOf(uri_foto_offline));
        values.put("fecha_foto_offline", fecha);

        try {
            //MUESTRA LOS VALORES INGRESADOS
            Log.v("Data Fotos Insert:", String.valueOf(values));

            // nullColumnHack is null; values always holds five columns, so the insert never meets
            // an empty row.
            db.insert("fotos_offline",
                    null,
                    values);

            //MENSAJE SEGUN SI LA FOTO ES DE UNA NOVEDAD
            String valueTipoVisita = StringConfig.tagNovedad;
            // The message is chosen only after the insert has run: a visit type equal to
            // StringConfig.tagNovedad gets the novelty message, any other type gets the generic
            // text, and a null type throws NullPointerException here, which the catch turns into
            // the error text.
            if (tipo_visita_foto_offline.equals(valueTipoVisita)) {
                str = StringConfig.mensajeInsertFotoNovedadOffline;
            } else {
                str = "Fotos Almacenadas en Pendientes";
            }
        } catch (Exception e) {
            // Any exception raised in the try block, from logging, the insert or the type check,
            // replaces the message with the error text; the database is still closed below.
            e.printStackTrace();
            str = "Error al insertar en Pendientes";
        }
        db.close();

        return str;
    }

    /**
     * Returns every photo of one user, whatever the visit; the list is empty, never null, when the
     * user has none.
     */
    public List<FotosPendietesPojo> getDataFotosOfflineSinVisita(String idUserFotos) {

        List<FotosPendietesPojo> listaImgOff = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT * " +
                "FROM fotos_offline " +
                "WHERE id_user_foto_offline" +
                " =?";
        Log.v("query Data Fotos Off:", sql);

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idUserFotos)});

        // moveToFirst is false on an empty result, which skips the loop and leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                String uriFotos = cursor.getString(cursor.getColumnIndex("uri_foto_offline"));
                Log.v("FOTO BD", uriFotos);

                // The constructor takes visit id, visit type, URI, user id and date in that order,
                // which differs from the column order of the table.
                FotosPendietesPojo perfil = new FotosPendietesPojo(cursor.getString(cursor.getColumnIndex("id_visita_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("tipo_visita_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("uri_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("id_user_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("fecha_foto_offline"))
                );
                listaImgOff.add(perfil);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return listaImgOff;
    }

    /**
     * Narrows the result to one visit: visit id, visit type and user id must all match, so the
     * same visit id under another type or user is not returned.
     */
    public List<FotosPendietesPojo> getDataAllFotosByIdVisita(String idUser, String idVisita, String tipoVisita) {

        List<FotosPendietesPojo> registros = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT * " +
                "FROM fotos_offline " +
                "WHERE id_visita_foto_offline" +
                " = ? " +
                "AND tipo_visita_foto_offline = ? " +
                "AND id_user_foto_offline = ?";

        Log.v("sql", sql);

        // Arguments are bound in placeholder order (visit id, type, user), not in the order of the
        // method's parameters.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idVisita), String.valueOf(tipoVisita), String.valueOf(idUser)});

        if (cursor.moveToFirst()) {
            do {
                String uriFotos = cursor.getString(cursor.getColumnIndex("uri_foto_offline"));
                Log.v("FOTO BD", uriFotos);

                FotosPendietesPojo perfil = new FotosPendietesPojo(cursor.getString(cursor.getColumnIndex("id_visita_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("tipo_visita_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("uri_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("id_user_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("fecha_foto_offline")));
                registros.add(perfil);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return registros;
    }

    /**
     * Uses the same user-only filter as getDataFotosOfflineSinVisita and builds the same list,
     * without logging the SQL text.
     */
    public List<FotosPendietesPojo> getDataAllFotosOffline(String idUser) {

        List<FotosPendietesPojo> registros = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT * " +
                "FROM fotos_offline " +
                "WHERE id_user_foto_offline" +
                " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idUser)});

        if (cursor.moveToFirst()) {
            do {
                String uriFotos = cursor.getString(cursor.getColumnIndex("uri_foto_offline"));
                Log.v("FOTO BD", uriFotos);

                FotosPendietesPojo perfil = new FotosPendietesPojo(cursor.getString(cursor.getColumnIndex("id_visita_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("tipo_visita_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("uri_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("id_user_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("fecha_foto_offline")));
                registros.add(perfil);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return registros;
    }

    /**
     * Deletes by user, visit type and date rather than by visit id, so every photo of that type
     * stored with exactly that date string is removed together; the date must match the stored
     * text character for character.
     */
    public void borrarFotoVisitaAcomOffline(String idUser, String tipoVisita, String fechaVisita) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("fotos_offline",
                "id_user_foto_offline=?" +
                        " AND tipo_visita_foto_offline=? " +
                        "AND fecha_foto_offline=?"
                , new String[]{String.valueOf(idUser), String.valueOf(tipoVisita), String.valueOf(fechaVisita)});
        db.close();
    }

    /**
     * Read counterpart of borrarFotoVisitaAcomOffline with the same three-key filter, so reading
     * and then deleting with identical arguments covers the same rows.
     */
    public List<FotosPendietesPojo> getDataFotoVisitaAcomOffline(String iduser, String tipoVisita, String fechavisita) {

        List<FotosPendietesPojo> registros = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT " +
                " *  " +
                "FROM fotos_offline " +
                "WHERE id_user_foto_offline =? " +
                "AND tipo_visita_foto_offline =? " +
                "AND fecha_foto_offline =?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(iduser), String.valueOf(tipoVisita), String.valueOf(fechavisita)});


        if (cursor.moveToFirst()) {
            do {
                FotosPendietesPojo perfil = new FotosPendietesPojo(cursor.getString(cursor.getColumnIndex("id_visita_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("tipo_visita_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("uri_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("id_user_foto_offline")),
                        cursor.getString(cursor.getColumnIndex("fecha_foto_offline")));
                registros.add(perfil);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return registros;
    }

    /**
     * Counts the rows of all users by loading them into a cursor and reading getCount;
     * getCantidadFotos instead counts one user in SQL.
     */
    public int getCantidadRegistros() {

        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT " +
                " *  " +
                "FROM fotos_offline";

        Cursor cursor = db.rawQuery(sql, null);

        int count = cursor.getCount();
        cursor.close();
        db.close();

        return count;
    }

    //INFORMACION CANTIDAD DE FOTOS POR USUARIO
    public int getCantidadFotos(String idUser) {

        // count(*) always yields exactly one row, so moveToFirst succeeds and the default of 0 is
        // only a fallback; a user with no photos gets 0 from the query itself.
        String countQuery = "SELECT count(*) FROM fotos_offline WHERE id_user_foto_offline = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(idUser)});

        int count = 0;

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return count;

    }

    /**
     * Removes a single photo by visit, URI and user together; if the same URI was stored twice for
     * that visit and user, both rows are removed.
     */
    public void borrarRegistroOffline(String idVisita, String uriFoto, String idUser) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("fotos_offline",
                "id_visita_foto_offline=?" +
                        " AND uri_foto_offline=?" +
                        " AND id_user_foto_offline=?"
                , new String[]{String.valueOf(idVisita), String.valueOf(uriFoto), String.valueOf(idUser)});
        db.close();
    }
}
