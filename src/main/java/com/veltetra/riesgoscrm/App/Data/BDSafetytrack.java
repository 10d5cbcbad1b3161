/*
 * Holds the app's local SQLite database: when the database is first created it builds every
 * catalog, session and offline-capture table, and the rest of the class manages one bookkeeping
 * table, safetytrack, with rows looked up by their Nombre text. Other code registers or refreshes
 * an entry through AnadirRegistro, changes its state and date through ActualizarRegistro, and
 * reads back the last update date, a pending or full list of entries as DescargaDatosModel
 * objects, or whether an entry exists or is pending. Each public method opens its own database
 * handle and closes it before returning, so callers never hold an open connection from this class.
 * On a version change only safetytrack is dropped and rebuilt; the other tables are created with
 * IF NOT EXISTS and keep their rows.
 */
package com.veltetra.riesgoscrm.App.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltetra.riesgoscrm.App.Util.StringBD;
import com.veltetra.riesgoscrm.DescargaData.Model.DescargaDatosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass: Android runs onCreate when the database file does not exist yet and
 * onUpgrade when the stored version is lower than the one passed to the constructor, both lazily
 * on the first getReadableDatabase or getWritableDatabase call rather than at construction.
 */
public class BDSafetytrack extends SQLiteOpenHelper {


    /**
     * Name and version both come from StringBD, so raising StringBD.DATABASE_VERSION is what makes
     * the next open run onUpgrade; the null factory selects the platform's default Cursor
     * implementation.
     */
    public BDSafetytrack(Context context) {
        super(context, StringBD.DATABASE_NAME, null,  StringBD.DATABASE_VERSION);
    }

