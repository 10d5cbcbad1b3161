/*
 * Supplies the concrete database behind SeifRoomBD. It builds the SQLite open helper, whose
 * RoomOpenHelper delegate creates, drops and validates the login, puntos_ronda2 and sede tables at
 * schema version 1. It registers those tables with the invalidation tracker and creates each DAO
 * lazily, once. RoomOpenHelper checks the stored identity hash whenever the file is opened. Full
 * column validation runs after the tables are created or migrated, and a mismatch stops the open
 * instead of letting queries run against a different schema. The DAO accessors and clearAllTables
 * all work through the helper returned by createOpenHelper, which Room calls while the builder
 * initialises the database.
 */
package com.veltetra.riesgoscrm.App.Data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.veltetra.riesgoscrm.App.Data.Dao.LoginDao;
import com.veltetra.riesgoscrm.App.Data.Dao.LoginDao_Impl;
import com.veltetra.riesgoscrm.App.Data.Dao.PuntosRondaDao;
import com.veltetra.riesgoscrm.App.Data.Dao.PuntosRondaDao_Impl;
import com.veltetra.riesgoscrm.App.Data.Dao.SedeDao;
import com.veltetra.riesgoscrm.App.Data.Dao.SedeDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room 2.2 form of the generated database class; Room.databaseBuilder finds it by name
 * (SeifRoomBD + "_Impl"). Table and column names match LoginDao_Impl, PuntosRondaDao_Impl and
 * SedeDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SeifRoomBD_Impl extends SeifRoomBD {
  // Each DAO field is volatile, so the unlocked null check in its accessor only ever sees a fully
  // constructed instance published by another thread.
  private volatile LoginDao _loginDao;

  private volatile PuntosRondaDao _puntosRondaDao;

  private volatile SedeDao _sedeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version. getDatabase adds no migrations, so Room
    // has no upgrade path for a file stored at a different version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the expectations in onValidateSchema
        // below. iduser has no AUTOINCREMENT, so each inserted row needs its key supplied from the
        // bean.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `login` (`iduser` INTEGER NOT NULL, `idperfil` TEXT, `subproyectoid` TEXT, `email` TEXT, `perfil` TEXT, `nombreusuario` TEXT, `username` TEXT, `foto` TEXT, PRIMARY KEY(`iduser`))");
        // The id column is AUTOINCREMENT, so SQLite assigns ids that are not reused after rows are
        // deleted. ID_Puntos is plain TEXT with no uniqueness rule.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `puntos_ronda2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ID_Puntos` TEXT, `idSede` TEXT, `nfc` TEXT, `nombre_punto` TEXT, `punto_supervisor` TEXT, `Riesgo` TEXT, `Zonas` TEXT)");
        // The TEXT idSede is the primary key, so two sites cannot share the same id string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sede` (`idSede` TEXT NOT NULL, `fecha_registro` TEXT, `Nombre_Sede` TEXT, `Direccion_Sede` TEXT, `Telefono` TEXT, `correo` TEXT, `SedeActiva` TEXT, `Cliente_idCliente` TEXT, `Ciudad_idCiudad` TEXT, `foto_Sede` TEXT, `Latitud` TEXT, `Longitud` TEXT, `idCrm` TEXT, PRIMARY KEY(`idSede`))");
        // room_master_table keeps the schema's identity hash in a single fixed row, which
        // RoomOpenHelper reads back when the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row, even if this statement runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Leaves room_master_table in place. Room calls this only when a destructive migration is
        // allowed, then calls createAllTables to rebuild the three tables.
        _db.execSQL("DROP TABLE IF EXISTS `login`");
        _db.execSQL("DROP TABLE IF EXISTS `puntos_ronda2`");
        _db.execSQL("DROP TABLE IF EXISTS `sede`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds any callbacks added on the builder and can be null when none were
        // added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before change tracking is prepared on this connection. User
        // callbacks run last, so they see a database whose tracker is already working.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration steps alter tables. This schema
        // declares no FTS tables, so the call finds none to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migration, because the schema has no FTS tables or views.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, NOT NULL, position in the primary key (0 means not
        // part of it) and default value. For example, iduser with true and 1 is NOT NULL and the
        // first key column. TableInfo.read builds the same structure from the live table, so
        // equals compares the two.
        final HashMap<String, TableInfo.Column> _columnsLogin = new HashMap<String, TableInfo.Column>(8);
        _columnsLogin.put("iduser", new TableInfo.Column("iduser", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogin.put("idperfil", new TableInfo.Column("idperfil", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogin.put("subproyectoid", new TableInfo.Column("subproyectoid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogin.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogin.put("perfil", new TableInfo.Column("perfil", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogin.put("nombreusuario", new TableInfo.Column("nombreusuario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogin.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogin.put("foto", new TableInfo.Column("foto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogin = new TableInfo("login", _columnsLogin, _foreignKeysLogin, _indicesLogin);
        final TableInfo _existingLogin = TableInfo.read(_db, "login");
        // Validation stops at the first table that differs, and the message lists the expected and
        // found schemas. RoomOpenHelper turns a false result into an exception, so the database
        // fails to open.
        if (! _infoLogin.equals(_existingLogin)) {
          return new RoomOpenHelper.ValidationResult(false, "login(com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo).\n"
                  + " Expected:\n" + _infoLogin + "\n"
                  + " Found:\n" + _existingLogin);
        }
        final HashMap<String, TableInfo.Column> _columnsPuntosRonda2 = new HashMap<String, TableInfo.Column>(8);
        // id counts as NOT NULL because it is the primary key. Column has no AUTOINCREMENT flag,
        // so validation does not check for it.
        _columnsPuntosRonda2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosRonda2.put("ID_Puntos", new TableInfo.Column("ID_Puntos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosRonda2.put("idSede", new TableInfo.Column("idSede", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosRonda2.put("nfc", new TableInfo.Column("nfc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosRonda2.put("nombre_punto", new TableInfo.Column("nombre_punto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosRonda2.put("punto_supervisor", new TableInfo.Column("punto_supervisor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosRonda2.put("Riesgo", new TableInfo.Column("Riesgo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosRonda2.put("Zonas", new TableInfo.Column("Zonas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPuntosRonda2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPuntosRonda2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPuntosRonda2 = new TableInfo("puntos_ronda2", _columnsPuntosRonda2, _foreignKeysPuntosRonda2, _indicesPuntosRonda2);
        final TableInfo _existingPuntosRonda2 = TableInfo.read(_db, "puntos_ronda2");
        if (! _infoPuntosRonda2.equals(_existingPuntosRonda2)) {
          return new RoomOpenHelper.ValidationResult(false, "puntos_ronda2(com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2).\n"
                  + " Expected:\n" + _infoPuntosRonda2 + "\n"
                  + " Found:\n" + _existingPuntosRonda2);
        }
        // Thirteen TEXT columns; only idSede, the single key column, is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSede = new HashMap<String, TableInfo.Column>(13);
        _columnsSede.put("idSede", new TableInfo.Column("idSede", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("fecha_registro", new TableInfo.Column("fecha_registro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("Nombre_Sede", new TableInfo.Column("Nombre_Sede", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("Direccion_Sede", new TableInfo.Column("Direccion_Sede", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("Telefono", new TableInfo.Column("Telefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("correo", new TableInfo.Column("correo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("SedeActiva", new TableInfo.Column("SedeActiva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("Cliente_idCliente", new TableInfo.Column("Cliente_idCliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("Ciudad_idCiudad", new TableInfo.Column("Ciudad_idCiudad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("foto_Sede", new TableInfo.Column("foto_Sede", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("Latitud", new TableInfo.Column("Latitud", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("Longitud", new TableInfo.Column("Longitud", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSede.put("idCrm", new TableInfo.Column("idCrm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSede = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSede = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSede = new TableInfo("sede", _columnsSede, _foreignKeysSede, _indicesSede);
        final TableInfo _existingSede = TableInfo.read(_db, "sede");
        if (! _infoSede.equals(_existingSede)) {
          return new RoomOpenHelper.ValidationResult(false, "sede(com.veltetra.riesgoscrm.App.Data.Pojo.SedeDBPojo).\n"
                  + " Expected:\n" + _infoSede + "\n"
                  + " Found:\n" + _existingSede);
        }
        // Reached only when all three tables match what is expected.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, LEGACY_HASH);
    // Uses the builder's file name, DATABASE_NAME from SeifRoomBD, and routes SQLite's create,
    // upgrade and open events through the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder; with none set there, Room uses the framework SQLite
    // helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Stored in room_master_table on creation and checked by RoomOpenHelper on every open. Change it
   * (and the version) whenever the tables above change.
   */
  private static final String IDENTITY_HASH = "5e1a7c0b9d2f4e6a8b3c1d0e7f9a2b4c";

  // When room_master_table already exists, a stored hash equal to this value is accepted on open
  // as well as IDENTITY_HASH, so such files still open without failing the identity check.
  private static final String LEGACY_HASH = "8c3d5f7a9b1e2c4d6f8a0b2c4e6d8f1a";

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the three tables named.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "login","puntos_ronda2","sede");
  }

  @Override
  public void clearAllTables() {
    // getDatabase turns on allowMainThreadQueries, and with that setting this check passes on any
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction: observers never see one table emptied while
      // another still holds rows, and if a delete throws, nothing is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `login`");
      _db.execSQL("DELETE FROM `puntos_ronda2`");
      _db.execSQL("DELETE FROM `sede`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead log pages into the main file so that VACUUM can reclaim
      // the freed space. VACUUM cannot run inside a transaction, so it is skipped when the caller
      // holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LoginDao loginDao() {
    // Lazy single-instance creation: the fast path returns without locking, and the lock on this
    // database ensures only one LoginDao_Impl is built when threads race.
    if (_loginDao != null) {
      return _loginDao;
    } else {
      synchronized(this) {
        if(_loginDao == null) {
          _loginDao = new LoginDao_Impl(this);
        }
        return _loginDao;
      }
    }
  }

  @Override
  public PuntosRondaDao puntosRondaDao() {
    // Same locked lazy creation as loginDao, giving one PuntosRondaDao_Impl per database.
    if (_puntosRondaDao != null) {
      return _puntosRondaDao;
    } else {
      synchronized(this) {
        if(_puntosRondaDao == null) {
          _puntosRondaDao = new PuntosRondaDao_Impl(this);
        }
        return _puntosRondaDao;
      }
    }
  }

  @Override
  public SedeDao sedeDao() {
    // Same pattern again, so every caller shares one SedeDao_Impl.
    if (_sedeDao != null) {
      return _sedeDao;
    } else {
      synchronized(this) {
        if(_sedeDao == null) {
          _sedeDao = new SedeDao_Impl(this);
        }
        return _sedeDao;
      }
    }
  }
}
