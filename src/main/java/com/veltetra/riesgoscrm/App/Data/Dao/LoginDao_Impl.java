/*
 * Implements LoginDao on a RoomDatabase against the `login` table. Writes go through two adapters
 * and a shared delete statement, all built once in the constructor. Each write runs in its own
 * transaction, which commits only if the statement returns without throwing. Reads bind their
 * arguments into a pooled RoomSQLiteQuery, read at most the first cursor row and return null when
 * there is none. ObtenerUsuarioLive instead returns LiveData that re-runs its query whenever the
 * invalidation tracker reports a change to `login`, so the insert, update and delete methods here
 * refresh its observers.
 */
package com.veltetra.riesgoscrm.App.Data.Dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoginDao_Impl implements LoginDao {
  // Database used by every method; the adapters and the shared statement below are tied to it in
  // the constructor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoginDBPojo> __insertionAdapterOfLoginDBPojo;

  private final EntityDeletionOrUpdateAdapter<LoginDBPojo> __updateAdapterOfLoginDBPojo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLogin;

  public LoginDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: with INSERT OR IGNORE, a row that would break a table constraint is skipped
    // instead of throwing, so insertLogin cannot overwrite an existing row; updateLogin does that.
    this.__insertionAdapterOfLoginDBPojo = new EntityInsertionAdapter<LoginDBPojo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `login` (`iduser`,`idperfil`,`subproyectoid`,`email`,`perfil`,`nombreusuario`,`username`,`foto`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginDBPojo value) {
        // Parameters 1 to 8 follow the column list. iduser is a primitive and is always bound.
        // Each String is checked first because bindString does not accept null, so null fields are
        // stored as SQL NULL.
        stmt.bindLong(1, value.getIduser());
        if (value.getIdperfil() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdperfil());
        }
        if (value.getSubproyectoid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubproyectoid());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getPerfil() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPerfil());
        }
        if (value.getNombreusuario() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNombreusuario());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getFoto() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFoto());
        }
      }
    };
    // Update adapter: SET rewrites all eight columns and WHERE picks the row by iduser. With OR
    // IGNORE, a constraint conflict leaves the row as it was without an error, and an iduser with
    // no row updates nothing.
    this.__updateAdapterOfLoginDBPojo = new EntityDeletionOrUpdateAdapter<LoginDBPojo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `login` SET `iduser` = ?,`idperfil` = ?,`subproyectoid` = ?,`email` = ?,`perfil` = ?,`nombreusuario` = ?,`username` = ?,`foto` = ? WHERE `iduser` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginDBPojo value) {
        stmt.bindLong(1, value.getIduser());
        if (value.getIdperfil() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdperfil());
        }
        if (value.getSubproyectoid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubproyectoid());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getPerfil() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPerfil());
        }
        if (value.getNombreusuario() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNombreusuario());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getFoto() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFoto());
        }
        // Parameter 9 feeds the WHERE clause the same iduser as parameter 1, so an object with
        // iduser 7 rewrites the row whose iduser is 7; this method cannot change a row's iduser.
        stmt.bindLong(9, value.getIduser());
      }
    };
    // Single statement reused between calls; each acquire must be matched by a release, as
    // deleteAllLogin does.
    this.__preparedStmtOfDeleteAllLogin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM login";
        return _query;
      }
    };
  }

  @Override
  public void insertLogin(final LoginDBPojo login) {
    // Must not run inside a suspending transaction. setTransactionSuccessful is reached only if
    // insert returns; otherwise endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginDBPojo.insert(login);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLogin(final LoginDBPojo login) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE; the affected-row count it returns is dropped,
      // so callers cannot tell whether a row matched.
      __updateAdapterOfLoginDBPojo.handle(login);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLogin() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLogin.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of login; on an empty table nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLogin.release(_stmt);
    }
  }

  @Override
  public Integer obtenerIdGuarda(String nombreUsuario) {
    // Looks up the iduser of a row whose nombreusuario matches; if several rows match, only the
    // first one the cursor yields is read.
    final String _sql = "SELECT iduser from login WHERE nombreusuario=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL. In SQL, NULL equals nothing, so no row matches and the method
    // returns null.
    if (nombreUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nombreUsuario);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // There are three outcomes: no row gives null, a row with a NULL iduser gives null, and any
      // other row gives the boxed int. Callers must check for null before unboxing.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns the pooled query to the pool
      // even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LoginDBPojo ObtenerUsuario() {
    // LIMIT 1 with no ORDER BY returns whichever row SQLite yields first, or null when the table
    // is empty.
    final String _sql = "SELECT * from login LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name before any row is read, so a missing column throws
      // here instead of filling the wrong field.
      final int _cursorIndexOfIduser = CursorUtil.getColumnIndexOrThrow(_cursor, "iduser");
      final int _cursorIndexOfIdperfil = CursorUtil.getColumnIndexOrThrow(_cursor, "idperfil");
      final int _cursorIndexOfSubproyectoid = CursorUtil.getColumnIndexOrThrow(_cursor, "subproyectoid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPerfil = CursorUtil.getColumnIndexOrThrow(_cursor, "perfil");
      final int _cursorIndexOfNombreusuario = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreusuario");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfFoto = CursorUtil.getColumnIndexOrThrow(_cursor, "foto");
      final LoginDBPojo _result;
      if(_cursor.moveToFirst()) {
        _result = new LoginDBPojo();
        _result.setIduser(_cursor.getInt(_cursorIndexOfIduser));
        _result.setIdperfil(_cursor.getString(_cursorIndexOfIdperfil));
        _result.setSubproyectoid(_cursor.getString(_cursorIndexOfSubproyectoid));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setPerfil(_cursor.getString(_cursorIndexOfPerfil));
        _result.setNombreusuario(_cursor.getString(_cursorIndexOfNombreusuario));
        _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _result.setFoto(_cursor.getString(_cursorIndexOfFoto));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<LoginDBPojo> ObtenerUsuarioLive() {
    // The query is acquired once and reused by every re-run of call(), so it is released in
    // finalize rather than after each run.
    final String _sql = "SELECT * from login LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only login is in the observed table list, so writes to that table refresh the LiveData.
    // false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"login"}, false, new Callable<LoginDBPojo>() {
      @Override
      public LoginDBPojo call() throws Exception {
        // Runs each time the LiveData is observed or login is invalidated. It maps the first row
        // the same way ObtenerUsuario does and emits null when the table is empty.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIduser = CursorUtil.getColumnIndexOrThrow(_cursor, "iduser");
          final int _cursorIndexOfIdperfil = CursorUtil.getColumnIndexOrThrow(_cursor, "idperfil");
          final int _cursorIndexOfSubproyectoid = CursorUtil.getColumnIndexOrThrow(_cursor, "subproyectoid");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPerfil = CursorUtil.getColumnIndexOrThrow(_cursor, "perfil");
          final int _cursorIndexOfNombreusuario = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreusuario");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFoto = CursorUtil.getColumnIndexOrThrow(_cursor, "foto");
          final LoginDBPojo _result;
          if(_cursor.moveToFirst()) {
            _result = new LoginDBPojo();
            _result.setIduser(_cursor.getInt(_cursorIndexOfIduser));
            _result.setIdperfil(_cursor.getString(_cursorIndexOfIdperfil));
            _result.setSubproyectoid(_cursor.getString(_cursorIndexOfSubproyectoid));
            _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
            _result.setPerfil(_cursor.getString(_cursorIndexOfPerfil));
            _result.setNombreusuario(_cursor.getString(_cursorIndexOfNombreusuario));
            _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
            _result.setFoto(_cursor.getString(_cursorIndexOfFoto));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, which follows
      // after the LiveData is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String obtenerNombreUser() {
    // Reads only nombreusuario from the first row; a null result covers both an empty table and a
    // NULL name.
    final String _sql = "SELECT nombreusuario from login LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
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
      _statement.release();
    }
  }
}