    /**
     * Runs once for a new database file, inside the transaction SQLiteOpenHelper opens around it,
     * so if any statement throws no table is kept and creation is attempted again on the next
     * open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declared column order fixes the SELECT * indexes the readers below use: 0 idTabla, 1
        // Nombre, 2 label, 3 Estado, 4 Ultima_Actualizacion; inserting or reordering a column here
        // shifts what getString(1..4) returns. Nombre has no UNIQUE constraint, so one row per
        // name holds only because AnadirRegistro looks the name up before inserting. idTabla is
        // INTEGER PRIMARY KEY, so SQLite fills it from the rowid when an insert leaves it out.
        String Creartabla = "CREATE TABLE IF NOT EXISTS safetytrack(idTabla INTEGER PRIMARY KEY,Nombre TEXT,label TEXT,Estado TEXT,Ultima_Actualizacion TEXT)";

        // Login and catalog tables keep nearly every value as TEXT, including ids that refer to
        // other tables, and declare no foreign keys, so the execution order further down has no
        // dependency between tables.
        String CrearLogin = "CREATE TABLE IF NOT EXISTS login(iduser INTEGER PRIMARY KEY," +
                "idperfil TEXT,clienteid TEXT,email TEXT," +
                "username TEXT,nombreperfil TEXT," +
                "foto TEXT,nombreusuario TEXT)";

        String Crearproyecto = "CREATE TABLE IF NOT EXISTS proyecto(" +
                "idproyecto INTEGER PRIMARY KEY," +
                "Nombre TEXT,Telefono TEXT," +
                "Direccion TEXT,idCiudad TEXT)";

        String CrearprioridadR = "CREATE TABLE IF NOT EXISTS tipos_requerimiento(IDTipo INTEGER PRIMARY KEY,Detalle TEXT)";

        String Crearprioridades = "CREATE TABLE IF NOT EXISTS prioridades(idPrioridad_requerimiento INTEGER PRIMARY KEY,Prioridad TEXT)";

        String Crearnotificaciones = "CREATE TABLE IF NOT EXISTS notificaciones(idNotificacion INTEGER PRIMARY KEY,echa_Historico TEXT,Fecha_Titulo TEXT,Fecha_mensaje TEXT,id_emisor TEXT,name_emisor TEXT)";

        String Crearparametros = "CREATE TABLE IF NOT EXISTS parametrosgenerales(idParametro INTEGER PRIMARY KEY,Parametro TEXT,Valor TEXT)";

        String Creartipogestion = "CREATE TABLE IF NOT EXISTS tipo_gestion(idTipoGestion INTEGER PRIMARY KEY,TipoGestion TEXT)";

        String Crearsede = "CREATE TABLE IF NOT EXISTS sede(idsede INTEGER PRIMARY KEY,Nombre TEXT,Telefono TEXT,Direccion TEXT,idCiudad TEXT,idProyecto TEXT)";

        String Crearciudad = "CREATE TABLE IF NOT EXISTS ciudad(idCiudad INTEGER PRIMARY KEY,NombreCiudad TEXT)";

        String Crearpermisos = "CREATE TABLE IF NOT EXISTS permisos(idApp INTEGER PRIMARY KEY,Nombre_app TEXT,Label_app TEXT,permiso TEXT,moduloid TEXT)";

        String Crearcategoria = "CREATE TABLE IF NOT EXISTS tipo_cliente(idCategoria_Cliente INTEGER PRIMARY KEY,Categoria TEXT)";

        String Crearservicio = "CREATE TABLE IF NOT EXISTS servicio(idServicio INTEGER PRIMARY KEY,Modalidad TEXT,Costos_Directos TEXT,AIU TEXT,Total_Mensual TEXT,TipoSectorid TEXT,TipoServicioid TEXT)";

        String Creartiposervicio = "CREATE TABLE IF NOT EXISTS tipo_Servicio(idTipoServicio INTEGER PRIMARY KEY,TipoServicio TEXT)";

        String Creartiposector = "CREATE TABLE IF NOT EXISTS tipo_sector(idTipoSector INTEGER PRIMARY KEY,TipoSector TEXT)";

        String Crearprospecto = "CREATE TABLE IF NOT EXISTS prospecto(id INTEGER PRIMARY KEY,Nombre TEXT,Telefono TEXT,Direccion TEXT,idCiudad TEXT)";

        String Creartipovisita = "CREATE TABLE IF NOT EXISTS tipo_visita_cop(idTipoVisita INTEGER PRIMARY KEY,TipoVisita TEXT)";

        String CrearVerificacionestados = "CREATE TABLE IF NOT EXISTS VerifciacionEstado(id INTEGER PRIMARY KEY,Nombre TEXT)";

        String Creardepartamento = "CREATE TABLE IF NOT EXISTS departamento(iddepto INTEGER PRIMARY KEY,Nombre_Departamento TEXT)";

        // Offline capture table: AUTOINCREMENT makes SQLite hand out ever-increasing ids that are
        // never reused after rows are deleted, so a later record can't receive the id of one
        // already removed.
        String Crearvisitasoffline = "CREATE TABLE IF NOT EXISTS visitas_offline(" +
                                                                         "id_registro_offline INTEGER PRIMARY KEY AUTOINCREMENT, "+
                                                                         "iduser_visita_offline TEXT, " +
                                                                         "tabla_nombre TEXT, "+
                                                                         "fecha_visita_offline TEXT," +
                                                                         "valores_visitas_offline TEXT," +
                                                                         "estado TEXT "+
                                                                         " )";

        // Uses the same AUTOINCREMENT id scheme as visitas_offline; a photo row is linked to its
        // visit only through the id_visita_foto_offline text value, with no constraint checking
        // that the visit exists.
        String Crearfotosoffline = "CREATE TABLE IF NOT EXISTS fotos_offline(" +
                                                                    "id_registro_foto_offline INTEGER PRIMARY KEY AUTOINCREMENT, "+
                                                                    "id_user_foto_offline TEXT, " +
                                                                    "id_visita_foto_offline TEXT, "+
                                                                    "tipo_visita_foto_offline TEXT," +
                                                                    "uri_foto_offline TEXT,"+
            "fecha_foto_offline TEXT "+
                                                                    ")";
        // The id and site column names come from StringBD constants, so code that queries
        // punto_ronda through those same constants follows any rename here; the remaining columns
        // are literal names.
        String Creartableruta = "CREATE TABLE IF NOT EXISTS punto_ronda(" +
                                                                        StringBD.Tpuntoronda_ID + " INTEGER PRIMARY KEY," +
                                                                        StringBD.Tpuntoronda_ID_Sede +" TEXT," +
                                                                        "idpunto TEXT,"+
                                                                        "nfc TEXT," +
                                                                        "nombre_punto TEXT,"+
                                                                        "punto_supervisor TEXT," +
                                                                        "Riesgo TEXT,"+
                                                                        "Zona TEXT)";

        // Holds its own idpunto, nfc, nombre_punto and punto_supervisor columns, also found in
        // punto_ronda; nothing in the schema ties the two tables together, so matching values
        // depend on whatever writes them.
        String CrearTablePreguntas = "CREATE TABLE IF NOT EXISTS preguntas(" +
                                                                            "idPreguntas INTEGER PRIMARY KEY," +
                                                                            "idpunto TEXT,"+
                                                                            "nfc TEXT,"+
                                                                            "nombre_punto TEXT,"+
                                                                            "punto_supervisor TEXT,"+
                                                                            "consecutivopregunta TEXT,"+
                                                                            "idpregunta TEXT,"+
                                                                            "Pregunta TEXT,"+
                                                                            "Aspecto_Seguridad TEXT)";


        String Crearplanta = "CREATE TABLE IF NOT EXISTS planta(" +
                                                                "id_planta INTEGER PRIMARY KEY," +
                                                                "nombre_planta TEXT " +
                                                                ")";

        String Creartipoacompanamiento = "CREATE TABLE IF NOT EXISTS tipo_acompanamiento(" +
                                                                                            "id_tipoacompanamiento INTEGER PRIMARY KEY," +
                                                                                            "nombre_tipoacompanamiento TEXT " +
                                                                                            ")";

        // id_planta is declared INTEGER, so under SQLite type affinity a value passed as the text
        // "7" is stored as the integer 7 here, whereas in the TEXT id columns elsewhere it stays
        // the text "7".
        String Crearzona = "CREATE TABLE IF NOT EXISTS zona(" +
                                                            "id_zona INTEGER PRIMARY KEY," +
                                                            "nombre_zona TEXT," +
                                                            "id_planta INTEGER " +
                                                            ")";

        String CrearparametrosEscolta = "CREATE TABLE IF NOT EXISTS parametrosgenerales_escolta(idParametro_Escolta INTEGER PRIMARY KEY,Parametro_Escolta TEXT,Valor_Escolta TEXT)";


        String Crearinfoacompanamientooffline = "CREATE TABLE IF NOT EXISTS info_acompanamiento(" +
                                                                                                    "id_registro_infoacompanamiento INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                                                    "fecha_infoacompanamiento TEXT," +
                                                                                                    "id_user_infoacompanamiento INTEGER," +
                                                                                                    "valores_infoacompanamiento TEXT, " +
                                                                                                    "fecha_sin_hora_infoacompanamiento TEXT, "+
                                                                                                    "time_infoacompanamiento TEXT " +
                                                                                                    ")";


        String Crearnovedadaccesooffline = "CREATE TABLE IF NOT EXISTS novedades(" +
                                                                                    "id_registro_novedades INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                                    "id_user_novedades INTEGER," +
                                                                                    "fecha_novedades TEXT," +
                                                                                    "foto_novedades TEXT,"+
                                                                                    "observacion_novedades TEXT"+
                                                                                    ")";
        String CrearTipoPersona =  "CREATE TABLE IF NOT EXISTS tipopersona(" +
                                                                            "idTipoPersona INTEGER PRIMARY KEY," +
                                                                            "nombreTipoPersona TEXT)";

        String CrearTipoVehiculo =           "CREATE TABLE IF NOT EXISTS tipo_vehiculo(" +
                                                                                        "idTipoVehiculo INTEGER PRIMARY KEY," +
                                                                                        "nombreTipoVehiculo TEXT)";

        String CrearAccesoVehiculo =        "CREATE TABLE IF NOT EXISTS acceso_vehiculo(" +
                                                                                        "idAcceso INTEGER PRIMARY KEY," +
                                                                                        "nombreAcceso TEXT,"+
                                                                                        "idSEDE TEXT)";

       String CrearParametrosParqueadero = "CREATE TABLE IF NOT EXISTS parametrosgeneralesparqueadero(idParametro INTEGER PRIMARY KEY,Parametro TEXT,Valor TEXT)";

       String CrearEstadoParqueadero ="CREATE TABLE IF NOT EXISTS estado_parqueadero(idEstado INTEGER PRIMARY KEY,Nombre_Estado TEXT,abreviacion TEXT,color TEXT)";

        String CrearPropetarios = "CREATE TABLE IF NOT EXISTS propietario(" +
                                                                            "id_propietario INTEGER PRIMARY KEY, " +
                                                                            "nombre_propietario TEXT, "+
                                                                            "estado_propietario TEXT " +
                                                                            ")";

        String CrearTipoElementos = "CREATE TABLE IF NOT EXISTS tipo_elementos(" +
                                                                                "id_registro_tipoelemento INTEGER PRIMARY KEY, " +
                                                                                "nombre_tipoelemento TEXT, "+
                                                                                "estado_tipoelemento TEXT" +
                                                                              ")";

        String CrearEntradas = "CREATE TABLE IF NOT EXISTS accesos(" +
                                                                    "idAcceso INTEGER PRIMARY KEY, " +
                                                                    "nombreAcceso TEXT, "+
                                                                    "estado_acceso TEXT, "+
                                                                    "fecharegistro_acceso TEXT, "+
                                                                    "subproyectoid_acceso TEXT "+
                                                                  ")";

        String Remitentes = "CREATE TABLE IF NOT EXISTS remitentes(" +
                                                                    "idRemitente INTEGER PRIMARY KEY," +
                                                                    "nombreRemitente TEXT)";

        String Destinatarios =  "CREATE TABLE IF NOT EXISTS Destinatarios(" +
                                                                          "idDestinatario INTEGER PRIMARY KEY, " +
                                                                          "nombreDestinatario TEXT " +
                                                                          ")";

        String TiposCorrespondencia = "CREATE TABLE IF NOT EXISTS TiposCorrespondencia(" +
                                                                                         "idTipoCorrespondencia INTEGER PRIMARY KEY,"+
                                                                                         "fechaVencimiento TEXT, " +
                                                                                         "nombreTipoCorrespondencia TEXT)";


        String CrearEstadoVisitantes ="CREATE TABLE IF NOT EXISTS estado_visitantes(idEstado INTEGER PRIMARY KEY,Nombre_Estado TEXT,abreviacion TEXT,color TEXT)";

        String CrearTipoVehiculoVisitantes =           "CREATE TABLE IF NOT EXISTS tipo_vehiculo_visitamntes(" +
                                                                                                "idTipoVehiculo INTEGER PRIMARY KEY," +
                                                                                                "nombreTipoVehiculo TEXT)";

        // Rows here are keyed by idRegistro alone, while the per-point results in
        // resgitroxpuntos_apecciere are keyed by the pair idRegistro and idPunto.
        String CrearRegistros =   "CREATE TABLE IF NOT EXISTS aperturacierre_registro(" +
                                                                           "idRegistro INTEGER PRIMARY KEY," +
                                                                           "FechaRegistro TEXT," +
                                                                           "TipoGestion TEXT," +
                                                                           "idSede TEXT," +
                                                                           "idZOna TEXT" +
                                                                            ")";

        String CrearPuntosZonas =
                                    "CREATE TABLE IF NOT EXISTS puntoszonales( " +
                                                                                "idPuntos INTEGER PRIMARY KEY," +
                                                                                "Descripcion_Puntos TEXT," +
                                                                                "idSede TEXT," +
                                                                                "idZOna TEXT" +
                                                                                ")";

        String CrearZonaApertura =
                                    "CREATE TABLE IF NOT EXISTS zonariesgo(" +
                                                                             "idZona INTEGER PRIMARY KEY," +
                                                                             "Descripcion_zona TEXT," +
                                                                             "Sedeid TEXT" +
                                                                             ")";

        // Composite primary key: one row per registro and point, both required to be non-null;
        // inserting the same pair twice fails with a constraint error unless the caller asks for a
        // replace conflict strategy.
        String CrearResxPuntosApecciere =
                                    "CREATE TABLE IF NOT EXISTS resgitroxpuntos_apecciere(" +
                                                                                             "idRegistro INTERGER NOT NULL," +
                                                                                             "idPunto INTERGER NOT NULL," +
                                                                                             "Novedad TEXT," +
                                                                                             "Observaciones TEXT," +
                                                                                             "foto TEXT," +
                                                                                             "Latitud TEXT," +
                                                                                             "Longitud TEXT," +
                                                                                             "FechaRegistro TEXT," +
                                                                                             "PRIMARY KEY (idRegistro,idPunto)" +
                                                                                             ")";
        String CrearRemitentesCorrencia = "CREATE TABLE IF NOT EXISTS remitentesCorrespondencia( "+
                                                                                                    "idRemitente INTEGER PRIMARY KEY,"+
                                                                                                    "nombreRemitente TEXT"+
                                                                                                    ")";


        String CrearPuntosControlLocales =   "CREATE TABLE IF NOT EXISTS PuntosControlLocales( "+
                                                                                            "idPunto INTEGER PRIMARY KEY,"+
                                                                                            "namePunto TEXT"+
                                                                                            ")";



        String CrearPuntosCierreApertura =      "CREATE TABLE IF NOT EXISTS PuntosCierreApertura(" +
                                                                                    "idPunto INTEGER PRIMARY KEY," +
                                                                                    "namePunto TEXT," +
                                                                                    "idSede TEXT," +
                                                                                    "idZona TEXT"+
                                                                                    ")";


        String CrearTiposNovedades = "CREATE TABLE IF NOT EXISTS TiposNovedades( " +
                                                                                    "idTipoNovedad INTEGER PRIMARY KEY,"+
                                                                                    "novedad TEXT "+
                                                                                    ")";

        String CrearTipoProceso = "CREATE TABLE IF NOT EXISTS TipospProcesos( " +
                                                                                "idTipoProceso INTEGER PRIMARY KEY,"+
                                                                                "proceso TEXT "+
                                                                                ")";

        String CrearRegionales = "CREATE TABLE IF NOT EXISTS Regionales( " +
                                                                            "idRegional INTEGER PRIMARY KEY,"+
                                                                            "regional TEXT "+
                                                                            ")";

        String CrearClientesTCC = "CREATE TABLE IF NOT EXISTS ClientesTcc( " +
                                                                            "idCliente INTEGER PRIMARY KEY,"+
                                                                            "cliente TEXT "+
                                                                           ")";

        String CrearTiposAuditorias = "CREATE TABLE IF NOT EXISTS TiposAuditorias( " +
                                                                                    "idRegional INTEGER PRIMARY KEY,"+
                                                                                    "tipoAuditoria TEXT "+
                                                                                   ")";


        // idEspacio is generated by AUTOINCREMENT; the catalog tables above use a plain INTEGER
        // PRIMARY KEY, which also fills itself from the rowid when left out but may hand out again
        // the id of a deleted highest row.
        String CrearParqueoEspacio  = "CREATE TABLE IF NOT EXISTS parqueo_espacio(" +
                                                                                    "idEspacio INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                                    "idPiso INTEGER," +
                                                                                    "NombrePiso TEXT," +
                                                                                    "Sedeid TEXT," +
                                                                                    "idZona TEXT,"+
                                                                                    "Nombre_Zona TEXT," +
                                                                                    "Nombre_especio TEXT," +
                                                                                    "Tipovehiculoid TEXT" +
                                                                                    ")";


 String CrearDestinatariosSP =  "CREATE TABLE IF NOT EXISTS DestinatariosSP(" +
                                                                            "idDestinatario INETEGER PRIMARY KEY, " +
                                                                            "destinatario TEXT " +
                                                                            ")";

 String CrearTipoTipificacionGeneral = "CREATE TABLE IF NOT EXISTS TipoTipificacionGeneral(" +
                                                                                             "idRiesgoGrupos INTEGER PRIMARY KEY," +
                                                                                             "RiesgoGrupos TEXT)";

 String CrearTipoTipificacionEspecifica = "CREATE TABLE IF NOT EXISTS TipoTipificacionEspecifica(" +
                                                                                      "idRiesgoTipificacion INTEGER PRIMARY KEY," +
                                                                                      "nombreTipificacioncol TEXT ," +
                                                                                      "GrupoTipificacion TEXT)";

        // One execSQL call per statement, since execSQL runs a single SQL statement; because every
        // statement uses IF NOT EXISTS, onUpgrade can run this whole method again and only tables
        // that are missing get created.
        db.execSQL(Creartabla);
        db.execSQL(CrearLogin);
        db.execSQL(Crearproyecto);
        db.execSQL(CrearprioridadR);
        db.execSQL(Crearprioridades);
        db.execSQL(Crearnotificaciones);
        db.execSQL(Crearparametros);
        db.execSQL(Creartipogestion);
        db.execSQL(Crearsede);
        db.execSQL(Crearciudad);
        db.execSQL(Crearpermisos);
        db.execSQL(Crearcategoria);
        db.execSQL(Crearservicio);
        db.execSQL(Creartiposervicio);
        db.execSQL(Creartiposector);
        db.execSQL(Crearprospecto);
        db.execSQL(Creartipovisita);
        db.execSQL(CrearVerificacionestados);
        db.execSQL(Creardepartamento);
        db.execSQL(Crearvisitasoffline);
        db.execSQL(Crearfotosoffline);
        db.execSQL(Creartableruta);
        db.execSQL(CrearTablePreguntas);
        db.execSQL(Crearplanta);
        db.execSQL(Creartipoacompanamiento);
        db.execSQL(Crearzona);
        db.execSQL(CrearparametrosEscolta);
        db.execSQL(Crearinfoacompanamientooffline);
        db.execSQL(Crearnovedadaccesooffline);
        db.execSQL(CrearTipoPersona);
        db.execSQL(CrearTipoVehiculo);
        db.execSQL(CrearAccesoVehiculo);
        db.execSQL(CrearParametrosParqueadero);
        db.execSQL(CrearEstadoParqueadero);
        db.execSQL(CrearPropetarios);
        db.execSQL(CrearTipoElementos);
        db.execSQL(CrearEntradas);
        db.execSQL(Remitentes);
        db.execSQL(Destinatarios);
        db.execSQL(TiposCorrespondencia);
        db.execSQL(CrearEstadoVisitantes);
        db.execSQL(CrearTipoVehiculoVisitantes);
        db.execSQL(CrearRegistros);
        db.execSQL(CrearPuntosZonas);
        db.execSQL(CrearZonaApertura);
        db.execSQL(CrearResxPuntosApecciere);
        db.execSQL(CrearRemitentesCorrencia);
        db.execSQL(CrearPuntosControlLocales);
        db.execSQL(CrearPuntosCierreApertura);
        db.execSQL(CrearTiposNovedades);
        db.execSQL(CrearTipoProceso);
        db.execSQL(CrearRegionales);
        db.execSQL(CrearClientesTCC);
        db.execSQL(CrearTiposAuditorias);
        db.execSQL(CrearParqueoEspacio);
        db.execSQL(CrearDestinatariosSP);
        db.execSQL(CrearTipoTipificacionGeneral);
        db.execSQL(CrearTipoTipificacionEspecifica);
    }

    /**
     * Ignores both version numbers: any version change drops safetytrack, losing all its names,
     * labels, states and dates, while every other table and its data stay. A changed CREATE
     * statement for a table that already exists therefore has no effect on an upgraded install;
     * only tables that do not exist yet are created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS safetytrack");
        // Recreates safetytrack empty and adds any table that appears in onCreate but not yet in
        // this database.
        onCreate(db);
    }

    /**
     * Removes every row of safetytrack but keeps the table; a null where clause with null
     * arguments matches all rows.
     */
    public void BorrarTablaSafetyTrack(){
        SQLiteDatabase bd = this.getWritableDatabase();
        bd.delete("safetytrack",null,null);
        bd.close();
    }
    /**
     * Deletes only the safetytrack rows whose Nombre equals perfil exactly; with no match nothing
     * changes. perfil is bound through the ? placeholder, so it is compared as a value and never
     * parsed as SQL.
     */
    public void BorrarTablasPerfil(String perfil){
        SQLiteDatabase bd = this.getWritableDatabase();
        bd.delete("safetytrack","Nombre=?",new String[]{perfil});
        bd.close();
    }

