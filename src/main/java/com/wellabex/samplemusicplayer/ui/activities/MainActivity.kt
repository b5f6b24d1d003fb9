/*
 * Shows the stored songlist rows and fetches them once from the songs server when the table is
 * empty. Row clicks play, pause or download a song. Playback goes through the PlayerAdapter handed
 * over by the bound MusicService. A download writes the file under player1 and records its path in
 * the row. Songs and rows line up by position, because SongProvider maps the same table in the
 * same order.
 */
package com.wellabex.samplemusicplayer.ui.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.AsyncTask
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priromex.shivalaya.App.App
import com.priromex.shivalaya.R
import com.priromex.shivalaya.adapter.SonglistAdapter
import com.priromex.shivalaya.model.SongListModel
import com.priromex.shivalaya.samplemusicplayer.ui.activities.MainSubActivity
import com.wellabex.samplemusicplayer.playback.MusicService
import com.wellabex.samplemusicplayer.playback.PlayerAdapter
import com.wellabex.samplemusicplayer.utils.SongProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

import org.json.JSONObject

/**
 * The main screen: the songlist rows, fetched from the songs server on the first start, played
 * through the bound MusicService and downloaded into the player1 folder.
 */
class MainActivity : Activity(), SonglistAdapter.OnItemClickListener {

    /**
     * Null until the service connects and after it disconnects; every use goes through ?., so a
     * click before then only changes the row.
     */
    private var mPlayerAdapter: PlayerAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: SonglistAdapter? = null

    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            mPlayerAdapter = (iBinder as MusicService.LocalBinder).instance.mediaPlayerHolder
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mPlayerAdapter = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        // Binding gives this screen the player; starting the service keeps it running after
        // onDestroy ends the binding.
        bindService(Intent(this, MusicService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        startService(Intent(this, MusicService::class.java))
        findViewById<Button>(R.id.button)!!.setOnClickListener { showSongs() }
        findViewById<Button>(R.id.button1)!!.setOnClickListener {
            startActivity(Intent(this, MainSubActivity::class.java))
            finish()
        }
        // Fetches only when no rows are stored; otherwise the stored rows are shown at once and
        // the server is not asked.
        if (App.get().db.songListDao().getdatas().isEmpty()) {
            getSongListOnline()
        } else {
            showSongs()
        }
    }

    override fun onDestroy() {
        unbindService(mConnection)
        super.onDestroy()
    }

    private fun getSongListOnline() {
        // Posts {"id": 1}. Only an answer with status 1 and a data array is stored; any other
        // answer leaves the list as it was, and a failure is only logged.
        val request = JsonObjectRequest(Request.Method.POST, SONGLIST, JSONObject().put("id", 1),
                Response.Listener<JSONObject> { response ->
                    if (response.optInt("status") == 1 && response.has("data")) {
                        val type = object : TypeToken<List<SongListModel>>() {}.type
                        // Gson fills SongListModel by field name, and insertdatas stores the rows
                        // before showSongs reads them back from the table.
                        val songs = Gson().fromJson<List<SongListModel>>(response.getJSONArray("data").toString(), type)
                        App.get().db.songListDao().insertdatas(songs)
                        showSongs()
                    }
                },
                Response.ErrorListener { error -> Log.e("songlist", error.toString()) })
        App.get().addRequestQueue(request)
    }

    private fun showSongs() {
        adapter = SonglistAdapter(App.get().db.songListDao().getdatas())
        adapter!!.setOnItemClickListener(this)
        recyclerView!!.adapter = adapter
    }

    override fun onItemClick(position: Int, model: SongListModel) {
        // The row's position picks the same song in SongProvider's list, whose path is player1
        // plus the file name of the row's songurl.
        val songs = SongProvider.getAllDeviceSongs(this)
        mPlayerAdapter?.apply {
            setCurrentSong(songs[position], songs)
            initMediaPlayer()
        }
        // Marks the row as playing even when no player is connected yet.
        adapter!!.updatechange(position, true)
    }

    override fun pause(position: Int, model: SongListModel) {
        mPlayerAdapter?.apply {
            // resumeOrPause would start a paused player, so it is called only while playing.
            if (isPlaying) resumeOrPause()
        }
        adapter!!.updatechange(position, false)
    }

    override fun downloadfile(position: Int, model: SongListModel) {
        object : AsyncTask<String, Unit, String>() {
            override fun doInBackground(vararg params: String): String? {
                // Uses the same folder and name as SongProvider's path: a songurl ending in 2.wav
                // is saved as player1/2.wav, which is where playback later looks for it.
                val file = File(App.get().player1, File(params[0]).name)
                try {
                    URL(params[0]).openStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
                    // Stores the local path in the row whose songurl matches; on IOException the
                    // row is left unchanged.
                    App.get().db.songListDao().update(file.path, params[0])
                } catch (e: IOException) {
                    Log.e("download", e.toString())
                }
                return null
            }

            // The row shows play once the file is there, download again when it is not.
            override fun onPostExecute(result: String?) {
                adapter!!.downloadcompleted(position)
            }
        }.execute(model.songurl)
    }

    // Called before the adapter stores the box's new state, so selected is still the old one.
    override fun selected(selected: Boolean, model: SongListModel) {
        adapter!!.updatecheckbox(model.selecttplaylist, !model.selected)
    }

    companion object {
        private const val SONGLIST = "http://songs.example/restphp/saivaSongs"
    }
}
