package com.priromex.shivalaya.model;

/**
 * One row of the newplaylist table, whose columns hold the same fields as songlist's.
 */
public class NewPlayListModel extends SongListModel {
}
