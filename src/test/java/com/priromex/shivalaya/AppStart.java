/*
 * Starts the launcher screen as a device would, then prints its title, its class and each laid-out
 * row's title and description.
 */
package com.priromex.shivalaya;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, with Robolectric as its host: Android's part only, then the screen's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.startSongsServer();
        Host.grantStorage();
        // Set up before the launch, so a bindService call made while the screen starts gets this
        // service's binder.
        Host.connectMusicService();
        Activity screen = Host.launch();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for the stored rows or the server's answer, up to Host's time limit.
        Host.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        System.out.println("== " + screen.getTitle() + " (" + screen.getLocalClassName() + ")");
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = Host.row(screen, i);
            // Rows that are not laid out have no view holder and are skipped.
            if (row != null) {
                System.out.println(((TextView) row.findViewById(R.id.audio_title)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.audio_des)).getText().toString().replace("\n", " / "));
            }
        }
    }
}
