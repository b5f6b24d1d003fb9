/*
 * Reads and writes rows of the playlist table, turning each row into a PlayListModel. Inserts go
 * through an INSERT OR REPLACE adapter inside a transaction, and Deleteall empties the table with
 * a reusable statement. The two queries read a cursor into models, then close it and release their
 * pooled query before returning. Nothing here is exposed as LiveData, so callers must query again
 * to see changes.
 */
package com.priromex.shivalaya.Dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.priromex.shivalaya.model.PlayListModel;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistDao_Impl implements PlaylistDao {
  private final RoomDatabase __db;

  /**
   * Writes PlayListModel rows with INSERT OR REPLACE and is used by insertsingledata.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPlayListModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteall;

  public PlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds follow the column order in createQuery. The reads below must spell the column names
    // songtitle, songthunailurl and localfiltpath exactly as written here, so renaming one means
    // changing both places.
    this.__insertionAdapterOfPlayListModel = new EntityInsertionAdapter<PlayListModel>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing one on a unique or primary-key constraint replaces
        // it instead of raising an error.
        return "INSERT OR REPLACE INTO `playlist`(`id`,`songtitle`,`songdes`,`songurl`,`songthunailurl`,`duration`,`selectedplaylist`,`localfiltpath`,`selected`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayListModel value) {
        stmt.bindLong(1, value.id);
        if (value.songtitle == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.songtitle);
        }
        if (value.songdes == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.songdes);
        }
        if (value.songurl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.songurl);
        }
        if (value.songthumnailurl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.songthumnailurl);
        }
        if (value.duration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.duration);
        }
        // selecttplaylist goes into the selectedplaylist column, and selected is stored as 1 or 0.
        stmt.bindLong(7, value.selecttplaylist);
        if (value.localfilepath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.localfilepath);
        }
        stmt.bindLong(9, value.selected ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from playlist";
      }
    };
  }

  @Override
  public void insertsingledata(final PlayListModel... model) {
    // All given models are written in one transaction, so a failure in any of them rolls back the
    // whole call. Passing no models commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayListModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Deleteall() {
    // Borrowed before the transaction and released in finally after it ends, so the shared
    // statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteall.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, and the count of deleted rows is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteall.release(_stmt);
    }
  }

  @Override
  public List<PlayListModel> getallsongs() {
    // Ordered by ascending id, so ids 5, 2, 9 come back as 2, 5, 9.
    final String _sql = "select * from playlist order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once by name. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongtitle = _cursor.getColumnIndexOrThrow("songtitle");
      final int _cursorIndexOfSongdes = _cursor.getColumnIndexOrThrow("songdes");
      final int _cursorIndexOfSongurl = _cursor.getColumnIndexOrThrow("songurl");
      final int _cursorIndexOfSongthumnailurl = _cursor.getColumnIndexOrThrow("songthunailurl");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSelecttplaylist = _cursor.getColumnIndexOrThrow("selectedplaylist");
      final int _cursorIndexOfLocalfilepath = _cursor.getColumnIndexOrThrow("localfiltpath");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      // An empty table yields an empty list, not null.
      final List<PlayListModel> _result = new ArrayList<PlayListModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlayListModel _item = new PlayListModel();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.songtitle = _cursor.getString(_cursorIndexOfSongtitle);
        _item.songdes = _cursor.getString(_cursorIndexOfSongdes);
        _item.songurl = _cursor.getString(_cursorIndexOfSongurl);
        _item.songthumnailurl = _cursor.getString(_cursorIndexOfSongthumnailurl);
        _item.duration = _cursor.getString(_cursorIndexOfDuration);
        _item.selecttplaylist = _cursor.getInt(_cursorIndexOfSelecttplaylist);
        _item.localfilepath = _cursor.getString(_cursorIndexOfLocalfilepath);
        // Any nonzero value in selected reads as true.
        _item.selected = _cursor.getInt(_cursorIndexOfSelected) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PlayListModel getsingledata(final int id) {
    final String _sql = "select * from playlist where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id fills the one placeholder reserved by acquire(_sql, 1).
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongtitle = _cursor.getColumnIndexOrThrow("songtitle");
      final int _cursorIndexOfSongdes = _cursor.getColumnIndexOrThrow("songdes");
      final int _cursorIndexOfSongurl = _cursor.getColumnIndexOrThrow("songurl");
      final int _cursorIndexOfSongthumnailurl = _cursor.getColumnIndexOrThrow("songthunailurl");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSelecttplaylist = _cursor.getColumnIndexOrThrow("selectedplaylist");
      final int _cursorIndexOfLocalfilepath = _cursor.getColumnIndexOrThrow("localfiltpath");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final PlayListModel _result;
      // Only the first row is mapped. If no id matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new PlayListModel();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.songtitle = _cursor.getString(_cursorIndexOfSongtitle);
        _result.songdes = _cursor.getString(_cursorIndexOfSongdes);
        _result.songurl = _cursor.getString(_cursorIndexOfSongurl);
        _result.songthumnailurl = _cursor.getString(_cursorIndexOfSongthumnailurl);
        _result.duration = _cursor.getString(_cursorIndexOfDuration);
        _result.selecttplaylist = _cursor.getInt(_cursorIndexOfSelecttplaylist);
        _result.localfilepath = _cursor.getString(_cursorIndexOfLocalfilepath);
        _result.selected = _cursor.getInt(_cursorIndexOfSelected) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are released whether the mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