    /**
     * Insert-or-update for the safetytrack entry named perfil: it queries by Nombre first, inserts
     * a new row when none is found, and otherwise overwrites label, Estado and
     * Ultima_Actualizacion on every row with that name. Example: calling with ("sede", d1, "0",
     * "Sedes") and then ("sede", d2, "1", "Sedes") leaves a single row with Estado "1" and date
     * d2.
     */
    public void AnadirRegistro(String perfil,String Fecha,String Estado,String Label) {

        SQLiteDatabase bd = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("Nombre", perfil);
        valores.put("label", Label);
        valores.put("Ultima_Actualizacion", Fecha);
        valores.put("Estado", Estado);

        // The same one-element array is the bind argument for both the lookup and the update, so
        // the update matches exactly the rows the lookup found.
        String[] id = {perfil};

        String Consultar = "SELECT * FROM safetytrack where Nombre=?";

        Log.v("PERMISOS", perfil);

        Cursor cdireccion = bd.rawQuery(Consultar, id);

        // moveToFirst returns false on an empty result, which is the case where no row exists yet
        // for this name.
        if (!cdireccion.moveToFirst()) {

            try {
                // SQLiteDatabase.insert handles its own SQL errors by logging them and returning
                // -1 instead of throwing, so this catch mainly sees other runtime failures; the
                // returned row id is not used.
                bd.insert("safetytrack", null, valores);

            } catch (Exception E) {
                E.printStackTrace();
            }

        } else {
            try {

                // update throws on a SQL error; it is caught and printed here, and the existing
                // row then keeps its previous values.
                bd.update("safetytrack", valores, "Nombre=?", id);

            } catch (Exception E) {
                E.printStackTrace();
            }

        }

        // The cursor is closed before the database because it reads through that connection.
        cdireccion.close();
        bd.close();
    }

