package com.priromex.shivalaya.model;

/**
 * One row of the playlist table, whose columns hold the same fields as songlist's.
 */
public class PlayListModel extends SongListModel {
}
