/*
 * Builds MusicService's ongoing, low-importance notification on its own channel, titled with the
 * current song's title, or with none when no player or song is set.
 */
package com.wellabex.samplemusicplayer.playback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.priromex.shivalaya.R

/**
 * The "now playing" notification of MusicService, showing the current song's title.
 */
class MusicNotificationManager(private val musicService: MusicService) {

    val notificationManager =
            musicService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    var notificationBuilder: NotificationCompat.Builder? = null

    fun createNotification(): Notification {
        // Channels exist only from Android 8 on; creating one whose id already exists does not add
        // a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(
                    CHANNEL_ID, "Now playing", NotificationManager.IMPORTANCE_LOW))
        }
        notificationBuilder = NotificationCompat.Builder(musicService, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(musicService.mediaPlayerHolder?.currentSong?.title)
                .setContentText("Now playing")
                .setOngoing(true)
        // Each call replaces the kept builder with a fresh one.
        return notificationBuilder!!.build()
    }

    companion object {
        const val NOTIFICATION_ID = 101
        private const val CHANNEL_ID = "com.priromex.shivalaya.playing"
    }
}
