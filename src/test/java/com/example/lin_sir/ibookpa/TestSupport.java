/*
 * Test helpers shared by TabsTest: they start SchoolServer once per JVM on the port named in
 * R.string.api_base_url and run Robolectric's paused main looper so that posted work and network
 * answers are handled. They also tap tabs and collect the visible texts under a view. startServer
 * has to run before the activity is built, so that the activity's first fetches reach the server.
 */
package com.example.lin_sir.ibookpa;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

/**
 * The stand-in server for the tests, on the port that R.string.api_base_url names, and waiting for its answers.
 */
public final class TestSupport {

    /**
     * Guards against binding the port a second time in one JVM, which would make HttpServer.create
     * throw.
     */
    private static boolean started;

    public static void startServer() throws Exception {
        if (!started) {
            // The URL needs an explicit port: without one, getPort gives -1, which
            // InetSocketAddress rejects.
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            SchoolServer.start(URI.create(url).getPort());
            // Set only after a start succeeds, so a failed start is tried again by the next test's
            // @Before.
            started = true;
        }
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns quietly on timeout; the caller's assertions that follow are what fail.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // A real sleep lets the server and network threads progress, and then 20 ms of looper
            // time runs the callbacks they posted.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the label of the tab and gives the view that shows it. */
    public static View showTab(Activity activity, int tab) {
        ((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(tab).performClick();
        // Runs the work the click posted, such as the fragment change, before fl_content is read.
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.fl_content);
    }

    /** The texts of the shown TextViews under view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with its whole subtree, and empty
        // TextViews add nothing. The order is depth-first, parent before children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
