package com.wellabex.samplemusicplayer.utils

import com.wellabex.samplemusicplayer.models.Song

class RecyclerAdapter {

    /**
     * What a song list's screen does when a row is played, downloaded or paused.
     */
    interface SongClicked {
        fun onSongClicked(song: Song)

        fun onSongDownloadClick(song: Song)

        fun onPlaybutton(song: Song)
    }
}
