/*
 * Implements PuntosRondaDao on a RoomDatabase against the `puntos_ronda2` table. insertPuntoRonda
 * writes a list through one adapter and deleteAllPuntoRonda clears the table through a shared
 * statement, each in its own transaction. Every read binds its arguments into a pooled query once
 * and returns LiveData from the invalidation tracker. That LiveData re-runs the query whenever
 * `puntos_ronda2` changes, so the writes here refresh all observers. The list queries use GROUP BY
 * with ORDER BY ASC to give each distinct value once, sorted. Values from one query can be passed
 * as filters to the next: sede to zone to point name to risk.
 */
package com.veltetra.riesgoscrm.App.Data.Dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PuntosRondaDao_Impl implements PuntosRondaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PuntosRonda2> __insertionAdapterOfPuntosRonda2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPuntoRonda;

  public PuntosRondaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPuntosRonda2 = new EntityInsertionAdapter<PuntosRonda2>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL instead of a literal 0. OR IGNORE skips a single
        // row that breaks a constraint rather than failing the whole list.
        return "INSERT OR IGNORE INTO `puntos_ronda2` (`id`,`ID_Puntos`,`idSede`,`nfc`,`nombre_punto`,`punto_supervisor`,`Riesgo`,`Zonas`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PuntosRonda2 value) {
        // Binding order matches the column list. String fields are checked because bindString does
        // not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getID_Puntos() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getID_Puntos());
        }
        if (value.getIdSede() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdSede());
        }
        if (value.getNfc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNfc());
        }
        if (value.getNombre_punto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNombre_punto());
        }
        if (value.getPunto_supervisor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPunto_supervisor());
        }
        if (value.getRiesgo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRiesgo());
        }
        if (value.getZonas() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getZonas());
        }
      }
    };
    // Single delete statement reused between calls; deleteAllPuntoRonda pairs its acquire with a
    // release.
    this.__preparedStmtOfDeleteAllPuntoRonda = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM puntos_ronda2";
        return _query;
      }
    };
  }

  @Override
  public void insertPuntoRonda(final List<PuntosRonda2> puntosRonda) {
    // The whole list goes in one transaction: if any row throws, endTransaction rolls back the
    // rows already written. Rows skipped by OR IGNORE do not throw, and an empty list leaves the
    // table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPuntosRonda2.insert(puntosRonda);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPuntoRonda() {
    __db.assertNotSuspendingTransaction();
    // Acquired before and released after the transaction, so the statement is returned even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPuntoRonda.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPuntoRonda.release(_stmt);
    }
  }

  @Override
  public LiveData<List<String>> ObstenerEscenarios(String zonas, String idSede) {
    // Gives the distinct point names for one zone in one sede, sorted. For example, rows
    // (Z1,S1,"B"), (Z1,S1,"A"), (Z1,S1,"B") and (Z2,S1,"C") with Z1 and S1 yield ["A","B"].
    final String _sql = "SELECT nombre_punto from puntos_ronda2 WHERE Zonas=? and idSede=? GROUP BY nombre_punto ORDER BY nombre_punto ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL, which no row equals, so the list comes back empty.
    if (zonas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zonas);
    }
    _argIndex = 2;
    if (idSede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idSede);
    }
    // Both arguments are bound before the LiveData is created, and every re-run reuses those
    // bindings; different filters need a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"puntos_ronda2"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list up front. Each row's single column is added as read, so a NULL
          // value appears as null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query stays bound for all re-runs and is released only when this callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<String> ObtenerIDPuntoRonda(String nfc) {
    // If several points share one nfc value, only the first row's ID_Puntos is emitted; with no
    // match, the LiveData emits null.
    final String _sql = "SELECT ID_Puntos from puntos_ronda2 WHERE nfc=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nfc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nfc);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"puntos_ronda2"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> ObtenerZonas(String idSede) {
    // GROUP BY collapses repeated zones and ORDER BY ASC sorts them. In SQLite, a NULL Zonas forms
    // one group that sorts first.
    final String _sql = "SELECT Zonas from puntos_ronda2 WHERE idSede=? GROUP BY Zonas ORDER BY Zonas ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idSede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idSede);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"puntos_ronda2"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> ObtenerRiesgos(String nombrePunto) {
    // Filters only on nombre_punto, so risks of points with the same name in different sedes are
    // merged into one list.
    final String _sql = "SELECT Riesgo from puntos_ronda2 WHERE nombre_punto=? GROUP BY Riesgo ORDER BY Riesgo ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nombrePunto == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nombrePunto);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"puntos_ronda2"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PuntosRonda2>> Validarfc(String nfc) {
    // Returns every point with this nfc value as a full object; an empty list means no row has
    // that value.
    final String _sql = "SELECT * from puntos_ronda2 WHERE nfc=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nfc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nfc);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"puntos_ronda2"}, false, new Callable<List<PuntosRonda2>>() {
      @Override
      public List<PuntosRonda2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run, so a missing column throws before
          // any row is built.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIDPuntos = CursorUtil.getColumnIndexOrThrow(_cursor, "ID_Puntos");
          final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "idSede");
          final int _cursorIndexOfNfc = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc");
          final int _cursorIndexOfNombrePunto = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_punto");
          final int _cursorIndexOfPuntoSupervisor = CursorUtil.getColumnIndexOrThrow(_cursor, "punto_supervisor");
          final int _cursorIndexOfRiesgo = CursorUtil.getColumnIndexOrThrow(_cursor, "Riesgo");
          final int _cursorIndexOfZonas = CursorUtil.getColumnIndexOrThrow(_cursor, "Zonas");
          final List<PuntosRonda2> _result = new ArrayList<PuntosRonda2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PuntosRonda2 _item;
            final String _tmpID_Puntos;
            _tmpID_Puntos = _cursor.getString(_cursorIndexOfIDPuntos);
            final String _tmpIdSede;
            _tmpIdSede = _cursor.getString(_cursorIndexOfIdSede);
            final String _tmpNfc;
            _tmpNfc = _cursor.getString(_cursorIndexOfNfc);
            final String _tmpNombre_punto;
            _tmpNombre_punto = _cursor.getString(_cursorIndexOfNombrePunto);
            final String _tmpPunto_supervisor;
            _tmpPunto_supervisor = _cursor.getString(_cursorIndexOfPuntoSupervisor);
            final String _tmpRiesgo;
            _tmpRiesgo = _cursor.getString(_cursorIndexOfRiesgo);
            final String _tmpZonas;
            _tmpZonas = _cursor.getString(_cursorIndexOfZonas);
            // The seven data fields go through the constructor, and id is set afterwards because
            // the constructor call here passes no id.
            _item = new PuntosRonda2(_tmpID_Puntos,_tmpIdSede,_tmpNfc,_tmpNombre_punto,_tmpPunto_supervisor,_tmpRiesgo,_tmpZonas);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query once the callable is garbage-collected, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