    /**
     * Changes only Estado and Ultima_Actualizacion of existing rows named perfil and leaves label
     * as it was; if AnadirRegistro has not created the row yet, the update matches zero rows and
     * nothing is stored, without any error.
     */
    public void ActualizarRegistro(String perfil,String Fecha,String Estado) {

        SQLiteDatabase bd = this.getWritableDatabase();

        ContentValues valores = new ContentValues();

        valores.put("Ultima_Actualizacion", Fecha);
        valores.put("Estado", Estado);

        Log.v("VALUES ACT",valores.toString());
        System.out.println("VALUES Nombre:"+perfil);

        try {

            bd.update("safetytrack", valores, "Nombre=?", new String[]{perfil});

        } catch (Exception E) {
            E.printStackTrace();
        }

        bd.close();
    }

    /**
     * Returns column 4, Ultima_Actualizacion, of the first row whose Nombre equals perfil; when no
     * row matches it returns the empty string it started with, and when the column holds NULL
     * getString returns null.
     */
    public String ObtenerUltimaAct(String perfil) {

        SQLiteDatabase bd = this.getReadableDatabase();
        String Ultima_Actualizacion="";

        String Consultar = "SELECT * FROM safetytrack where Nombre=?";
        Cursor cdireccion = bd.rawQuery(Consultar, new String[]{perfil});
        if (cdireccion.moveToFirst()) {
            Ultima_Actualizacion=cdireccion.getString(4);
        }

        cdireccion.close();
        bd.close();

        return Ultima_Actualizacion;
    }


