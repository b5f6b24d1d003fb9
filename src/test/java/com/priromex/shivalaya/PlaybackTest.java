/*
 * Tests the player held by MusicService directly, with no screen involved. Setup binds to the
 * service and registers a listener that records every position and state it reports and whether a
 * song completed. It then loads three songs and starts the first. The tests advance the main
 * looper's clock so that timed position reports, skips, seeks and completion can happen, and then
 * compare what was recorded.
 */
package com.priromex.shivalaya;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.wellabex.samplemusicplayer.models.Song;
import com.wellabex.samplemusicplayer.playback.MusicService;
import com.wellabex.samplemusicplayer.playback.PlaybackInfoListener;
import com.wellabex.samplemusicplayer.playback.PlayerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Both lists are filled by the listener in the order of its calls; the tests look at the last
     * value or at how many arrived.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    private final List<Song> songs = Arrays.asList(song("One", 0), song("Two", 1), song("Three", 2));
    private MusicService service;
    private PlayerAdapter player;
    private boolean completed;

    @Before
    public void bind() {
        Host.connectMusicService();
        IBinder[] bound = new IBinder[1];
        Host.app().bindService(new Intent(Host.app(), MusicService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Binding callbacks are delivered through the main looper, so bound[0] is set only after
        // this idle.
        shadowOf(getMainLooper()).idle();
        service = ((MusicService.LocalBinder) bound[0]).getInstance();
        player = service.getMediaPlayerHolder();
        player.setPlaybackInfoListener(new PlaybackInfoListener() {
            @Override
            public void onPositionChanged(int position) {
                positions.add(position);
            }

            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onPlaybackCompleted() {
                completed = true;
            }
        });
        // The list must be set before initMediaPlayer, which starts the first song at once.
        player.setCurrentSong(songs.get(0), songs);
        player.initMediaPlayer();
    }

    @Test
    public void songPlaysPausesResumesAndIsNamedInTheNotification() {
        assertTrue(player.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Position reports come on a timer and trail the clock: after 2500 ms the latest one is
        // 2000.
        assertEquals(2000, (int) positions.get(positions.size() - 1));

        player.resumeOrPause();
        assertFalse(player.isPlaying());
        assertEquals(1, player.getState());
        player.resumeOrPause();
        assertTrue(player.isPlaying());
        // The initial start, the pause and the resume each record one state, giving 0, 1 and then
        // 0 again.
        assertEquals(Arrays.asList(0, 1, 0), states);

        Notification notification = service.getMusicNotificationManager().createNotification();
        assertEquals("One", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void skipMovesAlongTheListAndRoundItsEnds() {
        // skip(true) moves forward and skip(false) moves back. From Two, going back twice passes
        // One and wraps round to Three, and going forward from Three wraps round to One.
        player.skip(true);
        assertEquals("Two", player.getCurrentSong().getTitle());
        player.skip(false);
        player.skip(false);
        assertEquals("Three", player.getCurrentSong().getTitle());
        player.skip(true);
        assertEquals("One", player.getCurrentSong().getTitle());
        assertTrue(player.isPlaying());
    }

    @Test
    public void seekToAndInstantResetMoveThePosition() {
        player.seekTo(30000);
        shadowOf(getMainLooper()).idle();
        assertEquals(30000, player.getPlayerPosition());
        // instantReset sends the position back to 0 but keeps the same song loaded.
        player.instantReset();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, player.getPlayerPosition());
        assertEquals("One", player.getCurrentSong().getTitle());
    }

    @Test
    public void positionsStopWhileNoScreenShowsThePlayer() {
        // While the player is paused for the absence of a screen, position reports stop but
        // playback continues. After resuming, 1500 ms brings exactly two more reports.
        player.onPauseActivity();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        int heard = positions.size();
        player.onResumeActivity();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(heard + 2, positions.size());
        assertTrue(player.isPlaying());
    }

    @Test
    public void theEndOfASongLeavesItPaused() {
        // 61 seconds of clock runs past the end of the song. Completion leaves state 1 with
        // playback stopped, rather than moving on to the next song.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(completed);
        assertEquals(1, player.getState());
        assertFalse(player.isPlaying());
    }

    private static Song song(String title, int track) {
        // Only the title, track and path differ between songs; every other argument is the same
        // fixed value.
        return new Song(title, track, 0, "", "/music/" + title + ".wav", "", 0, "",
                "http://songs.example/files/images/saiva.png", "", "", false, 0);
    }
}
