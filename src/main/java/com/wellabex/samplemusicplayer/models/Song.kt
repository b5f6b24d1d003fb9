/*
 * Holds one track's metadata plus mutable playback and download fields, with defaults so callers
 * may omit the last four.
 */
package com.wellabex.samplemusicplayer.models

/**
 * Equality and hashCode use every constructor field, so changing a field breaks lookups in a set
 * or map holding this song.
 */
data class Song(
    var title: String,
    var trackNumber: Int,
    var year: Int,
    var duration: String,
    var path: String? ,
    var albumName: String,
    var artistId: Int,
    var artistName: String,
    var imageurl: String,
    var downloadstatus: String = "",
    var onlinesongpath : String="",
    var playicon : Boolean = false,
    var prevtrack : Int=0
)
