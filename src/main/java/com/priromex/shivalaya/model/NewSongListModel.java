package com.priromex.shivalaya.model;

/**
 * One row of the newsonglist table, whose columns hold the same fields as songlist's.
 */
public class NewSongListModel extends SongListModel {
}