    /**
     * Lists non-login entries whose Estado is the text '0', in whatever order SQLite returns them
     * since there is no ORDER BY. Each becomes a DescargaDatosModel built from Nombre (index 1),
     * label (index 2), a boolean flag and the fixed int 0; an empty result yields an empty list,
     * never null.
     */
    public List<DescargaDatosModel> ObtenerTablasSinDescargar(){

        List<DescargaDatosModel> DB = new ArrayList<>();

        SQLiteDatabase bd = this.getReadableDatabase();

        // Both conditions compare text; a row with a NULL Nombre or NULL Estado makes the
        // comparison NULL rather than true, so such rows are not returned.
        String Consultar = "SELECT * FROM safetytrack where Nombre!='login' and Estado='0'";

        Cursor cdireccion = bd.rawQuery(Consultar,null);

        if(cdireccion.moveToFirst()){
            do {
                boolean est=false;
                // The flag becomes true only when Estado reads exactly "1"; every other text,
                // including "0", leaves it false.
                if(!cdireccion.getString(3).equals("0")){
                    if(cdireccion.getString(3).equals("1")){
                        est=true;
                    }
                }
                DB.add(new DescargaDatosModel(cdireccion.getString(1),cdireccion.getString(2),est,0));
            }while (cdireccion.moveToNext());
        }

        cdireccion.close();
        bd.close();


        return DB;
    }

