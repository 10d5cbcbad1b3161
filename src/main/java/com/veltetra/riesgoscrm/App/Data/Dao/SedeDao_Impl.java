/*
 * Implements SedeDao on the Room database with two kinds of member. A batch upsert and a full wipe
 * each run inside their own transaction. Four queries return LiveData: each binds its arguments
 * once, then gives a Callable to the invalidation tracker, which runs it again whenever the sede
 * table changes and sends the new result to observers. The insertion adapter and the DELETE
 * statement are built once in the constructor and reused by every call.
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

import com.veltetra.riesgoscrm.App.Data.Pojo.SedeDBPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SedeDao_Impl implements SedeDao {
  // Every method first calls assertNotSuspendingTransaction on this database before using it.
  private final RoomDatabase __db;

  // Runs the INSERT OR REPLACE statement once for each SedeDBPojo it is given.
  private final EntityInsertionAdapter<SedeDBPojo> __insertionAdapterOfSedeDBPojo;

  // Compiled DELETE kept for the life of the DAO. acquire hands out the statement and release
  // returns it so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SedeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSedeDBPojo = new EntityInsertionAdapter<SedeDBPojo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a sede sent twice keeps the last row received for its idSede.
        return "INSERT OR REPLACE INTO `sede` (`idSede`,`fecha_registro`,`Nombre_Sede`,`Direccion_Sede`,`Telefono`,`correo`,`SedeActiva`,`Cliente_idCliente`,`Ciudad_idCiudad`,`foto_Sede`,`Latitud`,`Longitud`,`idCrm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 13 follow the column order of the INSERT above, so adding or moving a
      // column means renumbering every bind. A null getter binds SQL NULL instead of text. Every
      // column is bound as a string, including Latitud, Longitud and SedeActiva.
      @Override
      public void bind(SupportSQLiteStatement stmt, SedeDBPojo value) {
        if (value.getIdSede() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdSede());
        }
        if (value.getFecha_registro() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFecha_registro());
        }
        if (value.getNombre_Sede() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNombre_Sede());
        }
        if (value.getDireccion_Sede() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDireccion_Sede());
        }
        if (value.getTelefono() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTelefono());
        }
        if (value.getCorreo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCorreo());
        }
        if (value.getSedeActiva() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSedeActiva());
        }
        if (value.getCliente_idCliente() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCliente_idCliente());
        }
        if (value.getCiudad_idCiudad() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCiudad_idCiudad());
        }
        if (value.getFoto_Sede() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFoto_Sede());
        }
        if (value.getLatitud() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLatitud());
        }
        if (value.getLongitud() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLongitud());
        }
        if (value.getIdCrm() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIdCrm());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sede";
        return _query;
      }
    };
  }

  // Wraps the whole list in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of this call. An empty list commits a
  // transaction that changes nothing.
  @Override
  public void insert(final List<SedeDBPojo> listaSede) {
    // Throws when called from inside a coroutine-suspending transaction, because this blocking
    // call would run outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSedeDBPojo.insert(listaSede);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so a failed insert still closes the transaction. It commits
      // only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  // Removes every row of sede in one transaction, which makes every LiveData query below run
  // again.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so another caller cannot take
      // it while this one is still running.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // A null argument binds NULL. Because "= NULL" is never true in SQL, the result is then an empty
  // list.
  @Override
  public LiveData<List<SedeDBPojo>> ObtenerSedes(final String nombreSede) {
    // The view model passes the client id, so the filter is on Cliente_idCliente.
    final String _sql = "SELECT * FROM sede WHERE Cliente_idCliente=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nombreSede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nombreSede);
    }
    // The Callable runs on Room's background executor once when the LiveData becomes active, and
    // again each time sede is invalidated. false means it is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sede"}, false, new Callable<List<SedeDBPojo>>() {
      @Override
      public List<SedeDBPojo> call() throws Exception {
        // Reuses the same bound statement on every run, so the filter value stays fixed for the
        // life of this LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name on each run. This throws if the table lacks one
          // of the columns.
          final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "idSede");
          final int _cursorIndexOfFechaRegistro = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_registro");
          final int _cursorIndexOfNombreSede = CursorUtil.getColumnIndexOrThrow(_cursor, "Nombre_Sede");
          final int _cursorIndexOfDireccionSede = CursorUtil.getColumnIndexOrThrow(_cursor, "Direccion_Sede");
          final int _cursorIndexOfTelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "Telefono");
          final int _cursorIndexOfCorreo = CursorUtil.getColumnIndexOrThrow(_cursor, "correo");
          final int _cursorIndexOfSedeActiva = CursorUtil.getColumnIndexOrThrow(_cursor, "SedeActiva");
          final int _cursorIndexOfClienteIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "Cliente_idCliente");
          final int _cursorIndexOfCiudadIdCiudad = CursorUtil.getColumnIndexOrThrow(_cursor, "Ciudad_idCiudad");
          final int _cursorIndexOfFotoSede = CursorUtil.getColumnIndexOrThrow(_cursor, "foto_Sede");
          final int _cursorIndexOfLatitud = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitud");
          final int _cursorIndexOfLongitud = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitud");
          final int _cursorIndexOfIdCrm = CursorUtil.getColumnIndexOrThrow(_cursor, "idCrm");
          // Sized to the row count. An empty table gives an empty list, never null.
          final List<SedeDBPojo> _result = new ArrayList<SedeDBPojo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SedeDBPojo _item;
            _item = new SedeDBPojo();
            // A NULL cell becomes a null field on the item.
            _item.setIdSede(_cursor.getString(_cursorIndexOfIdSede));
            _item.setFecha_registro(_cursor.getString(_cursorIndexOfFechaRegistro));
            _item.setNombre_Sede(_cursor.getString(_cursorIndexOfNombreSede));
            _item.setDireccion_Sede(_cursor.getString(_cursorIndexOfDireccionSede));
            _item.setTelefono(_cursor.getString(_cursorIndexOfTelefono));
            _item.setCorreo(_cursor.getString(_cursorIndexOfCorreo));
            _item.setSedeActiva(_cursor.getString(_cursorIndexOfSedeActiva));
            _item.setCliente_idCliente(_cursor.getString(_cursorIndexOfClienteIdCliente));
            _item.setCiudad_idCiudad(_cursor.getString(_cursorIndexOfCiudadIdCiudad));
            _item.setFoto_Sede(_cursor.getString(_cursorIndexOfFotoSede));
            _item.setLatitud(_cursor.getString(_cursorIndexOfLatitud));
            _item.setLongitud(_cursor.getString(_cursorIndexOfLongitud));
            _item.setIdCrm(_cursor.getString(_cursorIndexOfIdCrm));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement has to stay bound for every run, so it is released only when the Callable
      // itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Names of every sede in SQLite's row order, duplicates kept. Only one column is selected, so
  // index 0 is read directly.
  @Override
  public LiveData<List<String>> AllObtenerSedes() {
    final String _sql = "SELECT Nombre_Sede FROM sede";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"sede"}, false, new Callable<List<String>>() {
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

  // Only the first matching row is read, so if two sedes share a name the id returned depends on
  // row order. With no match the value is null, unlike DataSede.ObtenerID, which returns "0".
  @Override
  public LiveData<String> ObtenerID(final String nombreSede) {
    final String _sql = "SELECT idSede FROM sede WHERE Nombre_Sede=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nombreSede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nombreSede);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"sede"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // An empty result makes moveToFirst return false, and the LiveData then holds null.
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

  // Name of the sede with this id, or null when no row matches.
  @Override
  public LiveData<String> ObtenerNombreSede(final int id) {
    // idSede has TEXT affinity, so the bound integer is compared as text ("12" = 12).
    final String _sql = "SELECT Nombre_Sede FROM sede WHERE idSede=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"sede"}, false, new Callable<String>() {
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
}
