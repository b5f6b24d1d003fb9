/*
 * Wraps one MediaPlayer for the song chosen by setCurrentSong: initMediaPlayer loads that song's
 * path and starts it, and resumeOrPause, seekTo and skip act on the same player. Each change of
 * mState reaches the listener through setState. A main-thread Runnable reposts itself every second
 * and reports the position only while playing; onResumeActivity starts that loop and
 * onPauseActivity stops it. setCurrentSong must come before initMediaPlayer or skip, since both
 * read the chosen song and list.
 */
package com.wellabex.samplemusicplayer.playback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.wellabex.samplemusicplayer.models.Song;

import java.io.IOException;
import java.util.List;

/**
 * Plays the path of the current song with one MediaPlayer, and tells the listener of its state
 * and, once a second while a screen shows it, of its position.
 */
public final class MediaPlayerHolder implements PlayerAdapter, MediaPlayer.OnCompletionListener {

    private static final int PLAYING = 0;
    private static final int PAUSED = 1;
    private static final int POSITION_INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself unconditionally, so the loop lasts until onPauseActivity removes it; while
     * nothing plays, a tick only reschedules.
     */
    private final Runnable mPositionUpdate = new Runnable() {
        @Override
        public void run() {
            if (mPlaybackInfoListener != null && isPlaying()) {
                mPlaybackInfoListener.onPositionChanged(getPlayerPosition());
            }
            mHandler.postDelayed(this, POSITION_INTERVAL);
        }
    };

    private MediaPlayer mMediaPlayer;
    private PlaybackInfoListener mPlaybackInfoListener;
    private Song mSelectedSong;
    private List<Song> mSongs;
    /**
     * -1 is neither PLAYING nor PAUSED, so getState can tell that no song has started yet.
     */
    private int mState = -1;

    @Override
    public boolean isMediaPlayer() {
        return mMediaPlayer != null;
    }

    @Override
    public boolean isPlaying() {
        return isMediaPlayer() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public int getPlayerPosition() {
        return isMediaPlayer() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public Song getCurrentSong() {
        return mSelectedSong;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void setCurrentSong(Song song, List<Song> songs) {
        mSelectedSong = song;
        mSongs = songs;
    }

    @Override
    public void initMediaPlayer() {
        try {
            // The player is created once and then reused; reset returns a used player to the idle
            // state, where setDataSource is allowed again.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(this);
            } else {
                mMediaPlayer.reset();
            }
            mMediaPlayer.setDataSource(mSelectedSong.getPath());
            // prepare blocks until the source is ready; if it or setDataSource throws IOException,
            // start and setState are skipped and the state stays as it was.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            setState(PLAYING);
            onResumeActivity();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeOrPause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            setState(PAUSED);
        } else if (isMediaPlayer()) {
            mMediaPlayer.start();
            setState(PLAYING);
        }
    }

    @Override
    public void instantReset() {
        seekTo(0);
    }

    /**
     * Moves to the next or the previous song of the list, going round at either end.
     */
    @Override
    public void skip(boolean isNext) {
        if (mSongs == null || mSongs.isEmpty()) {
            return;
        }
        // Example with three songs: from index 0, previous gives -1, and (-1 + 3) % 3 = 2, the
        // last song; from index 2, next gives 3, and 6 % 3 = 0, the first.
        int index = mSongs.indexOf(mSelectedSong) + (isNext ? 1 : -1);
        mSelectedSong = mSongs.get((index + mSongs.size()) % mSongs.size());
        initMediaPlayer();
    }

    @Override
    public void seekTo(int position) {
        if (isMediaPlayer()) {
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public void onPauseActivity() {
        mHandler.removeCallbacks(mPositionUpdate);
    }

    @Override
    public void onResumeActivity() {
        // Removing first keeps a single loop running when this is called again, as each
        // initMediaPlayer does.
        mHandler.removeCallbacks(mPositionUpdate);
        mHandler.post(mPositionUpdate);
    }

    @Override
    public void setPlaybackInfoListener(PlaybackInfoListener listener) {
        mPlaybackInfoListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // PAUSED is also reported when a song ends, so the listener sees the same state as after a
        // pause.
        setState(PAUSED);
        if (mPlaybackInfoListener != null) {
            mPlaybackInfoListener.onPlaybackCompleted();
        }
    }

    private void setState(int state) {
        mState = state;
        if (mPlaybackInfoListener != null) {
            mPlaybackInfoListener.onStateChanged(state);
        }
    }
}
