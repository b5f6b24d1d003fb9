package com.wellabex.samplemusicplayer.playback;

import android.media.MediaPlayer;

import com.wellabex.samplemusicplayer.models.Song;

import java.util.List;

/**
 * What the screens ask of the music player that MusicService holds. getState() is 1 while
 * playback is paused.
 */
public interface PlayerAdapter {

    boolean isMediaPlayer();

    boolean isPlaying();

    int getState();

    int getPlayerPosition();

    Song getCurrentSong();

    MediaPlayer getMediaPlayer();

    void setCurrentSong(Song song, List<Song> songs);

    void initMediaPlayer();

    void resumeOrPause();

    void instantReset();

    void skip(boolean isNext);

    void seekTo(int position);

    void onPauseActivity();

    void onResumeActivity();

    void setPlaybackInfoListener(PlaybackInfoListener listener);
}
