/*
 * Reads and writes rows of the newsonglist table through a Room database, turning each row into a
 * NewSongListModel and back. The constructor prepares one insert adapter and three reusable
 * statements. Each write method borrows its statement, runs it inside a transaction and hands it
 * back afterwards. The plain queries read a cursor into models once and close it. The two LiveData
 * queries run their select again whenever the invalidation tracker reports a change to
 * newsonglist, so a write to that table leads to a fresh list. Every read path maps the same nine
 * columns in the same way.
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

import com.priromex.shivalaya.model.NewSongListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * All state is final and set in the constructor, so one instance serves repeated calls, each of
 * which opens its own cursor or borrows a shared statement.
 */
public final class NewSonglistDao_Impl implements NewSonglistDao {
  /**
   * Every query, transaction and statement in this class goes through this database.
   */
  private final RoomDatabase __db;

  /**
   * Writes NewSongListModel rows with INSERT OR REPLACE and is used only by insertdatas.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNewSongListModel;

  /**
   * Each shared statement must be released in a finally block after acquire, so that later calls
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateselectedlist;

  public NewSonglistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes 1 to 9 follow the column order in createQuery, so adding or moving a column
    // means changing the list and every bind below together.
    this.__insertionAdapterOfNewSongListModel = new EntityInsertionAdapter<NewSongListModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary-key
        // constraint deletes the old row instead of failing. For example, if id is unique,
        // inserting a model again with the same id overwrites it.
        return "INSERT OR REPLACE INTO `newsonglist`(`id`,`song_title`,`songdes`,`songurl`,`songthumnailurl`,`duration`,`selectedplaylist`,`localfilepath`,`selected`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewSongListModel value) {
        // The int fields are bound directly. Each String field is checked first because a null
        // must be bound with bindNull.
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
        // The field selecttplaylist is stored in the selectedplaylist column.
        stmt.bindLong(7, value.selecttplaylist);
        if (value.localfilepath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.localfilepath);
        }
        // The boolean is stored as 1 or 0, and the reads turn it back with != 0, so any nonzero
        // value reads as true.
        stmt.bindLong(9, value.selected ? 1 : 0);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row, since there is no WHERE clause.
        return "delete from newsonglist";
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes localfilepath on every row whose songurl matches, which may be zero, one or many
        // rows.
        return "update newsonglist set  localfilepath=? where songurl=?";
      }
    };
    this.__preparedStmtOfUpdateselectedlist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets selectedplaylist on the row with the given id. If no id matches, nothing changes
        // and no error is raised.
        return "update newsonglist set selectedplaylist=? where id=?";
      }
    };
  }

  @Override
  public void insertdatas(final List<NewSongListModel> list) {
    // The whole list is inserted in one transaction. If any row throws, endTransaction runs
    // without setTransactionSuccessful and every row of this call is rolled back. An empty list
    // commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewSongListModel.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The statement is borrowed before the transaction begins and returned in finally after it
    // ends, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is dropped, so callers cannot tell whether anything was
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void update(final String localfilepath, final String songurl) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      // A null localfilepath binds NULL, which clears the column. A null songurl binds NULL, and
      // "= NULL" is never true in SQL, so no row is updated.
      int _argIndex = 1;
      if (localfilepath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, localfilepath);
      }
      _argIndex = 2;
      if (songurl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, songurl);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void updateselectedlist(final int position, final int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateselectedlist.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // position fills the first placeholder, which is selectedplaylist, and id fills the second,
      // matching the order of the ? marks in the statement.
      _stmt.bindLong(_argIndex, position);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateselectedlist.release(_stmt);
    }
  }

  @Override
  public List<NewSongListModel> getdatas() {
    // With no ORDER BY, the row order is whatever SQLite returns and is not guaranteed.
    final String _sql = "select * from newsonglist ";
    // Borrows a pooled query with zero bound arguments. It is released in finally together with
    // the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongtitle = _cursor.getColumnIndexOrThrow("song_title");
      final int _cursorIndexOfSongdes = _cursor.getColumnIndexOrThrow("songdes");
      final int _cursorIndexOfSongurl = _cursor.getColumnIndexOrThrow("songurl");
      final int _cursorIndexOfSongthumnailurl = _cursor.getColumnIndexOrThrow("songthumnailurl");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSelecttplaylist = _cursor.getColumnIndexOrThrow("selectedplaylist");
      final int _cursorIndexOfLocalfilepath = _cursor.getColumnIndexOrThrow("localfilepath");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      // Sized to the row count so the list does not grow while filling. An empty table gives an
      // empty list, never null.
      final List<NewSongListModel> _result = new ArrayList<NewSongListModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NewSongListModel _item = new NewSongListModel();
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
      _statement.release();
    }
  }

  @Override
  public NewSongListModel getsingledatas(final int id) {
    final String _sql = "select * from newsonglist where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id fills the single placeholder reserved when the query was acquired with one
    // argument.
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
      final NewSongListModel _result;
      // Only the first row is read, so extra matches are ignored. If nothing matched, the method
      // returns null, and callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new NewSongListModel();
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
  public LiveData<List<NewSongListModel>> getalldataslive() {
    final String _sql = "select * from newsonglist ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the database's query executor rather than the calling
    // thread. Calling this method only builds the LiveData and does not query.
    return new ComputableLiveData<List<NewSongListModel>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NewSongListModel> compute() {
        // The observer is created on the first compute only, so it is registered once per LiveData
        // however often the list is recomputed.
        if (_observer == null) {
          // The name newsonglist must match the table queried below, or changes to that table
          // would not trigger a refresh.
          _observer = new InvalidationTracker.Observer("newsonglist") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the current value stale, so compute runs again and the LiveData receives a
              // fresh list.
              invalidate();
            }
          };
          // A weak observer does not keep this LiveData alive, and the tracker can drop it once
          // the LiveData is garbage collected.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same pooled statement is reused on every recompute, which is why it is not released
        // here.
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
          final List<NewSongListModel> _result = new ArrayList<NewSongListModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NewSongListModel _item = new NewSongListModel();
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
          // Each compute closes its own cursor, and only the statement outlives it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when this object is finalized, since any later
        // invalidation may need it again.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<NewSongListModel>> getplaylistdataslive() {
    // Rows come back with the smallest selectedplaylist first, so values 3, 0, 1 are returned as
    // 0, 1, 3. Rows with equal values have no set order.
    final String _sql = "select * from newsonglist order by selectedplaylist asc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Apart from the ORDER BY, this works like getalldataslive, with its own observer and its own
    // pooled statement.
    return new ComputableLiveData<List<NewSongListModel>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NewSongListModel> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("newsonglist") {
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
          final List<NewSongListModel> _result = new ArrayList<NewSongListModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NewSongListModel _item = new NewSongListModel();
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
