/*
 * Application subclass that sets up shared services when the process starts. onCreate builds the
 * Room database, stores this instance and the application context in static fields, and then
 * creates the priromex folder tree on external storage. The static getters hand these objects to
 * the rest of the app, so they return null until onCreate has run. A Volley request queue is made
 * on first use. Helpers cover folder paths, a connectivity check, locale switching and a styled
 * toast, and the two migrations rebuild the song and playlist tables with the same schemas.
 */
package com.priromex.shivalaya.App;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.priromex.shivalaya.roomdb.Roomdb;

import java.io.File;
import java.util.Locale;

public class App extends Application {
    public static File folder;
    /**
     * Name of the Room database file; initRoomDB reads it once when it builds the database.
     */
    public static String DATABASE_NAME =  "shivalaya";
    /**
     * Set once in initRoomDB and handed out by getDB; it stays null before onCreate.
     */
    private static Roomdb database;
    private static App INSTANCE;
    private static RequestQueue requestQueue;
    /**
     * Assigned in onCreate after the database is built; getAppContext and getApplicationVersion
     * read it.
     */
    public static Context appContext;
    public Locale systemLocale;
    public static final String TAG = "shivalaya";

    public static Context getAppContext(){
        return App.appContext;
    }
    public static App get(){
        return INSTANCE;
    }
    public static App getINSTANCE() {
        return INSTANCE;
    }
    /**
     * Reads versionName through appContext, so it needs onCreate to have run; it throws
     * NameNotFoundException if the package lookup fails.
     */
    public String getApplicationVersion() throws PackageManager.NameNotFoundException {
        return appContext.getPackageManager().getPackageInfo(getPackageName(),0).versionName;

    }
    public Roomdb getDB(){
        return database;

    }
    @Override
    public void onCreate() {
        super.onCreate();

        // initRoomDB passes this application as the context, so it does not depend on appContext
        // being set first.
        initRoomDB();

        appContext = getApplicationContext();
        // The returned path is ignored here; only the folders created as a side effect matter.
        createFolder();

    }

    private void initRoomDB() {
        // allowMainThreadQueries lets callers query on the UI thread. The listed migrations cover
        // versions 1 to 2 and 2 to 3. For any other version gap with no migration, Room deletes
        // and recreates the database instead of failing.
        database = Room.databaseBuilder(this, Roomdb.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .build();
        // INSTANCE is set only after the build returns, so if building throws, get() keeps
        // returning null.
        INSTANCE = this;
    }
    public RequestQueue getRequestQueue() {
        // The queue is created on the first call and reused afterwards, so every caller of
        // addRequestQueue shares one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Builds priromex/ and its images, documents, player1 and player2 subfolders under the external
     * storage root. mkdir creates only one level, so priromex must exist before its children; if it
     * fails, they all fail. The path is returned whether or not creation succeeded.
     */
    public String createFolder(){
        // Create the "priromex" folder tree on the external storage
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "priromex");
        File images = new File(root,"/priromex/images");
        File documents = new File(root,"/priromex/documents");
        File player1 = new File(root,"/priromex/player1");
        File player2 = new File(root,"/priromex/player2");

        if (!myDir.exists())
            myDir.mkdir();
        // Each log line records whether the folder exists after the mkdir attempt; player1 and
        // player2 are not logged.
        Log.e("main folder",myDir.exists()+"");
        if (!images.exists())
            images.mkdir();
        Log.e("main imge folder",images.exists()+"");

        if (!documents.exists())
            documents.mkdir();
        Log.e("main doc folder",documents.exists()+"");

        if (!player1.exists())
            player1.mkdir();

        if (!player2.exists())
            player2.mkdir();
        return myDir.getPath();
    }

    /**
     * Recomputes the path on each call and stores it in the static folder field; it does not
     * create the directory.
     */
    public File getFolder(){
        String root = Environment.getExternalStorageDirectory().toString();
        folder = new File(root, "/priromex");
        return folder;
    }

    /**
     * Returns a path only; the directory exists only if createFolder managed to make it.
     */
    public File getImageFolder(){
        String root = Environment.getExternalStorageDirectory().toString();
        return new File(root,"/priromex/images");
    }
    public File getPlayer1(){
        String root = Environment.getExternalStorageDirectory().toString();
        return new File(root,"/priromex/player1");
    }
    public File getPlayer2(){
        String root = Environment.getExternalStorageDirectory().toString();
        return new File(root,"/priromex/player2");
    }

    public static boolean isWorkingInternetPresent(Context context) {
        ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A Wi-Fi-only device has no mobile network info, so mobile stays null.
        NetworkInfo mobileInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();

        // Returns true when either the mobile or the Wi-Fi network reports CONNECTED. For example,
        // a Wi-Fi-only device gives mobile null, and a connected Wi-Fi network then yields true.
        if (mobile == NetworkInfo.State.CONNECTED
                || cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            if (mobile == NetworkInfo.State.CONNECTED) {
                if (cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    toast(context,"Bad Internet Connection");
                } else if (cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS).getState() == NetworkInfo.State.CONNECTED) {
                    toast(context, "Slow Internet Connection");
                }
            }
            // Any other combination, such as both networks disconnected, returns false.
            return false;
        }

    }

