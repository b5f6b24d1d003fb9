/*
 * Exercises MainSubActivity end to end under Robolectric, covering the first fetch and later reuse
 * of the stored list, download, play, pause, skip and seek through the shared MusicService, and
 * the share menu. It also covers the navigation buttons, a refused storage permission and server
 * answers that carry no songs. Every screen is created through start(), and tests wait with
 * Host.idleUntil until rows are bound before clicking. Stored titles and descriptions are Base64
 * of UTF-8, which is the form the screen decodes for display. The static helpers at the end build
 * rows 4 to 31 and read row text, checkbox state and visibility, and MainActivityTest reuses them.
 */
package com.priromex.shivalaya;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priromex.shivalaya.App.App;
import com.priromex.shivalaya.model.NewSongListModel;
import com.priromex.shivalaya.model.SongListModel;
import com.priromex.shivalaya.samplemusicplayer.ui.activities.MainSubActivity;
import com.sun.net.httpserver.HttpServer;
import com.wellabex.samplemusicplayer.playback.MusicService;
import com.wellabex.samplemusicplayer.playback.PlayerAdapter;
import com.wellabex.samplemusicplayer.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class MainSubActivityTest {

    /**
     * Set in setup so that player() can reach the service's holder from within each test.
     */
    private MusicService service;

    @Before
    public void host() throws Exception {
        // Storage is deliberately not granted here, so the denied-permission test still sees the
        // request; every other test grants it itself.
        Host.startSongsServer();
        service = Host.connectMusicService();
    }

    @Test
    public void firstStartFetchesTheListAndShowsEveryRow() throws Exception {
        Host.grantStorage();
        // This is a first start with an empty table, so the rows must come from the fetch, and the
        // three fetched songs must also land in newSonglistDao.
        Activity screen = start(new Intent());
        assertTrue(Host.idleUntil(() -> Host.row(screen, 2) != null));
        assertEquals("சிவவாக்கியம்", text(Host.row(screen, 0), R.id.audio_title));
        assertEquals("Sivavakkiyar \n First verse", text(Host.row(screen, 0), R.id.audio_des));
        assertEquals("Pattinathar Padal", text(Host.row(screen, 2), R.id.audio_title));
        // A row whose song has no local file shows download and hides play.
        assertTrue(shows(Host.row(screen, 0), R.id.downloadbutton));
        assertFalse(shows(Host.row(screen, 0), R.id.playbutton));
        assertEquals(3, App.get().getDB().newSonglistDao().getdatas().size());
    }

    @Test
    public void laterStartShowsTheStoredListWithoutFetching() throws Exception {
        Host.grantStorage();
        // With rows already stored the screen shows them straight away. The sleep and second idle
        // give any late fetch a chance to replace row 0, which would change its title.
        storeSongs(false);
        Activity screen = start(new Intent());
        assertTrue(Host.idleUntil(() -> Host.row(screen, 2) != null));
        assertEquals("Song 1", text(Host.row(screen, 0), R.id.audio_title));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals("Song 1", text(Host.row(screen, 0), R.id.audio_title));
        // The stored row still holds the encoded title exactly as storeSongs wrote it, so nothing
        // has overwritten the table.
        assertEquals("U29uZyAx", App.get().getDB().newSonglistDao().getsingledatas(1).songtitle);

        Host.row(screen, 0).findViewById(R.id.btn_checkbox).performClick();
        Host.row(screen, 1).findViewById(R.id.btn_checkbox).performClick();
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        assertTrue(checked(Host.row(screen, 0)));
        assertTrue(checked(Host.row(screen, 1)));
        Host.row(screen, 1).findViewById(R.id.btn_checkbox).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(checked(Host.row(screen, 1)));
    }

    @Test
    public void downloadSavesTheFileAndTheRowThenShowsPlay() throws Exception {
        Host.grantStorage();
        Activity screen = start(new Intent());
        assertTrue(Host.idleUntil(() -> Host.row(screen, 0) != null));
        Host.row(screen, 0).findViewById(R.id.downloadbutton).performClick();
        // After a download the screen starts a fresh copy of itself, so waiting for that recorded
        // intent is how the test knows the download has ended.
        assertTrue(Host.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));

        File file = new File(App.get().getPlayer2(), "siddha1.wav");
        assertEquals(8044, file.length());
        assertEquals(file.getPath(), App.get().getDB().newSonglistDao().getsingledatas(1).localfilepath);
        assertTrue(screen.isFinishing());
        // Building the recorded intent plays the part of the restart; on the new screen row 0
        // finds its file and shows play.
        Activity restarted = start(shadowOf(screen).getNextStartedActivity());
        assertTrue(Host.idleUntil(() -> Host.row(restarted, 0) != null));
        assertTrue(shows(Host.row(restarted, 0), R.id.playbutton));
        assertFalse(shows(Host.row(restarted, 0), R.id.downloadbutton));
    }

    @Test
    public void rowPlayStartsTheSongShowsItAndPostsTheNotification() throws Exception {
        // Three stored rows, each with a file already present, let play work without any download.
        Activity screen = startWithDownloadedSongs();
        Host.row(screen, 0).findViewById(R.id.playbutton).performClick();
        shadowOf(getMainLooper()).idle();
        Host.row(screen, 1).findViewById(R.id.playbutton).performClick();
        // Switching songs involves delayed work, so the clock is advanced 300 ms rather than only
        // running the tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shows(Host.row(screen, 0), R.id.playbutton));

        assertTrue(player().isPlaying());
        assertEquals("Song 2", player().getCurrentSong().getTitle());
        // The panel's song title is looked up from the content root, outside any row.
        assertEquals("Song 2", text(screen.findViewById(android.R.id.content), R.id.songTitle));
        assertTrue(shows(Host.row(screen, 1), R.id.pausebutton));
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts a notification whose title names the song now playing.
        Notification playing = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Song 2", playing.extras.getString(Notification.EXTRA_TITLE));

        // Checking another row must leave the play and pause buttons of both rows exactly as they
        // were.
        Host.row(screen, 2).findViewById(R.id.btn_checkbox).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(Host.row(screen, 2), R.id.playbutton));
        assertTrue(shows(Host.row(screen, 1), R.id.pausebutton));
    }

    @Test
    public void rowPauseAndThePanelPauseAndResume() throws Exception {
        Activity screen = startWithDownloadedSongs();
        Host.row(screen, 0).findViewById(R.id.playbutton).performClick();
        shadowOf(getMainLooper()).idle();
        Host.row(screen, 0).findViewById(R.id.pausebutton).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(player().isPlaying());
        // After a pause getState reports 1, the same value PlaybackTest sees when a song ends and
        // is left paused.
        assertEquals(1, player().getState());
        assertTrue(shows(Host.row(screen, 0), R.id.playbutton));
        assertEquals(R.drawable.ic_play, icon(screen, R.id.buttonPlayPause));

        // The panel's play/pause button resumes playback, and both the row buttons and the panel
        // icon must follow.
        screen.findViewById(R.id.buttonPlayPause).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(player().isPlaying());
        assertTrue(shows(Host.row(screen, 0), R.id.pausebutton));
        assertEquals(R.drawable.ic_pause, icon(screen, R.id.buttonPlayPause));
    }

    @Test
    public void nextMovesOnAndPreviousRestartsTheSong() throws Exception {
        Activity screen = startWithDownloadedSongs();
        Host.row(screen, 0).findViewById(R.id.playbutton).performClick();
        screen.findViewById(R.id.buttonNext).performClick();
        // 1500 ms of clock lets the skip to the next song finish and reach both the panel and the
        // row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Song 2", player().getCurrentSong().getTitle());
        assertEquals("Song 2", text(screen.findViewById(android.R.id.content), R.id.songTitle));
        assertTrue(shows(Host.row(screen, 1), R.id.pausebutton));

        // Pressing previous while Song 2 plays restarts Song 2 at position 0 instead of going back
        // to Song 1.
        screen.findViewById(R.id.buttonPrevious).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Song 2", player().getCurrentSong().getTitle());
        assertEquals(0, player().getPlayerPosition());
    }

    @Test
    public void theSeekBarSeeks() throws Exception {
        Activity screen = startWithDownloadedSongs();
        Host.row(screen, 0).findViewById(R.id.playbutton).performClick();
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        // The listener is called in the same order a finger drag would call it, and afterwards the
        // position must be within 500 ms of 20000.
        SeekBar.OnSeekBarChangeListener user = shadowOf(seekBar).getOnSeekBarChangeListener();
        user.onStartTrackingTouch(seekBar);
        user.onProgressChanged(seekBar, 20000, true);
        user.onStopTrackingTouch(seekBar);
        shadowOf(getMainLooper()).idle();
        assertEquals(20000, player().getPlayerPosition(), 500);
        // The bar's maximum of 60000 matches the 60-second song that PlaybackTest sees complete
        // within 61 seconds.
        assertEquals(60000, seekBar.getMax());
    }

    @Test
    public void theShareItemSendsText() throws Exception {
        Host.grantStorage();
        Activity screen = start(new Intent());
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        // The share item carries the action_equalizer id, and its label must read Share.
        MenuItem share = menu.findItem(R.id.action_equalizer);
        assertEquals("Share", share.getTitle());
        screen.onOptionsItemSelected(share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT, so it is unwrapped before
        // checking.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("com.priromex.shivalaya"));
    }

    @Test
    public void buttonOpensTheMainScreenAndButton1ReloadsTheList() throws Exception {
        Activity screen = startWithDownloadedSongs();
        // Rows 4 to 31 go into the table behind the screen's back, so button1 has to reload them
        // from there.
        App.get().getDB().newSonglistDao().insertdatas(songs4To31(NewSongListModel::new));
        screen.findViewById(R.id.button1).performClick();
        assertTrue(Host.idleUntil(() -> Host.row(screen, 3) != null));
        assertEquals("Song 4", text(Host.row(screen, 3), R.id.audio_title));
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).scrollToPosition(30);
        assertTrue(Host.idleUntil(() -> Host.row(screen, 30) != null));
        assertEquals("Song 31", text(Host.row(screen, 30), R.id.audio_title));

        screen.findViewById(R.id.button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deniedStoragePermissionToastsAndFinishes() throws Exception {
        // Storage was never granted, so the screen asks for the permission as it starts.
        Activity screen = start(new Intent());
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        // The refusal is fed in by hand with request code 1, and the screen must show a toast and
        // finish.
        screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void answersWithoutSongsStoreAndShowNothing() throws Exception {
        Host.grantStorage();
        // The songs port is swapped for a one-off server here and restored in finally, so later
        // tests still reach the usual songs source.
        String songsPort = System.getProperty("http.proxyPort");
        // Two answers are tried, a status-0 answer and a status-1 answer with no data, and both
        // must leave the list and the table empty.
        for (String answer : new String[] {"{\"status\":0}", "{\"status\":1}"}) {
            boolean[] answered = {false};
            // Port 0 lets the system choose a free port. answered flips only after the body is
            // written, so the wait confirms the request really arrived.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                answered[0] = true;
            });
            server.start();
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            try {
                Activity screen = start(new Intent());
                assertTrue(Host.idleUntil(() -> answered[0]));
                // The sleep and idle give the screen time to handle the answer before the test
                // checks that nothing appeared.
                Thread.sleep(200);
                shadowOf(getMainLooper()).idle();
                RecyclerView list = screen.findViewById(R.id.recyclerView);
                // The answer text doubles as the failure message, so a failure names the case that
                // broke.
                assertEquals(answer, 0, list.getAdapter().getItemCount());
                assertTrue(App.get().getDB().newSonglistDao().getdatas().isEmpty());
            } finally {
                System.setProperty("http.proxyPort", songsPort);
                server.stop(0);
            }
        }
    }

    private Activity start(Intent intent) {
        // setup() runs the full create-to-resume lifecycle, so the screen is laid out by the time
        // it returns.
        return Robolectric.buildActivity(MainSubActivity.class, intent).setup().get();
    }

    /** The screen with three stored songs, each already downloaded into player2. */
    private Activity startWithDownloadedSongs() throws Exception {
        Host.grantStorage();
        storeSongs(true);
        Activity screen = start(new Intent());
        assertTrue(Host.idleUntil(() -> Host.row(screen, 2) != null));
        return screen;
    }

    private PlayerAdapter player() {
        return service.getMediaPlayerHolder();
    }

    /**
     * Writes rows with ids 1 to 3 and encoded titles and descriptions. When downloaded is true, it
     * also writes an 8-byte file under player2 for each song, named like the last part of that
     * song's URL.
     */
    private static void storeSongs(boolean downloaded) throws Exception {
        List<NewSongListModel> rows = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            NewSongListModel row = new NewSongListModel();
            row.id = i;
            row.songtitle = encode("Song " + i);
            row.songdes = encode("Line newline Next");
            row.songurl = "http://songs.example/files/songs/siddha" + i + ".wav";
            row.songthumnailurl = "http://songs.example/files/images/siddha.png";
            rows.add(row);
            if (downloaded) {
                Files.write(new File(App.get().getPlayer2(), "siddha" + i + ".wav").toPath(), new byte[8]);
            }
        }
        App.get().getDB().newSonglistDao().insertdatas(rows);
    }

    /** Rows 4 to 31, so that a list holds 31 songs. */
    static <T extends SongListModel> List<T> songs4To31(Supplier<T> type) {
        // The supplier picks the row class, so the same 28 rows can fill either table.
        // Descriptions are encoded empty strings and no thumbnail is set.
        List<T> rows = new ArrayList<>();
        for (int i = 4; i <= 31; i++) {
            T added = type.get();
            added.id = i;
            added.songtitle = encode("Song " + i);
            added.songdes = encode("");
            added.songurl = "http://songs.example/files/songs/" + i + ".wav";
            rows.add(added);
        }
        return rows;
    }

    private static String encode(String text) {
        // Base64 of the UTF-8 bytes, the same form the songs server returns titles and
        // descriptions in.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.btn_checkbox)).isChecked();
    }

    static boolean shows(View row, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as false.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int icon(Activity screen, int id) {
        // Reads the resource id the button's drawable was created from, which tells the play icon
        // apart from the pause icon.
        return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
