/*
 * Declares the database type whose four abstract accessors each return a DAO for one song or
 * playlist table; Roomdb_Impl supplies them.
 */
package com.priromex.shivalaya.roomdb;

import androidx.room.RoomDatabase;

import com.priromex.shivalaya.Dao.NewPlaylistDao;
import com.priromex.shivalaya.Dao.NewSonglistDao;
import com.priromex.shivalaya.Dao.PlaylistDao;
import com.priromex.shivalaya.Dao.SongListDao;

public abstract class Roomdb extends RoomDatabase {

    public abstract SongListDao songListDao();
    public abstract PlaylistDao playlistDao();
    public abstract NewSonglistDao newSonglistDao();
    public abstract NewPlaylistDao newPlaylistDao();

}
