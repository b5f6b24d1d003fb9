/*
 * Implements NewPlaylistDao against the newplaylist table through a RoomDatabase. The constructor
 * prepares an insert adapter and a shared delete statement, and both writes run inside a
 * transaction. The two reads run SQL queries and copy each cursor row into a NewPlayListModel,
 * using the same column-to-field mapping that the insert binds. The cursors and pooled query
 * objects are always closed or released in finally blocks.
 */
package com.priromex.shivalaya.Dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.priromex.shivalaya.model.NewPlayListModel;

import java.util.ArrayList;
import java.util.List;

public final class NewPlaylistDao_Impl implements NewPlaylistDao {
  /**
   * Supplies the transactions and queries for every method of this class.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement and binds each model's fields to it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNewPlayListModel;

  /**
   * Reusable delete-all statement, acquired and released around each Deleteall call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteall;

  public NewPlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewPlayListModel = new EntityInsertionAdapter<NewPlayListModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a model whose id already exists overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `newplaylist`(`id`,`songtitle`,`songdes`,`songurl`,`songthunailurl`,`duration`,`selectedplaylist`,`localfiltpath`,`selected`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewPlayListModel value) {
        // Positions 1 to 9 follow the column order in the query; a null string field is bound with
        // bindNull and stored as SQL NULL.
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
          // The songthumnailurl field is written to the column spelled songthunailurl, and
          // localfilepath to localfiltpath; the read methods use the same column names.
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.songthumnailurl);
        }
        if (value.duration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.duration);
        }
        // The selecttplaylist field goes to the selectedplaylist column.
        stmt.bindLong(7, value.selecttplaylist);
        if (value.localfilepath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.localfilepath);
        }
        // The boolean is stored as 1 or 0; reads turn any non-zero value back into true.
        stmt.bindLong(9, value.selected ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from newplaylist";
      }
    };
  }

  @Override
  public void insertsingledata(final NewPlayListModel... model) {
    // One transaction covers all the models passed, so a failure partway rolls back every insert
    // of the call; an empty array inserts nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewPlayListModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Deleteall() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteall.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in finally after the transaction ends, so the next call can
      // reuse it even if the delete throws.
      __preparedStmtOfDeleteall.release(_stmt);
    }
  }

  @Override
  public List<NewPlayListModel> getallsongs() {
    // Rows come back sorted by ascending id; an empty table gives an empty list, not null.
    final String _sql = "select * from newplaylist order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks any of these columns, so a schema that
      // differs from the migrations fails here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongtitle = _cursor.getColumnIndexOrThrow("songtitle");
      final int _cursorIndexOfSongdes = _cursor.getColumnIndexOrThrow("songdes");
      final int _cursorIndexOfSongurl = _cursor.getColumnIndexOrThrow("songurl");
      final int _cursorIndexOfSongthumnailurl = _cursor.getColumnIndexOrThrow("songthunailurl");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSelecttplaylist = _cursor.getColumnIndexOrThrow("selectedplaylist");
      final int _cursorIndexOfLocalfilepath = _cursor.getColumnIndexOrThrow("localfiltpath");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      // The list is sized from the row count, so it does not have to regrow while rows are added.
      final List<NewPlayListModel> _result = new ArrayList<NewPlayListModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewPlayListModel _item = new NewPlayListModel();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.songtitle = _cursor.getString(_cursorIndexOfSongtitle);
        _item.songdes = _cursor.getString(_cursorIndexOfSongdes);
        _item.songurl = _cursor.getString(_cursorIndexOfSongurl);
        _item.songthumnailurl = _cursor.getString(_cursorIndexOfSongthumnailurl);
        _item.duration = _cursor.getString(_cursorIndexOfDuration);
        _item.selecttplaylist = _cursor.getInt(_cursorIndexOfSelecttplaylist);
        _item.localfilepath = _cursor.getString(_cursorIndexOfLocalfilepath);
        _item.selected = _cursor.getInt(_cursorIndexOfSelected) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees them even when mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NewPlayListModel getsingledata(final int id) {
    final String _sql = "select * from newplaylist where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a query parameter instead of being joined into the SQL text.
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
      final NewPlayListModel _result;
      // id is the primary key, so at most one row matches; when none does, the method returns null
      // and callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new NewPlayListModel();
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
      _cursor.close();
      _statement.release();
    }
  }
}
