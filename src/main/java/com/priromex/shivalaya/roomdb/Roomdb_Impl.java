/*
 * Opens the SQLite file behind four song and playlist tables and hands out one DAO object per
 * table. createOpenHelper wires a RoomOpenHelper delegate that creates the tables on first open,
 * drops them for a rebuild, checks their layout after a migration and forwards create and open
 * events to registered callbacks. The invalidation tracker watches the same four tables, and
 * clearAllTables empties them in one transaction. Each DAO accessor builds its object on first
 * call and then reuses it, so every DAO works through this one database instance.
 */
package com.priromex.shivalaya.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.priromex.shivalaya.Dao.NewPlaylistDao;
import com.priromex.shivalaya.Dao.NewPlaylistDao_Impl;
import com.priromex.shivalaya.Dao.NewSonglistDao;
import com.priromex.shivalaya.Dao.NewSonglistDao_Impl;
import com.priromex.shivalaya.Dao.PlaylistDao;
import com.priromex.shivalaya.Dao.PlaylistDao_Impl;
import com.priromex.shivalaya.Dao.SongListDao;
import com.priromex.shivalaya.Dao.SongListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class Roomdb_Impl extends Roomdb {
  /**
   * DAO caches, null until the matching accessor first runs; volatile makes an instance written
   * inside the synchronized block visible to threads reading it on the unlocked path.
   */
  private volatile SongListDao _songListDao;

  private volatile PlaylistDao _playlistDao;

  private volatile NewSonglistDao _newSonglistDao;

  private volatile NewPlaylistDao _newPlaylistDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 goes to the delegate; the first string after it is the same identity hash
    // that createAllTables stores in room_master_table, which lets later opens of this file match
    // the stored value.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a plain INTEGER NOT NULL primary key without AUTOINCREMENT, so rows need a
        // caller-chosen id and a repeated id is a key conflict; IF NOT EXISTS lets this statement
        // run again on a file that already has the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songlist` (`id` INTEGER NOT NULL, `song_title` TEXT, `songdes` TEXT, `songurl` TEXT, `songthumnailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfilepath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same nine columns as songlist but spelled songtitle, songthunailurl and localfiltpath,
        // so SQL written for one table does not run unchanged against the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER NOT NULL, `songtitle` TEXT, `songdes` TEXT, `songurl` TEXT, `songthunailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfiltpath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // newsonglist copies the songlist layout exactly, and newplaylist below copies playlist,
        // spellings included.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newsonglist` (`id` INTEGER NOT NULL, `song_title` TEXT, `songdes` TEXT, `songurl` TEXT, `songthumnailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfilepath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newplaylist` (`id` INTEGER NOT NULL, `songtitle` TEXT, `songdes` TEXT, `songurl` TEXT, `songthunailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfiltpath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at one row, overwriting it
        // whenever tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"578eb3b8d734626ddee3819fc0e4a74a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four data tables are dropped; room_master_table stays, and its row is
        // overwritten when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `songlist`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `newsonglist`");
        _db.execSQL("DROP TABLE IF EXISTS `newplaylist`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // A null list means no callbacks were registered; otherwise each is called in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the invalidation tracker set up next and every onOpen
        // callback already reach the open database through this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected songlist layout (column types, NOT NULL flags, primary-key
        // positions, no foreign keys, no indices) and compares it with what TableInfo.read finds
        // in the live file, so a migration that left a column missing, renamed or retyped is
        // caught here.
        final HashMap<String, TableInfo.Column> _columnsSonglist = new HashMap<String, TableInfo.Column>(9);
        // The boolean is the NOT NULL flag and the last argument the primary-key position: 1 marks
        // id as the first and only key column, 0 means the column is not in the key.
        _columnsSonglist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSonglist.put("song_title", new TableInfo.Column("song_title", "TEXT", false, 0));
        _columnsSonglist.put("songdes", new TableInfo.Column("songdes", "TEXT", false, 0));
        _columnsSonglist.put("songurl", new TableInfo.Column("songurl", "TEXT", false, 0));
        _columnsSonglist.put("songthumnailurl", new TableInfo.Column("songthumnailurl", "TEXT", false, 0));
        _columnsSonglist.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsSonglist.put("selectedplaylist", new TableInfo.Column("selectedplaylist", "INTEGER", true, 0));
        _columnsSonglist.put("localfilepath", new TableInfo.Column("localfilepath", "TEXT", false, 0));
        _columnsSonglist.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSonglist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSonglist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSonglist = new TableInfo("songlist", _columnsSonglist, _foreignKeysSonglist, _indicesSonglist);
        final TableInfo _existingSonglist = TableInfo.read(_db, "songlist");
        // Tables are checked in the order songlist, playlist, newsonglist, newplaylist; the first
        // mismatch throws and later tables go unchecked, and the message prints both layouts so
        // the differing column can be spotted.
        if (! _infoSonglist.equals(_existingSonglist)) {
          throw new IllegalStateException("Migration didn't properly handle songlist(com.priromex.shivalaya.model.SongListModel).\n"
                  + " Expected:\n" + _infoSonglist + "\n"
                  + " Found:\n" + _existingSonglist);
        }
        // playlist is checked with its own spellings songtitle, songthunailurl and localfiltpath;
        // the songlist names here would fail every correctly migrated file.
        final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(9);
        _columnsPlaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlaylist.put("songtitle", new TableInfo.Column("songtitle", "TEXT", false, 0));
        _columnsPlaylist.put("songdes", new TableInfo.Column("songdes", "TEXT", false, 0));
        _columnsPlaylist.put("songurl", new TableInfo.Column("songurl", "TEXT", false, 0));
        _columnsPlaylist.put("songthunailurl", new TableInfo.Column("songthunailurl", "TEXT", false, 0));
        _columnsPlaylist.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsPlaylist.put("selectedplaylist", new TableInfo.Column("selectedplaylist", "INTEGER", true, 0));
        _columnsPlaylist.put("localfiltpath", new TableInfo.Column("localfiltpath", "TEXT", false, 0));
        _columnsPlaylist.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylist = new TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
        final TableInfo _existingPlaylist = TableInfo.read(_db, "playlist");
        if (! _infoPlaylist.equals(_existingPlaylist)) {
          throw new IllegalStateException("Migration didn't properly handle playlist(com.priromex.shivalaya.model.PlayListModel).\n"
                  + " Expected:\n" + _infoPlaylist + "\n"
                  + " Found:\n" + _existingPlaylist);
        }
        final HashMap<String, TableInfo.Column> _columnsNewsonglist = new HashMap<String, TableInfo.Column>(9);
        _columnsNewsonglist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNewsonglist.put("song_title", new TableInfo.Column("song_title", "TEXT", false, 0));
        _columnsNewsonglist.put("songdes", new TableInfo.Column("songdes", "TEXT", false, 0));
        _columnsNewsonglist.put("songurl", new TableInfo.Column("songurl", "TEXT", false, 0));
        _columnsNewsonglist.put("songthumnailurl", new TableInfo.Column("songthumnailurl", "TEXT", false, 0));
        _columnsNewsonglist.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsNewsonglist.put("selectedplaylist", new TableInfo.Column("selectedplaylist", "INTEGER", true, 0));
        _columnsNewsonglist.put("localfilepath", new TableInfo.Column("localfilepath", "TEXT", false, 0));
        _columnsNewsonglist.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsonglist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsonglist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsonglist = new TableInfo("newsonglist", _columnsNewsonglist, _foreignKeysNewsonglist, _indicesNewsonglist);
        final TableInfo _existingNewsonglist = TableInfo.read(_db, "newsonglist");
        if (! _infoNewsonglist.equals(_existingNewsonglist)) {
          throw new IllegalStateException("Migration didn't properly handle newsonglist(com.priromex.shivalaya.model.NewSongListModel).\n"
                  + " Expected:\n" + _infoNewsonglist + "\n"
                  + " Found:\n" + _existingNewsonglist);
        }
        final HashMap<String, TableInfo.Column> _columnsNewplaylist = new HashMap<String, TableInfo.Column>(9);
        _columnsNewplaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNewplaylist.put("songtitle", new TableInfo.Column("songtitle", "TEXT", false, 0));
        _columnsNewplaylist.put("songdes", new TableInfo.Column("songdes", "TEXT", false, 0));
        _columnsNewplaylist.put("songurl", new TableInfo.Column("songurl", "TEXT", false, 0));
        _columnsNewplaylist.put("songthunailurl", new TableInfo.Column("songthunailurl", "TEXT", false, 0));
        _columnsNewplaylist.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsNewplaylist.put("selectedplaylist", new TableInfo.Column("selectedplaylist", "INTEGER", true, 0));
        _columnsNewplaylist.put("localfiltpath", new TableInfo.Column("localfiltpath", "TEXT", false, 0));
        _columnsNewplaylist.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewplaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewplaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewplaylist = new TableInfo("newplaylist", _columnsNewplaylist, _foreignKeysNewplaylist, _indicesNewplaylist);
        final TableInfo _existingNewplaylist = TableInfo.read(_db, "newplaylist");
        if (! _infoNewplaylist.equals(_existingNewplaylist)) {
          throw new IllegalStateException("Migration didn't properly handle newplaylist(com.priromex.shivalaya.model.NewPlayListModel).\n"
                  + " Expected:\n" + _infoNewplaylist + "\n"
                  + " Found:\n" + _existingNewplaylist);
        }
      }
    }, "578eb3b8d734626ddee3819fc0e4a74a", "baade2152b77a4ff2a6429dd0d484efe");
    // The file name comes from the given configuration, and the RoomOpenHelper built above is the
    // callback that receives this file's create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the four data tables are tracked, so query observers are told of writes to them, while
    // changes to room_master_table notify nobody.
    return new InvalidationTracker(this, "songlist","playlist","newsonglist","newplaylist");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, since the deletes and
    // VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs share one transaction: if any throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back, leaving every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `songlist`");
      _db.execSQL("DELETE FROM `playlist`");
      _db.execSQL("DELETE FROM `newsonglist`");
      _db.execSQL("DELETE FROM `newplaylist`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even after a failure; the WAL checkpoint copies logged
      // pages into the main file and its cursor is closed at once because only the side effect
      // matters. SQLite refuses VACUUM inside a transaction, so it is skipped while the caller
      // still holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SongListDao songListDao() {
    // The unlocked read returns the cached DAO once it exists; the second null check inside the
    // lock stops two threads that both saw null from building two instances.
    if (_songListDao != null) {
      return _songListDao;
    } else {
      synchronized(this) {
        if(_songListDao == null) {
          _songListDao = new SongListDao_Impl(this);
        }
        return _songListDao;
      }
    }
  }

  @Override
  public PlaylistDao playlistDao() {
    // Same lazy pattern as songListDao, caching one PlaylistDao_Impl bound to this database.
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  @Override
  public NewSonglistDao newSonglistDao() {
    // Same lazy pattern, caching one NewSonglistDao_Impl bound to this database.
    if (_newSonglistDao != null) {
      return _newSonglistDao;
    } else {
      synchronized(this) {
        if(_newSonglistDao == null) {
          _newSonglistDao = new NewSonglistDao_Impl(this);
        }
        return _newSonglistDao;
      }
    }
  }

  @Override
  public NewPlaylistDao newPlaylistDao() {
    // Same lazy pattern, caching one NewPlaylistDao_Impl bound to this database.
    if (_newPlaylistDao != null) {
      return _newPlaylistDao;
    } else {
      synchronized(this) {
        if(_newPlaylistDao == null) {
          _newPlaylistDao = new NewPlaylistDao_Impl(this);
        }
        return _newPlaylistDao;
      }
    }
  }
}