    /**
     * Lists every non-login entry with a flag and an int code chosen from Estado: "0" gives
     * (false, 3), "1" gives (true, 2), and any other text such as "2" gives (false, 0). Estado
     * must not be NULL on these rows, because getString(3) then returns null and the equals call
     * on it throws.
     */
    public List<DescargaDatosModel> ObtenerTablasAll(){

        List<DescargaDatosModel> DB = new ArrayList<>();

        SQLiteDatabase bd = this.getReadableDatabase();

        // Unlike ObtenerTablasSinDescargar there is no Estado filter, so every state appears and
        // the codes below tell them apart.
        String Consultar = "SELECT * FROM safetytrack where Nombre!='login'";


        Cursor cdireccion = bd.rawQuery(Consultar,null);

        if(cdireccion.moveToFirst()){
            do {
                Log.v("SQL RESULT",cdireccion.getString(3));
                int est=3;
                boolean descargado=false;
                if(!cdireccion.getString(3).equals("0")){
                    if(cdireccion.getString(3).equals("1")){
                        est=2;
                        descargado = true;
                    } else {
                        est=0;
                    }
                }

                // Nombre and label are read by index 1 and 2, matching the safetytrack column
                // order declared in onCreate.
                DB.add(new DescargaDatosModel(cdireccion.getString(1),cdireccion.getString(2),descargado,est));
            }while (cdireccion.moveToNext());
        }

        cdireccion.close();
        bd.close();



        return DB;
    }