    /**
     * Changes the locale both in the shared resources configuration and as the JVM default, so
     * formatting that uses Locale.getDefault follows it too.
     */
    public void setLanguageConfig( Locale locale){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        conf.locale = locale;
        Locale.setDefault(locale);
        getResources().updateConfiguration(conf, dm);
    }

    public <T> void addRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Drops songlist, playlist, newsonglist and newplaylist and recreates them empty, so stored
     * rows are discarded on an upgrade from version 1. The newplaylist columns created here are
     * the ones NewPlaylistDao_Impl reads and writes.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("drop table if exists  songlist");
            database.execSQL("DROP TABLE IF EXISTS `playlist`");
            database.execSQL("DROP TABLE IF EXISTS `newsonglist`");
            database.execSQL("DROP TABLE IF EXISTS `newplaylist`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `songlist` (`id` INTEGER NOT NULL, `song_title` TEXT, `songdes` TEXT, `songurl` TEXT, `songthumnailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfilepath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER NOT NULL, `songtitle` TEXT, `songdes` TEXT, `songurl` TEXT, `songthunailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfiltpath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `newsonglist` (`id` INTEGER NOT NULL, `song_title` TEXT, `songdes` TEXT, `songurl` TEXT, `songthumnailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfilepath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `newplaylist` (`id` INTEGER NOT NULL, `songtitle` TEXT, `songdes` TEXT, `songurl` TEXT, `songthunailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfiltpath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");

        }
    };
    /**
     * Runs the same statements as MIGRATION_1_2 on an upgrade from version 2. An upgrade from
     * version 1 runs both migrations in turn.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("drop table if exists  songlist");
            database.execSQL("DROP TABLE IF EXISTS `playlist`");
            database.execSQL("DROP TABLE IF EXISTS `newsonglist`");
            database.execSQL("DROP TABLE IF EXISTS `newplaylist`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `songlist` (`id` INTEGER NOT NULL, `song_title` TEXT, `songdes` TEXT, `songurl` TEXT, `songthumnailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfilepath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER NOT NULL, `songtitle` TEXT, `songdes` TEXT, `songurl` TEXT, `songthunailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfiltpath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `newsonglist` (`id` INTEGER NOT NULL, `song_title` TEXT, `songdes` TEXT, `songurl` TEXT, `songthumnailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfilepath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `newplaylist` (`id` INTEGER NOT NULL, `songtitle` TEXT, `songdes` TEXT, `songurl` TEXT, `songthunailurl` TEXT, `duration` TEXT, `selectedplaylist` INTEGER NOT NULL, `localfiltpath` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");

        }
    };

    /**
     * Shows a long toast with a dark tinted background and white message text. From Android 11 a
     * text toast has no view, and it shows in the system's colours.
     */
    public static void toast(Context context, String text){
        Toast toast = Toast.makeText(context,text,Toast.LENGTH_LONG);
        View toastView = toast.getView();
        if (toastView != null) {
            // SRC_IN tints with the given colour but keeps the drawable's own alpha, so the
            // background shape is preserved.
            toastView.getBackground().setColorFilter(Color.parseColor("#200f21"), PorterDuff.Mode.SRC_IN);
            TextView toastMessage = toastView.findViewById(android.R.id.message);
            toastMessage.setTextColor(Color.parseColor("#ffffff"));
        }
        toast.show();
    }

}
