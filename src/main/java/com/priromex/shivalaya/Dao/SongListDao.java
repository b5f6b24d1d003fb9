/*
 * Declares Room operations on the songlist table: replacing inserts of a list, deleting all rows,
 * setting localfilepath by songurl or selectedplaylist by id, and reading rows as a plain list, as
 * a single row or as self-refreshing LiveData.
 */
package com.priromex.shivalaya.Dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.priromex.shivalaya.model.SongListModel;

import java.util.List;

@Dao
public interface SongListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertdatas(List<SongListModel> models);

    @Query("delete from songlist")
    void delete();

    /**
     * Every row with a matching songurl is updated, and a null songurl matches none.
     */
    @Query("update songlist set  localfilepath=? where songurl=?")
    void update(String localfilepath, String songurl);

    @Query("update songlist set selectedplaylist=? where id=?")
    void updateselectedlist(int position, int id);

    @Query("select * from songlist ")
    List<SongListModel> getdatas();

    @Query("select * from songlist where id=?")
    SongListModel getsingledatas(int id);

    @Query("select * from songlist ")
    LiveData<List<SongListModel>> getalldataslive();

    @Query("select * from songlist order by selectedplaylist asc ")
    LiveData<List<SongListModel>> getplaylistdataslive();
}
