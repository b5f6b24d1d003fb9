/*
 * Drives a music player screen backed by MusicService. onCreate binds and starts the service,
 * fills the local song table from a remote POST when the table is empty, and wires the play, next,
 * previous and seek controls. When the service connects, mConnection stores the service, its
 * player adapter and notification manager, registers a PlaybackListener, and checks storage
 * permission, which leads to getMusic. The listener feeds position and state changes back into the
 * seek bar, title, artwork and play icon. Row callbacks select or toggle songs, or download a song
 * file in an AsyncTask and then restart the screen.
 */
package com.priromex.shivalaya.samplemusicplayer.ui.activities

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priromex.shivalaya.App.App
import com.priromex.shivalaya.R
import com.priromex.shivalaya.model.NewSongListModel
import com.priromex.shivalaya.samplemusicplayer.ui.blueprints.MainSubActivityBlueprint
import com.wellabex.samplemusicplayer.models.Song
import com.wellabex.samplemusicplayer.playback.MusicNotificationManager
import com.wellabex.samplemusicplayer.playback.MusicService
import com.wellabex.samplemusicplayer.playback.PlaybackInfoListener
import com.wellabex.samplemusicplayer.playback.PlayerAdapter
import com.wellabex.samplemusicplayer.ui.activities.MainActivity
import com.wellabex.samplemusicplayer.utils.RecyclerAdapter
import com.wellabex.samplemusicplayer.utils.SongProvider
import com.squareup.picasso.Picasso

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener for the three transport buttons and RecyclerAdapter.SongClicked
 * for row taps, play buttons and download buttons.
 */
class MainSubActivity : MainSubActivityBlueprint(), View.OnClickListener, RecyclerAdapter.SongClicked {

    /**
     * Taken from the LocalBinder in onServiceConnected and set back to null in
     * onServiceDisconnected.
     */
    private var mMusicService: MusicService? = null
    private var mMusicNotificationManager: MusicNotificationManager? = null
    /**
     * Comes from the service's mediaPlayerHolder; most control methods dereference it with !!, so
     * they require the service to have connected first.
     */
    private var mPlayerAdapter: PlayerAdapter? = null
    /**
     * Starts null, so doUnbindService depends on doBindService having run; onCreate calls
     * doBindService first, which sets it to true.
     */
    private var mIsBound: Boolean? = null
    private var playPause: ImageButton? = null
    private var next: ImageButton? = null
    private var previous: ImageButton? = null
    private var seekBar: SeekBar? = null
    private var songTitle: TextView? = null
    /**
     * Created only on the first connection and then kept, so rebinding after onResume does not
     * register a second listener with the adapter.
     */
    private var mPlaybackListener: PlaybackListener? = null
    /**
     * True while the user drags the seek bar; PlaybackListener skips position updates meanwhile so
     * the thumb is not pulled back under the finger.
     */
    private var mUserIsSeeking = false
    /**
     * Filled in setViews from SongProvider.getAllNewDeviceSongs and passed as the queue whenever a
     * row or its play button is tapped.
     */
    private var deviceSongs: MutableList<Song>? = null
    private var saiva: Button? = null
    private var home: Button? = null
    /**
     * Created in pdialog before a download and dismissed in pclose after it.
     */
    private var pDialog: ProgressDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //binding the service when activity starts
        doBindService()
        // An empty table means the list was never fetched, so it is loaded from the server and
        // getMusic runs from the response listener after insertion; otherwise getMusic runs at
        // once.
        val app = App.get()
        if (app.db.newSonglistDao().getdatas().size == 0) {
            getSongListOnline()
        } else {
            getMusic()
        }
        // setViews must come before initializeSeekBar, because it assigns the seekBar reference
        // that initializeSeekBar dereferences with !!.
        setViews()

