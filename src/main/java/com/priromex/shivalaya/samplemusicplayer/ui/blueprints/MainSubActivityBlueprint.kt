package com.priromex.shivalaya.samplemusicplayer.ui.blueprints

import android.app.Activity
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priromex.shivalaya.App.App
import com.priromex.shivalaya.R
import com.priromex.shivalaya.adapter.NewSonglistAdapter
import com.priromex.shivalaya.model.NewSongListModel
import com.wellabex.samplemusicplayer.utils.RecyclerAdapter
import com.wellabex.samplemusicplayer.utils.SongProvider

/**
 * The sub screen's layout and its list of the stored newsonglist rows, whose clicks go to the
 * screen's SongClicked methods.
 */
abstract class MainSubActivityBlueprint : Activity(), RecyclerAdapter.SongClicked {

    private var recyclerView: RecyclerView? = null
    private var adapter: NewSonglistAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_sub)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
    }

    fun getMusic() {
        val songAdapter = NewSonglistAdapter(App.get().db.newSonglistDao().getdatas())
        songAdapter.setOnItemClickListener(object : NewSonglistAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, model: NewSongListModel) = onSongClicked(song(position))

            override fun pause(position: Int, model: NewSongListModel) = onPlaybutton(song(position))

            // The adapter gave each row its index in selecttplaylist.
            override fun downloadfile(model: NewSongListModel) = onSongDownloadClick(song(model.selecttplaylist))

            // Called before the adapter stores the box's new state, so selected is still the old one.
            override fun selected(isselected: Boolean, model: NewSongListModel) =
                    songAdapter.updatecheckbox(model.selecttplaylist, !model.selected)
        })
        adapter = songAdapter
        recyclerView!!.adapter = songAdapter
    }

    fun changeplaystatus(position: Int, isPlaying: Boolean) {
        adapter?.updatechange(position, isPlaying)
    }

    private fun song(position: Int) = SongProvider.getAllNewDeviceSongs(this)[position]
}
