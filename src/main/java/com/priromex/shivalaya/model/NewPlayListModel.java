package com.priromex.shivalaya.model;

/**
 * One row of the newplaylist table.
 */
public class NewPlayListModel {
    public int id;
    public String songtitle;
    public String songdes;
    public String songurl;
    public String songthumnailurl;
    public String duration;
    public int selecttplaylist;
    public String localfilepath;
    public boolean selected;
}