        initializeSeekBar()
    }

    /**
     * Posts a body of {"id":1} to SONGLIST; when the reply has status 1 and a data array, the
     * array is parsed into NewSongListModel rows, stored through the DAO, and getMusic is called.
     */
    private fun getSongListOnline() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("id", 1)

            val request = JsonObjectRequest(
                    Request.Method.POST, SONGLIST, jsonObject,
                    Response.Listener<JSONObject> { response ->

                        try {
                            if (response != null) {
                                // A reply with no status throws JSONException, caught below; a
                                // status other than 1 or a missing data key leaves the table empty
                                // and getMusic uncalled.
                                val status = response.getInt("status")
                                if (status == 1) {
                                    val song = "data"
                                    if (response.has(song)) {
                                        Log.d("response", response.toString())
                                        val jobj = response.getJSONArray(song)
                                        val gson = Gson()
                                        // The anonymous TypeToken subclass keeps the generic
                                        // List<NewSongListModel> type at runtime, which Gson needs
                                        // to build model objects instead of plain maps.
                                        val type = object : TypeToken<List<NewSongListModel>>() {

                                        }.type
                                        val cl = gson.fromJson<List<NewSongListModel>>(jobj.toString(), type)
                                        val app = App.get()
                                        app.db.newSonglistDao().insertdatas(cl)
                                        getMusic()
                                    }


                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    },
                    Response.ErrorListener { error -> })


            // 5000 ms timeout with zero retries: the request is sent once, and a slow or failed
            // reply reaches the error listener, which does nothing.
            request.setRetryPolicy(
                    DefaultRetryPolicy(
                            5000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            )

            // The endpoint string doubles as the request tag and the cache key removed below.
            request.tag = SONGLIST
            App.getINSTANCE().addRequestQueue(request)
            // Removes the SONGLIST entry and then clears the whole cache of the shared request
            // queue, not only this request's entry.
            App.getINSTANCE().requestQueue.cache.remove(SONGLIST)
            App.getINSTANCE().requestQueue.cache.clear()
        } catch (e: JSONException) {

        }

    }

    override fun onPause() {
        super.onPause()
        // The adapter reference stays set after unbinding, so onPauseActivity can still be called
        // on it here.
        doUnbindService()
        mPlayerAdapter?.apply {
            if (isMediaPlayer) {
                onPauseActivity()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinding also leads to onServiceConnected, which repeats the same isPlaying check, so
        // restorePlayerStatus can run twice on one resume.
        doBindService()
        mPlayerAdapter?.apply {
            if (isPlaying) {
                restorePlayerStatus()
            }
        }
    }


    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a denial of the first requested permission (READ) closes the screen; any other
        // outcome, including an empty grant array or another request code, falls through to
        // getMusic.
        if (requestCode == PERMISSION_REQUEST_READ_STORAGE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
            finish()

        } else getMusic()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_activity_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // Despite the action_equalizer id, this item opens a share chooser with the app name as
        // subject and a fixed message as text; exceptions are swallowed and the call still reaches
        // super.
        if (item?.itemId == R.id.action_equalizer) {
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                var shareMessage = "Parayana padhikangal";
                shareMessage = "$shareMessage \n\nhttps://play.google.com/store/apps/details?id=com.priromex.shivalaya&hl=en"
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                startActivity(Intent.createChooser(intent, "Share"));
            } catch (e: Exception) {
            };
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Looks up the player controls, sends the three transport buttons to onClick, and loads
     * deviceSongs.
     */
    private fun setViews() {
        playPause = findViewById(R.id.buttonPlayPause)
        next = findViewById(R.id.buttonNext)
        previous = findViewById(R.id.buttonPrevious)
        seekBar = findViewById(R.id.seekBar)
        songTitle = findViewById(R.id.songTitle)
        playPause!!.setOnClickListener(this)
        next!!.setOnClickListener(this)
        previous!!.setOnClickListener(this)
        deviceSongs = SongProvider.getAllNewDeviceSongs(this)

        saiva = findViewById(R.id.button)
        saiva!!.text = resources.getText(R.string.app_name)
        home = findViewById(R.id.button1)
        // saiva opens MainActivity and finishes this screen, so Back does not return here; home
        // reloads the list through getMusic.
        saiva!!.setOnClickListener {
            val intent = Intent(this@MainSubActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
        home!!.setOnClickListener {
            getMusic()

        }
    }

    private fun checkReadStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // READ and WRITE are requested together under one request code; when READ is already
            // granted the list loads straight away.
            ActivityCompat.requestPermissions(this,
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_REQUEST_READ_STORAGE)
        } else {
            getMusic()
        }

    }

    /**
     * startPlay starts the media player and, 200 ms later, promotes the service to foreground with
     * a new notification; restore copies the saved position into the seek bar and redraws the play
     * icon.
     */
    private fun updatePlayingInfo(restore: Boolean, startPlay: Boolean) {
        if (startPlay) {
            mPlayerAdapter!!.getMediaPlayer()?.start()
            Handler().postDelayed({
                mMusicService!!.startForeground(MusicNotificationManager.NOTIFICATION_ID,
                        mMusicNotificationManager!!.createNotification())

            }, 200)
        }
        val currentSong = mPlayerAdapter!!.currentSong
        songTitle?.text = currentSong?.title
        try {
            // The seek bar range is the duration in milliseconds, the same unit as
            // onPositionChanged positions and the value later passed to seekTo.
            seekBar?.max = mPlayerAdapter!!.getMediaPlayer()!!.duration
        } catch (e: NumberFormatException) {
            seekBar?.progress = 0
            seekBar?.max = 100
        }

        // currentSong is dereferenced with !! here, so this line requires a current song even
        // though the title line above accepts null.
        Picasso.with(this).load(currentSong!!.imageurl).into(findViewById<ImageView>(R.id.imageViewControl))
        if (restore) {
            seekBar!!.progress = mPlayerAdapter!!.playerPosition
            updatePlayingStatus()
            Handler().postDelayed({
                when (mMusicService!!.isRestoredFromPause) {
                    true -> {
                        // stopForeground(false) keeps the notification visible; it is then rebuilt
                        // from the service's builder and reposted under the same id, and the flag
                        // is cleared so this runs once per resume from pause.
                        mMusicService!!.stopForeground(false)
                        mMusicService!!.musicNotificationManager!!.notificationManager
                                .notify(MusicNotificationManager.NOTIFICATION_ID, mMusicService!!.musicNotificationManager!!.notificationBuilder!!
                                        .build())
                        mMusicService!!.isRestoredFromPause = false
                    }
                    false -> {}
                }

            }, 200)
        }
    }

    /**
     * Both values are truncated to whole seconds before dividing, so 90500 ms of 180000 ms gives
     * 90 / 180 * 100 = 50; a total under 1000 ms makes the divisor 0, giving NaN or infinity,
     * which toInt turns into 0 or Int.MAX_VALUE.
     */
    fun getProgressPercentage(currentDuration: Long, totalDuration: Long): Int {
        val currentSeconds = currentDuration / 1000
        val totalSeconds = totalDuration / 1000

        // calculating percentage
        val percentage = currentSeconds.toDouble() / totalSeconds * 100

        // return percentage
        return percentage.toInt()
    }

    private fun updatePlayingStatus() {
        // state 1: playback paused
        val drawable = if (mPlayerAdapter!!.state != 1) R.drawable.ic_pause
        else R.drawable.ic_play
        // post queues the icon change on the button's UI thread, so it is safe to call from
        // listener callbacks.
        playPause!!.post { playPause!!.setImageResource(drawable) }


        if (mPlayerAdapter == null) {
            Log.d("empty", "empty")
        } else {
            val isPlaying = mPlayerAdapter!!.state != 1
            val item = mPlayerAdapter!!.currentSong
            // Passes the current song's trackNumber and the same not-state-1 flag to
            // changeplaystatus.
            changeplaystatus(item!!.trackNumber, isPlaying)
        }
    }

    /**
     * Seeking is enabled only when a media player exists; the info is then redrawn with
     * restore=true and startPlay=false, so playback is not restarted.
     */
    private fun restorePlayerStatus() {
        seekBar!!.isEnabled = mPlayerAdapter!!.isMediaPlayer
        //if we are playing and the activity was restarted
        //update the controls panel
        mPlayerAdapter?.apply {
            if (isMediaPlayer) {
                onResumeActivity()
                updatePlayingInfo(true, false)
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the startService call also makes it a
     * started service, so it is not destroyed when onPause unbinds.
     */
    private fun doBindService() {
        //Bind the service
        bindService(Intent(this, MusicService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        mIsBound = true
        startService(Intent(this, MusicService::class.java))
    }

    private fun doUnbindService() {
        // The flag prevents a second unbindService, which throws IllegalArgumentException for a
        // connection that is no longer registered.
        if (mIsBound!!) {
            unbindService(mConnection)
            mIsBound = false
        }
    }

    private val mConnection = object : ServiceConnection {

        // Called on the main thread once binding completes; this is where mPlayerAdapter is first
        // set, so the permission check, and hence getMusic, runs after the player is available.
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val binder = iBinder as MusicService.LocalBinder
            mMusicService = binder.instance
            mPlayerAdapter = mMusicService!!.mediaPlayerHolder
            mMusicNotificationManager = mMusicService!!.musicNotificationManager
            if (mPlaybackListener == null) {
                mPlaybackListener = PlaybackListener()
                mPlayerAdapter!!.setPlaybackInfoListener(mPlaybackListener!!)
            }

            mPlayerAdapter?.apply {
                if (isPlaying) {
                    restorePlayerStatus()
                }
            }

            checkReadStoragePermissions()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only the service is cleared; the adapter and notification manager references stay
            // set.
            mMusicService = null
        }
    }

    inner class PlaybackListener : PlaybackInfoListener() {
        override fun onPositionChanged(position: Int) {
            if (!mUserIsSeeking) {
                seekBar!!.progress = position
            }
        }

        /**
         * Every state change updates the icon; whenever the adapter's state is not 1,
         * updatePlayingInfo(false, true) also calls start on the media player and refreshes the
         * foreground notification.
         */
        override fun onStateChanged(state: Int) {
            updatePlayingStatus()
            if (mPlayerAdapter!!.state != 1) {
                updatePlayingInfo(false, true);
            }
        }

        override fun onPlaybackCompleted() {
        }


    }

    /**
     * Enables seeking the first time a song is chosen, then hands the song and its queue to the
     * adapter and prepares the media player; exceptions from either call are only printed.
     */
    private fun onSongSelected(song: Song, songs: MutableList<Song>) {
        if (!seekBar!!.isEnabled) {
            seekBar!!.isEnabled = true
        }
        try {
            mPlayerAdapter!!.setCurrentSong(song, songs)
            mPlayerAdapter!!.initMediaPlayer()


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun skipPrev() {
        // With no media player yet the tap does nothing.
        if (checkIsPlayer()) mPlayerAdapter!!.instantReset()

    }

    private fun resumeOrPause() {
        if (checkIsPlayer()) {
            mPlayerAdapter!!.resumeOrPause()
        } else {
            // With no media player yet, play starts the first song of
            // SongProvider.getAllDeviceSongs rather than deviceSongs; a null or empty list leaves
            // the tap without effect.
            val songs = SongProvider.getAllDeviceSongs(this)
            if (!songs.isNullOrEmpty()) {
                onSongSelected(songs[0], songs)
            }
        }
    }

    private fun skipNext() {
        if (checkIsPlayer()) mPlayerAdapter!!.skip(true)
    }

    private fun checkIsPlayer(): Boolean {
        // Dereferences the adapter with !!, so every transport tap requires the service to have
        // connected.
        return mPlayerAdapter!!.isMediaPlayer
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonPlayPause -> resumeOrPause()
            R.id.buttonNext -> skipNext()
            R.id.buttonPrevious -> skipPrev()
        }
    }


    private fun initializeSeekBar() {
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Holds only user-driven progress, so programmatic updates from onPositionChanged
            // never change the seek target; the seek is sent once, on release.
            var userSelectedPosition = 0

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mUserIsSeeking = true
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    userSelectedPosition = progress
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mUserIsSeeking = false
                mPlayerAdapter!!.seekTo(userSelectedPosition)


            }
        })
    }

    override fun onSongClicked(song: Song) {
        // deviceSongs is passed as the queue for the tapped song.
        onSongSelected(song, deviceSongs!!)
    }

    /**
     * When a working connection is present, downloads onlinesongpath into the directory
     * app.player2 under the URL's last path segment while showing percentage progress, records the
     * local path through the DAO, then restarts the screen.
     */
    override fun onSongDownloadClick(song: Song) {

        Log.d("songurlll", song.onlinesongpath.toString())
        if (App.isWorkingInternetPresent(this)) {
            object : AsyncTask<Song, String, String>() {


                override fun onPreExecute() {
                    super.onPreExecute()
                    pdialog()
                }

                override fun onProgressUpdate(vararg values: String) {
                    // Set progress percentage complete
                    pDialog!!.progress = Integer.parseInt(values[0])
                }

                /**
                 * Runs whether or not the download worked, because doInBackground catches every
                 * exception and returns null.
                 */
                override fun onPostExecute(s: String?) {
                    super.onPostExecute(s)
                    pclose()
                    restart()
                }


                override fun doInBackground(vararg params: Song): String? {
                    Log.i("", " Business insert list >>>>> " + params.size)
                    val song = params[0].onlinesongpath

                    // Used only to take the URL's last path segment as the local file name, e.g. a
                    // URL ending in /songs/a.mp3 gives a.mp3.
                    val file = File(song)

                    try {
                        //Connection
                        val url = URL(song)
                        val urlConnection = url.openConnection()
                        urlConnection.connect()
                        // getContentLength returns -1 when the server sends no length, which the
                        // fileLength > 0 check below depends on.
                        val fileLength = urlConnection.getContentLength()

                        // input stream to read file - with 8k buffer
                        val input = BufferedInputStream(url.openStream(), 8192)

                        val app = App.get()
                        //Extract file name from URL

                        // Output stream to write file
                        val outputFilePath = app.player2.toString() + "/" + file.name

                        val output = FileOutputStream(outputFilePath)

                        val data = ByteArray(1024)

                        var total: Long = 0

                        do {
                            val count = input.read(data)
                            if (count == -1)
                                break
                            // total is a Long, so total * 100 is computed in Long and does not
                            // overflow on large files; 1048576 of 4194304 bytes gives 25.
                            total += count.toLong()
                            // publishing the progress....
                            // After this onProgressUpdate will be called; with no length known there is none
                            if (fileLength > 0) publishProgress("" + ((total * 100) / fileLength).toInt())

                            // Writing data to file
                            output.write(data, 0, count)
                        } while (true);

                        // flushing output
                        output.flush()

                        // closing streams
                        output.close()
                        input.close()


                        val dao = App.get().db.newSonglistDao()
                        // Passes the new local path first and the source URL second to the DAO's
                        // update.
                        dao.update(App.get().player2.toString() + "/" + file.name, url.toString())


                    } catch (e: Exception) {
                        Log.e("Error: ", e.message)
                    }
                    return null
                }
            }.execute(song)
        }

    }

    override fun onPlaybutton(song: Song) {

        if (mPlayerAdapter!!.isPlaying) {


            // Comparing through toString means two null paths both become "null" and count as the
            // same song.
            if (mPlayerAdapter!!.getCurrentSong()!!.onlinesongpath.toString() == song.onlinesongpath.toString()) {

                mPlayerAdapter!!.resumeOrPause()
                Log.d("playing", mPlayerAdapter!!.playerPosition.toString())

            } else {


                // A different song while playing, or any song while not playing, is loaded fresh
                // with deviceSongs as its queue.
                onSongSelected(song, deviceSongs!!)
                Log.d("playingfalse", mPlayerAdapter!!.state.toString())
            }


        } else {

            onSongSelected(song, deviceSongs!!)
            Log.d("playingfalse", mPlayerAdapter!!.state.toString())
        }


    }

    private fun restart() {
        // Starts a fresh instance and finishes this one, so onCreate runs again and rereads the
        // song table.
        val intent = Intent(this, MainSubActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Horizontal, non-cancelable dialog with max 100, matching the percentages sent to
     * onProgressUpdate.
     */
    private fun pdialog() {
        pDialog = ProgressDialog(this)
        pDialog!!.setMessage("Downloading file. Please wait...")
        pDialog!!.isIndeterminate = false
        pDialog!!.max = 100
        pDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pDialog!!.setCancelable(false)
        pDialog!!.show()
    }

    private fun pclose() {
        pDialog!!.dismiss()
    }

    companion object {
        /**
         * Song list endpoint, also used as the request tag and cache key.
         */
        private const val SONGLIST = "http://songs.example/restphp/saivaSidhhaSongs"
        /**
         * Request code shared by the READ and WRITE storage permission request and checked in
         * onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_READ_STORAGE = 1
    }

}
