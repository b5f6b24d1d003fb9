package com.wellabex.samplemusicplayer.utils

import android.content.Context

import com.priromex.shivalaya.App.App
import com.priromex.shivalaya.utility.StandardEncryption
import com.wellabex.samplemusicplayer.models.Song

import java.io.File

/**
 * The stored song lists as Songs, in the order their adapters show them: trackNumber is the row,
 * path the file that a download saves.
 */
object SongProvider {

    /** The songlist rows, played from the player1 folder. */
    fun getAllDeviceSongs(context: Context): MutableList<Song> {
        val app = App.get()
        return app.db.songListDao().getdatas().mapIndexed { index, row ->
            song(index, row.songtitle, row.songurl, row.songthumnailurl, row.duration, app.player1)
        }.toMutableList()
    }

    /** The newsonglist rows, played from the player2 folder. */
    fun getAllNewDeviceSongs(context: Context): MutableList<Song> {
        val app = App.get()
        return app.db.newSonglistDao().getdatas().mapIndexed { index, row ->
            song(index, row.songtitle, row.songurl, row.songthumnailurl, row.duration, app.player2)
        }.toMutableList()
    }

    private fun song(index: Int, title: String, songurl: String, imageurl: String?, duration: String?, folder: File) =
            Song(StandardEncryption.decodeString(title), index, 0, duration ?: "",
                    File(folder, File(songurl).name).path, "", 0, "", imageurl ?: "",
                    onlinesongpath = songurl)
}
