/*
 * Declares the playlist table's Room operations: replacing inserts of any number of models,
 * deleting all rows, listing rows by ascending id, and looking one up by id, which yields null
 * when absent.
 */
package com.priromex.shivalaya.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.priromex.shivalaya.model.PlayListModel;

import java.util.List;

@Dao
public interface PlaylistDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertsingledata(PlayListModel... model);

    @Query("delete from playlist")
    void Deleteall();

    @Query("select * from playlist order by id asc")
    List<PlayListModel> getallsongs();

    @Query("select * from playlist where id=?")
    PlayListModel getsingledata(int id);
}
