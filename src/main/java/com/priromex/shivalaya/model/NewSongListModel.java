package com.priromex.shivalaya.model;

/**
 * One row of the newsonglist table. Gson fills it from the songs server's JSON by these field names.
 */
public class NewSongListModel {
    public int id;
    public String songtitle;
    public String songdes;
    public String songurl;
    public String songthumnailurl;
    public String duration;
    public int selecttplaylist;
    public String localfilepath;
    public boolean selected;

    public String getSongurl() {
        return songurl;
    }

    public void setSelecttplaylist(int selecttplaylist) {
        this.selecttplaylist = selecttplaylist;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
