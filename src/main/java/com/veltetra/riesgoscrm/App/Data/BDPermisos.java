/*
 * Stores per-app permission rows in a local SQLite table named permisos. Each row holds an app id,
 * a name, a label, a permission flag and a module id. Lookups return the labels of permitted apps,
 * an app's id by its name, or whether a module has any permitted app. The flag is saved as text
 * from an int, and readers treat only the value 1 as granted. Each method opens and closes its own
 * database handle.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.riesgoscrm.App.Util.StringBD;

import java.util.ArrayList;
import java.util.List;

public class BDPermisos extends SQLiteOpenHelper {

    public BDPermisos(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE permisos(idApp INTEGER PRIMARY KEY,Nombre_app TEXT,Label_app TEXT," +
                "permiso TEXT,moduloid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops all cached permissions; onCreate then recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS permisos");
        onCreate(db);
    }

    public void BorrarTablaPermisos(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("permisos",null,null);
        db.close();
    }

    public void AnadirRegistro(String idApp,String nombreapp,String labelapp,int permiso,String moduloid){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // idApp is the INTEGER PRIMARY KEY, so inserting an existing id does not replace the row,
        // and insert's return value is not checked here.
        values.put("idApp",idApp);
        values.put("Nombre_app", nombreapp);
        values.put("Label_app", labelapp);
        // The int flag is stored as text, for example 1 becomes "1".
        values.put("permiso", String.valueOf(permiso));
        values.put("moduloid", moduloid);
        Log.v("INSERT PERMISO", values.toString());
        try {
            db.insert("permisos", null, values);
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    public List<String> ObtenerPermisos(){
        List<String> permisos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The permiso column has TEXT affinity, so SQLite compares the literal 1 as '1' and
        // matches rows stored with flag 1.
        Cursor cursor = db.rawQuery("SELECT * FROM permisos where permiso=1", null);
        if (cursor.moveToFirst()){
            do {
                Log.d("data permisos",cursor.getString(cursor.getColumnIndex("Label_app")));
                permisos.add(cursor.getString(cursor.getColumnIndex("Label_app")));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return permisos;
    }

    public String ObtenerID(String name){
        String id = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM permisos where Nombre_app=?", new String[]{String.valueOf(name)});
        // Only the first matching row is read; when no app has that name the method returns "".
        if (cursor.moveToFirst()){
            id = cursor.getString(cursor.getColumnIndex("idApp"));
        }
        cursor.close();
        db.close();
        return id;
    }

    public boolean ObtenerPermisosModulo(String ModuloId){
        SQLiteDatabase db = getReadableDatabase();
        boolean permiso;
        String query = "SELECT * FROM permisos where moduloid=? and permiso='1'";
        Log.v("PERMISO",query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ModuloId)});
        // Any matching row gives true; for example a module with one app flagged 1 and another
        // flagged 0 is permitted.
        if(cursor.getCount() > 0)permiso = true;
        else permiso = false;
        cursor.close();
        db.close();
        Log.v("PERMISOS","Modulo " + ModuloId + "permiso" + permiso);
        return permiso;
    }
}
