package com.wellabex.samplemusicplayer.playback

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * Keeps the music player and its notification alive while the screens come and go; they bind to
 * it and start it.
 */
class MusicService : Service() {

    private val mIBinder = LocalBinder()

    var mediaPlayerHolder: PlayerAdapter? = null

    var musicNotificationManager: MusicNotificationManager? = null

    var isRestoredFromPause = false

    override fun onBind(intent: Intent): IBinder {
        if (mediaPlayerHolder == null) {
            mediaPlayerHolder = MediaPlayerHolder()
            musicNotificationManager = MusicNotificationManager(this)
        }
        return mIBinder
    }

    inner class LocalBinder : Binder() {
        val instance: MusicService
            get() = this@MusicService
    }
}
