/*
 * Declares the operations on playlist records: variadic insert, delete all, list all, and lookup
 * by id.
 */
package com.priromex.shivalaya.Dao;

import com.priromex.shivalaya.model.NewPlayListModel;

import java.util.List;

public interface NewPlaylistDao {

    public void insertsingledata(NewPlayListModel... model);


    public void Deleteall();

    public List<NewPlayListModel> getallsongs();

    public NewPlayListModel getsingledata(int id);
    


}
