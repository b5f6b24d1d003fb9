/*
 * Declares access to NewSongListModel records: bulk insert, update of a local file path by song
 * URL, selection updates, plain and LiveData list reads, lookup by id, and delete.
 */
package com.priromex.shivalaya.Dao;

import androidx.lifecycle.LiveData;

import com.priromex.shivalaya.model.NewSongListModel;

import java.util.List;

public interface NewSonglistDao {

    public void insertdatas(List<NewSongListModel> newsonglistmodels);

    void update(String localfilepath, String songurl);

    LiveData<List<NewSongListModel>> getplaylistdataslive();

    LiveData<List<NewSongListModel>> getalldataslive();

    List<NewSongListModel> getdatas();

    NewSongListModel getsingledatas(int id);

    public void delete();

    void updateselectedlist(int position, int id);

}
