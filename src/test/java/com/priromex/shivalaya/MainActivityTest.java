/*
 * Drives MainActivity under Robolectric much as a user would, starting each test only after the
 * launcher has fetched its song list and bound at least three rows. The tests click row buttons
 * and then check which of download, play and pause is visible, whether the checkboxes toggle, and
 * what the song table and the player service hold. Row views come from Host, and the text,
 * checkbox and visibility readers are shared with MainSubActivityTest. Each click is followed by
 * idling the main looper, so that posted UI work has run before anything is asserted.
 */
package com.priromex.shivalaya;

import static android.os.Looper.getMainLooper;
import static com.priromex.shivalaya.MainSubActivityTest.checked;
import static com.priromex.shivalaya.MainSubActivityTest.songs4To31;
import static com.priromex.shivalaya.MainSubActivityTest.shows;
import static com.priromex.shivalaya.MainSubActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.priromex.shivalaya.App.App;
import com.priromex.shivalaya.model.SongListModel;
import com.priromex.shivalaya.samplemusicplayer.ui.activities.MainSubActivity;
import com.wellabex.samplemusicplayer.playback.MusicService;
import com.wellabex.samplemusicplayer.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The player service is connected before launch, so that tests can ask its holder whether a
     * song is playing and which one.
     */
    private MusicService service;
    private Activity screen;

    @Before
    public void launch() throws Exception {
        // The order matters here: the songs source and the storage grant must be in place before
        // the screen launches. Waiting until row 2 exists means all three fetched rows are bound
        // before any test starts.
        Host.startSongsServer();
        Host.grantStorage();
        service = Host.connectMusicService();
        screen = Host.launch();
        assertTrue(Host.idleUntil(() -> Host.row(screen, 2) != null));
    }

    @Test
    public void theLauncherShowsTheFetchedRowsNumberedAndTheirBoxes() {
        assertTrue(screen instanceof MainActivity);
        assertEquals("திருநீற்றுப் பதிகம்", text(Host.row(screen, 0), R.id.audio_title));
        assertEquals("1    Namachivaya Pathigam", text(Host.row(screen, 1), R.id.audio_title));
        assertEquals("Manikkavasagar \n Sivapuranam", text(Host.row(screen, 2), R.id.audio_des));
        // Three rows in the songListDao table show that the fetched list was also stored, not only
        // displayed.
        assertEquals(3, App.get().getDB().songListDao().getdatas().size());

        // Clicking twice proves the box toggles back off rather than only ever setting itself.
        Host.row(screen, 2).findViewById(R.id.btn_checkbox).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(checked(Host.row(screen, 2)));
        Host.row(screen, 2).findViewById(R.id.btn_checkbox).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(checked(Host.row(screen, 2)));
    }

    @Test
    public void downloadTurnsTheRowToPlay() throws Exception {
        // Downloading finishes asynchronously, so idleUntil keeps polling until the row swaps its
        // download button for play.
        Host.row(screen, 1).findViewById(R.id.downloadbutton).performClick();
        assertTrue(Host.idleUntil(() -> shows(Host.row(screen, 1), R.id.playbutton)));
        File file = new File(App.get().getPlayer1(), "saiva2.wav");
        // The saved file must reach its full expected length, and its path must be recorded as
        // localfilepath on the row with id 2.
        assertEquals(8044, file.length());
        assertEquals(file.getPath(), App.get().getDB().songListDao().getsingledatas(2).localfilepath);
        assertFalse(shows(Host.row(screen, 1), R.id.downloadbutton));
    }

    @Test
    public void playAndPauseShowOnTheRow() throws Exception {
        // Row 0 has no local file yet, so it must be downloaded before its play button appears.
        Host.row(screen, 0).findViewById(R.id.downloadbutton).performClick();
        assertTrue(Host.idleUntil(() -> shows(Host.row(screen, 0), R.id.playbutton)));

        Host.row(screen, 0).findViewById(R.id.playbutton).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(service.getMediaPlayerHolder().isPlaying());
        assertEquals("திருநீற்றுப் பதிகம்", service.getMediaPlayerHolder().getCurrentSong().getTitle());
        assertTrue(shows(Host.row(screen, 0), R.id.pausebutton));

        Host.row(screen, 0).findViewById(R.id.pausebutton).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(service.getMediaPlayerHolder().isPlaying());
        assertTrue(shows(Host.row(screen, 0), R.id.playbutton));
    }

    @Test
    public void onlyThePlayingRowShowsPauseAndRowsPastThirtyAreFilled() throws Exception {
        // Rows 4 to 31 are added to make a 31-row list, and 8-byte files are written for the first
        // two songs so their rows offer play without a download. The button click and idle then
        // let the screen pick up these changes.
        App.get().getDB().songListDao().insertdatas(songs4To31(SongListModel::new));
        for (String name : new String[] {"saiva1.wav", "saiva2.wav"}) {
            Files.write(new File(App.get().getPlayer1(), name).toPath(), new byte[8]);
        }
        screen.findViewById(R.id.button).performClick();
        shadowOf(getMainLooper()).idle();

        Host.row(screen, 0).findViewById(R.id.playbutton).performClick();
        shadowOf(getMainLooper()).idle();
        // Starting row 1 must put row 0 back to play, because only the playing row shows pause.
        Host.row(screen, 1).findViewById(R.id.playbutton).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(Host.row(screen, 0), R.id.playbutton));
        assertTrue(shows(Host.row(screen, 1), R.id.pausebutton));
        // Checking a box must not disturb the play state already shown on that row.
        Host.row(screen, 0).findViewById(R.id.btn_checkbox).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(checked(Host.row(screen, 0)));
        assertTrue(shows(Host.row(screen, 0), R.id.playbutton));

        ((RecyclerView) screen.findViewById(R.id.recyclerView)).scrollToPosition(30);
        // Row 30 is bound only once the scroll lays it out. As with row 1, its title carries the
        // list position as a prefix, so position 30 reads "30" before "Song 31".
        assertTrue(Host.idleUntil(() -> Host.row(screen, 30) != null));
        assertEquals("30    Song 31", text(Host.row(screen, 30), R.id.audio_title));
    }

    @Test
    public void button1OpensTheSubScreen() {
        // getNextStartedActivity only records the intent that was started; the sub screen itself
        // is never built.
        screen.findViewById(R.id.button1).performClick();
        assertEquals(MainSubActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
