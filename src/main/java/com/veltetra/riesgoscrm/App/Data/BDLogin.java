/*
 * Keeps the signed-in user's profile in a local SQLite table named login. The helper creates the
 * table, rebuilds it empty on a schema version change, clears it, inserts a profile row and
 * rewrites chosen columns from an encoded string. Each public method opens its own writable handle
 * and closes it before returning, so no handle is held between calls.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.riesgoscrm.App.Util.StringBD;

public class BDLogin extends SQLiteOpenHelper{

    public BDLogin(Context context) {
        super(context, StringBD.DATABASE_NAME, null, StringBD.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login(clienteid TEXT,email TEXT,username TEXT,nombreperfil TEXT,"
                + "foto TEXT,nombreusuario TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored profile row; onCreate rebuilds the table empty, so login
        // data has to be inserted again afterwards.
        db.execSQL("DROP TABLE IF EXISTS login");
        onCreate(db);
    }


    public void BorrarTablaLogin(){
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause removes every row but keeps the empty table.
        db.delete("login",null,null);
        db.close();
    }


    public void AnadirRegistro(String iduser,String idperfil,String idcliente, String nombreperfil, String email,String username, String nombre,String foto){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("iduser", iduser);
        values.put("idperfil", idperfil);
        values.put("nombreperfil", nombreperfil);
        values.put("clienteid", idcliente);
        values.put("email", email);
        values.put("username", username);
        values.put("nombreusuario", nombre);
        values.put("foto", foto);
        Log.v("INSERT", values.toString());
        try {
            // The row id returned by insert is not checked and exceptions are only printed, so the
            // caller gets no result telling whether the row was stored.
            db.insert("login", null, values);
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    // datos: campos separados por "Ψ", cada uno como nombreθvalor
    public void  ActualizarRegistro(String datos){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // For example "NombreθAnaΨFotoθx.jpg" splits into two fields and sets nombreusuario to Ana
        // and foto to x.jpg; field names other than Nombre, Email and Foto are ignored.
        String [] tabla = datos.split("Ψ");
        for (int i = 0;i<tabla.length;i++){
            String[] campo = tabla[i].split("θ");
            String aux = campo[0];
            switch (aux){

                case "Nombre":
                    values.put("nombreusuario", campo[1]);
                    break;
                case "Email":
                    values.put("email", campo[1]);
                    break;
                case "Foto":
                    values.put("foto", campo[1]);
                    break;
            }
        }


        try {
            // With no where clause the collected columns are overwritten in every row of login.
            db.update("login", values, null,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }
}
