/*
 * Room data-access implementation for the songlist table, mapping each row to and from a
 * SongListModel. Writes go through one insertion adapter and three reusable update/delete
 * statements, all created once in the constructor and bound fresh on each call. Every write runs
 * inside its own transaction on the shared RoomDatabase. Reads either return a list or single row
 * at once, or return LiveData that re-runs the query on the query executor whenever the
 * invalidation tracker reports a change to songlist.
 */
package com.priromex.shivalaya.Dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.priromex.shivalaya.model.SongListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SongListDao_Impl implements SongListDao {
  /**
   * Database handle used by every method; transactions, queries, the query executor and the
   * invalidation tracker all come from it.
   */
  private final RoomDatabase __db;

  /**
   * Built once; its insert reuses one compiled INSERT OR REPLACE statement, so a new row that
   * clashes on a unique or primary key replaces the stored row rather than failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSongListModel;

  /**
   * Shared statements are compiled once, acquired before each use and released afterwards so later
   * calls can reuse them.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateselectedlist;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SongListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongListModel = new EntityInsertionAdapter<SongListModel>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder indexes used in bind below: id is 1, song_title
        // 2, and so on up to selected at 9.
        return "INSERT OR REPLACE INTO `songlist`(`id`,`song_title`,`songdes`,`songurl`,`songthumnailurl`,`duration`,`selectedplaylist`,`localfilepath`,`selected`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongListModel value) {
        stmt.bindLong(1, value.id);
        // Each nullable string goes through bindNull when null, because the platform's bindString
        // does not accept a null value.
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
        // The field selecttplaylist fills the selectedplaylist column; getdatas and the LiveData
        // queries read it back into the same field.
        stmt.bindLong(7, value.selecttplaylist);
        if (value.localfilepath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.localfilepath);
        }
        // The boolean is stored as an integer: true becomes 1 and false becomes 0, and reads turn
        // any non-zero value back into true.
        stmt.bindLong(9, value.selected ? 1 : 0);
      }
    };
    this.__preparedStmtOfUpdateselectedlist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update songlist set selectedplaylist=? where id=?";
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update songlist set  localfilepath=? where songurl=?";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from songlist";
      }
    };
  }

  @Override
  public void insertdatas(List<SongListModel> models) {
    // One transaction covers the whole list, so if any row throws, endTransaction runs without the
    // success mark and none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSongListModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateselectedlist(int position, int id) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateselectedlist.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // position is bound into selectedplaylist and id into the where clause; for example
      // updateselectedlist(3, 7) sets selectedplaylist to 3 on the row whose id is 7.
      _stmt.bindLong(_argIndex, position);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // If no row has that id nothing changes and no error is raised; the affected-row count is
      // not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateselectedlist.release(_stmt);
    }
  }

  @Override
  public void update(String localfilepath, String songurl) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null localfilepath is stored as NULL, clearing any path already saved for that url.
      if (localfilepath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, localfilepath);
      }
      _argIndex = 2;
      // A null songurl binds NULL, and in SQL songurl=NULL is never true, so such a call updates
      // no rows.
      if (songurl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, songurl);
      }
      // Every row whose songurl equals the argument gets the new path, not just the first one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void delete() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of songlist; the table itself stays in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<SongListModel> getdatas() {
    final String _sql = "select * from songlist ";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongtitle = _cursor.getColumnIndexOrThrow("song_title");
      final int _cursorIndexOfSongdes = _cursor.getColumnIndexOrThrow("songdes");
      final int _cursorIndexOfSongurl = _cursor.getColumnIndexOrThrow("songurl");
      final int _cursorIndexOfSongthumnailurl = _cursor.getColumnIndexOrThrow("songthumnailurl");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSelecttplaylist = _cursor.getColumnIndexOrThrow("selectedplaylist");
      final int _cursorIndexOfLocalfilepath = _cursor.getColumnIndexOrThrow("localfilepath");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<SongListModel> _result = new ArrayList<SongListModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SongListModel _item = new SongListModel();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.songtitle = _cursor.getString(_cursorIndexOfSongtitle);
        _item.songdes = _cursor.getString(_cursorIndexOfSongdes);
        _item.songurl = _cursor.getString(_cursorIndexOfSongurl);
        _item.songthumnailurl = _cursor.getString(_cursorIndexOfSongthumnailurl);
        _item.duration = _cursor.getString(_cursorIndexOfDuration);
        _item.selecttplaylist = _cursor.getInt(_cursorIndexOfSelecttplaylist);
        _item.localfilepath = _cursor.getString(_cursorIndexOfLocalfilepath);
        // Any non-zero stored value becomes true, for example 1 gives true and 0 gives false.
        _item.selected = _cursor.getInt(_cursorIndexOfSelected) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SongListModel>> getalldataslive() {
    // This query object is acquired once and reused on every recompute of the returned LiveData,
    // so it is not released after each read.
    final String _sql = "select * from songlist ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, so the read never happens on the caller's
    // thread.
    return new ComputableLiveData<List<SongListModel>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SongListModel> compute() {
        // The observer is created and registered only on the first compute, so each LiveData adds
        // exactly one observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("songlist") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to songlist marks the data stale and schedules compute again, which
              // re-reads the whole table.
              invalidate();
            }
          };
          // The tracker holds the observer only weakly; the _observer field keeps it alive for as
          // long as this object lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSongtitle = _cursor.getColumnIndexOrThrow("song_title");
          final int _cursorIndexOfSongdes = _cursor.getColumnIndexOrThrow("songdes");
          final int _cursorIndexOfSongurl = _cursor.getColumnIndexOrThrow("songurl");
          final int _cursorIndexOfSongthumnailurl = _cursor.getColumnIndexOrThrow("songthumnailurl");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSelecttplaylist = _cursor.getColumnIndexOrThrow("selectedplaylist");
          final int _cursorIndexOfLocalfilepath = _cursor.getColumnIndexOrThrow("localfilepath");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final List<SongListModel> _result = new ArrayList<SongListModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SongListModel _item = new SongListModel();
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
          // Only the cursor is closed here; the query stays acquired so the next compute can run
          // it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is released only when this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public SongListModel getsingledatas(int id) {
    final String _sql = "select * from songlist where id=?";
    // One placeholder, filled with the id argument below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongtitle = _cursor.getColumnIndexOrThrow("song_title");
      final int _cursorIndexOfSongdes = _cursor.getColumnIndexOrThrow("songdes");
      final int _cursorIndexOfSongurl = _cursor.getColumnIndexOrThrow("songurl");
      final int _cursorIndexOfSongthumnailurl = _cursor.getColumnIndexOrThrow("songthumnailurl");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSelecttplaylist = _cursor.getColumnIndexOrThrow("selectedplaylist");
      final int _cursorIndexOfLocalfilepath = _cursor.getColumnIndexOrThrow("localfilepath");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final SongListModel _result;
      // Only the first matching row is mapped; when no row has the id, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new SongListModel();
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

  @Override
  public LiveData<List<SongListModel>> getplaylistdataslive() {
    // Rows come back sorted by selectedplaylist from smallest to largest; SQL leaves the order of
    // rows with equal values unspecified.
    final String _sql = "select * from songlist order by selectedplaylist asc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Works like getalldataslive, recomputing on each songlist change, and differs only in the
    // ordered query above.
    return new ComputableLiveData<List<SongListModel>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SongListModel> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("songlist") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSongtitle = _cursor.getColumnIndexOrThrow("song_title");
          final int _cursorIndexOfSongdes = _cursor.getColumnIndexOrThrow("songdes");
          final int _cursorIndexOfSongurl = _cursor.getColumnIndexOrThrow("songurl");
          final int _cursorIndexOfSongthumnailurl = _cursor.getColumnIndexOrThrow("songthumnailurl");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSelecttplaylist = _cursor.getColumnIndexOrThrow("selectedplaylist");
          final int _cursorIndexOfLocalfilepath = _cursor.getColumnIndexOrThrow("localfilepath");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final List<SongListModel> _result = new ArrayList<SongListModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SongListModel _item = new SongListModel();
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
