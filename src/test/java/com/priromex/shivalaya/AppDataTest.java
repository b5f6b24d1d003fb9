/*
 * Checks the app's storage layer under Robolectric. It covers the tables and folders made at
 * start, the upgrade of a version 1 database, and each DAO's insert, replace, update, lookup and
 * delete. It also covers the helpers for decoding titles, checking the network and showing a
 * toast. LiveData results arrive on the main looper, so observe records them and Host.idleUntil
 * waits for them. row builds any of the four models through reflection.
 */
package com.priromex.shivalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

import com.priromex.shivalaya.App.App;
import com.priromex.shivalaya.Dao.NewPlaylistDao;
import com.priromex.shivalaya.Dao.NewSonglistDao;
import com.priromex.shivalaya.Dao.PlaylistDao;
import com.priromex.shivalaya.Dao.SongListDao;
import com.priromex.shivalaya.model.NewPlayListModel;
import com.priromex.shivalaya.model.NewSongListModel;
import com.priromex.shivalaya.model.PlayListModel;
import com.priromex.shivalaya.model.SongListModel;
import com.priromex.shivalaya.utility.StandardEncryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    @Test
    public void startOpensTheDatabaseAndMakesTheFolders() {
        // Lists the tables from sqlite_master, the schema table every SQLite database has, so the
        // check does not depend on the DAOs.
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = App.get().getDB().getOpenHelper().getReadableDatabase()
                .query("select name from sqlite_master where type = 'table'")) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        assertTrue(tables.containsAll(Arrays.asList("songlist", "playlist", "newsonglist", "newplaylist")));
        for (String folder : new String[] {"images", "documents", "player1", "player2"}) {
            assertTrue(folder, new File(App.get().getFolder(), folder).isDirectory());
        }
    }

    @Test
    public void versionOneDatabaseIsMigratedToThree() {
        // Writes a version 1 file by hand at the app's database path, with a songlist whose
        // columns differ from the model's.
        File file = App.get().getDatabasePath(App.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE songlist (id INTEGER PRIMARY KEY, title TEXT)");
        old.execSQL("INSERT INTO songlist VALUES (1, 'old')");
        old.setVersion(1);
        old.close();

        // The old row must not come through, and the file must now report version 3.
        assertTrue(App.get().getDB().songListDao().getdatas().isEmpty());
        assertEquals(3, App.get().getDB().getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void songListDaoStoresReplacesUpdatesAndDeletes() throws Exception {
        SongListDao dao = App.get().getDB().songListDao();
        List<List<SongListModel>> seen = observe(dao.getalldataslive());
        dao.insertdatas(Arrays.asList(row(SongListModel::new, 1, "a"), row(SongListModel::new, 2, "b")));
        // Inserting id 1 again replaces that row, so the count stays 2 and the title becomes a2.
        dao.insertdatas(Arrays.asList(row(SongListModel::new, 1, "a2")));
        // Sets localfilepath on the row whose songurl matches, here row 2; row 1 keeps null.
        dao.update("/player1/2.wav", "http://songs.example/2.wav");
        dao.updateselectedlist(5, 1);

        assertEquals(2, dao.getdatas().size());
        assertEquals("a2", dao.getsingledatas(1).songtitle);
        assertEquals("/player1/2.wav", dao.getsingledatas(2).localfilepath);
        assertNull(dao.getsingledatas(1).localfilepath);
        assertNull(dao.getsingledatas(9));
        // The live list may emit more than once, so only its latest value is checked.
        assertTrue(Host.idleUntil(() -> !seen.isEmpty() && seen.get(seen.size() - 1).size() == 2));
        List<List<SongListModel>> sorted = observe(dao.getplaylistdataslive());
        // After updateselectedlist(5, 1), the sorted live list must begin with row 2.
        assertTrue(Host.idleUntil(() -> !sorted.isEmpty() && sorted.get(0).get(0).id == 2));
        dao.delete();
        assertTrue(dao.getdatas().isEmpty());
        // The delete also reaches the live observer, whose last value must become empty.
        assertTrue(Host.idleUntil(() -> seen.get(seen.size() - 1).isEmpty()));
    }

    @Test
    public void newSonglistDaoStoresReplacesUpdatesAndDeletes() throws Exception {
        NewSonglistDao dao = App.get().getDB().newSonglistDao();
        List<List<NewSongListModel>> seen = observe(dao.getalldataslive());
        // Repeats the same steps against newsonglist, with paths under player2.
        dao.insertdatas(Arrays.asList(row(NewSongListModel::new, 1, "a"), row(NewSongListModel::new, 2, "b")));
        dao.insertdatas(Arrays.asList(row(NewSongListModel::new, 1, "a2")));
        dao.update("/player2/2.wav", "http://songs.example/2.wav");
        dao.updateselectedlist(5, 1);

        assertEquals(2, dao.getdatas().size());
        assertEquals("a2", dao.getsingledatas(1).songtitle);
        assertEquals("/player2/2.wav", dao.getsingledatas(2).localfilepath);
        assertNull(dao.getsingledatas(9));
        assertTrue(Host.idleUntil(() -> !seen.isEmpty() && seen.get(seen.size() - 1).size() == 2));
        List<List<NewSongListModel>> sorted = observe(dao.getplaylistdataslive());
        assertTrue(Host.idleUntil(() -> !sorted.isEmpty() && sorted.get(0).get(0).id == 2));
        dao.delete();
        assertTrue(Host.idleUntil(() -> seen.get(seen.size() - 1).isEmpty()));
    }

    @Test
    public void playlistDaosStoreReplaceAndDelete() throws Exception {
        PlaylistDao playlist = App.get().getDB().playlistDao();
        // Row 2 goes in before row 1, yet getallsongs must return row 1 first.
        playlist.insertsingledata(row(PlayListModel::new, 2, "b"), row(PlayListModel::new, 1, "a"));
        // Inserting id 2 again replaces the row: the title changes, and the songurl built from the
        // id stays the same.
        playlist.insertsingledata(row(PlayListModel::new, 2, "b2"));
        assertEquals(1, playlist.getallsongs().get(0).id);
        assertEquals("b2", playlist.getsingledata(2).songtitle);
        assertEquals("http://songs.example/2.wav", playlist.getsingledata(2).songurl);
        assertNull(playlist.getsingledata(9));
        playlist.Deleteall();
        assertTrue(playlist.getallsongs().isEmpty());

        NewPlaylistDao newPlaylist = App.get().getDB().newPlaylistDao();
        newPlaylist.insertsingledata(row(NewPlayListModel::new, 2, "b"), row(NewPlayListModel::new, 1, "a"));
        newPlaylist.insertsingledata(row(NewPlayListModel::new, 2, "b2"));
        assertEquals(1, newPlaylist.getallsongs().get(0).id);
        assertEquals("b2", newPlaylist.getsingledata(2).songtitle);
        assertNull(newPlaylist.getsingledata(9));
        newPlaylist.Deleteall();
        assertTrue(newPlaylist.getallsongs().isEmpty());
    }

    @Test
    public void decodeStringReadsTheServersEncodedTitle() {
        // Compares decodeString against a known pair of Base64 text and its UTF-8 result, which
        // holds characters outside ASCII.
        assertEquals("திருநீற்றுப் பதிகம்", StandardEncryption.decodeString(
                "4K6k4K6/4K6w4K+B4K6o4K+A4K6x4K+N4K6x4K+B4K6q4K+NIOCuquCupOCuv+CuleCuruCvjQ=="));
    }

    @Test
    public void internetIsPresentOnlyWhileMobileOrWifiIsConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only Wi-Fi is connected and mobile is not; that alone must count as internet.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(App.isWorkingInternetPresent(App.get()));
        // With both networks disconnected, the check must give false.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(App.isWorkingInternetPresent(App.get()));

        // A Wi-Fi-only device has no mobile network.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With no mobile entry at all, the check must still work, and Wi-Fi alone decides the
        // result.
        assertFalse(App.isWorkingInternetPresent(App.get()));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(App.isWorkingInternetPresent(App.get()));
    }

    @Test
    public void toastShowsItsText() {
        App.toast(App.get(), "Slow Internet Connection");
        assertEquals("Slow Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a NetworkInfo in a CONNECTED or DISCONNECTED state with the given type, subtype 0,
     * marked available, and with isConnected matching the flag.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    private static <T> List<T> observe(LiveData<T> live) {
        List<T> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, and each emitted value is appended, so the last
        // element is always the newest.
        live.observeForever(seen::add);
        return seen;
    }

    /** A row with its id, title and a songurl made from the id. */
    private static <T> T row(Supplier<T> type, int id, String title) throws Exception {
        T model = type.get();
        // getField finds the public fields declared in SongListModel through any subclass, so one
        // helper fills all four row types; for id 2 the songurl ends in 2.wav.
        model.getClass().getField("id").setInt(model, id);
        model.getClass().getField("songtitle").set(model, title);
        model.getClass().getField("songurl").set(model, "http://songs.example/" + id + ".wav");
        return model;
    }
}