    /**
     * Returns true when at least one safetytrack row has Estado '0'; moveToFirst only tells
     * whether the result is non-empty, so no column is read. This query has no Nombre!='login'
     * filter, so a login row with Estado '0' alone makes it true even when the list methods return
     * nothing for it.
     */
    public boolean validarActualizacion(){

        SQLiteDatabase bd = this.getReadableDatabase();

        String Consultar = "SELECT * FROM safetytrack where Estado='0'";

        Cursor cdireccion = bd.rawQuery(Consultar,null);
        boolean resultado = cdireccion.moveToFirst();
        cdireccion.close();
        bd.close();

        return resultado;
    }

    /**
     * Returns whether safetytrack holds any row for the given name, whatever its Estado; for
     * example, after AnadirRegistro("sede", ...) it returns true for "sede" and false for "ciudad"
     * until that name is added.
     */
    public boolean validarActualizacionAutomatica(String tabla){

        SQLiteDatabase bd = this.getReadableDatabase();

        // The = comparison uses SQLite's default BINARY collation, so the match is case-sensitive
        // and "Sede" and "sede" count as different names.
        String Consultar = "SELECT * FROM safetytrack where Nombre=?";

        Cursor cdireccion = bd.rawQuery(Consultar,new String[]{tabla});
        boolean resultado = cdireccion.moveToFirst();
        cdireccion.close();
        bd.close();

        return resultado;
    }

}
