package com.wellabex.samplemusicplayer.playback

/**
 * Hears from the player: the position while playing, each change of state (1: paused) and the
 * end of a song.
 */
open class PlaybackInfoListener {

    open fun onPositionChanged(position: Int) {
    }

    open fun onStateChanged(state: Int) {
    }

    open fun onPlaybackCompleted() {
    }
}
