/*
 * Runs as a JUnit test so the app can be started from the test runner without a device.
 */
package com.example.lin_sir.ibookpa;

import android.support.v7.widget.RecyclerView;

import com.example.lin_sir.ibookpa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: starts the stand-in server and MainActivity under Robolectric, waits
 * for the news, and prints the text on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        // setup drives the activity through create, start and resume, so the first tab is added
        // and starts loading.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView news = (RecyclerView) activity.findViewById(R.id.recycler_news);
        // Polls until the news list has laid out at least one row, which means the server's answer
        // reached the adapter.
        TestSupport.waitFor(() -> news.getChildCount() > 0);
        // Prints every text in the window's view tree, tab labels included.
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
