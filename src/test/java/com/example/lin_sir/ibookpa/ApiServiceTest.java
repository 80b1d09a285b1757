/*
 * Drives ApiService.courses through a ProgressSubscriber against the server that TestSupport
 * starts. It checks the parsed answer, a refused password and the offline path. The listener
 * collects answers in a list, so an empty list means the listener was never called.
 */
package com.example.lin_sir.ibookpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.example.lin_sir.ibookpa.model.CourseModel;
import com.example.lin_sir.ibookpa.network.ApiService;
import com.example.lin_sir.ibookpa.subscriber.ProgressSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<List<CourseModel>> answers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    private void courses(String uid, String pwd) {
        // No dialog and no cancel, so only the toasts and the listener are observed.
        ApiService.getInstance(context).courses(new ProgressSubscriber<>(answers::add, context, false, false), uid, pwd);
    }

    @Test
    public void theListenerGetsTheStudentsOwnRecords() throws Exception {
        courses("2014002", "abcdef");
        // The request runs on an io thread, so the test polls until an answer has been collected.
        TestSupport.waitFor(() -> !answers.isEmpty());
        List<String> names = new ArrayList<>();
        for (CourseModel course : answers.get(0)) {
            // Each entry reads name, day of week, then start and end section.
            names.add(course.getCname() + " " + course.getDayOfWeek() + " " + course.getStartSection() + "-" + course.getEndSection());
        }
        assertEquals("[英语语法 2 1-2, 英美文学 2 7-8, 口语 6 3-5]", names.toString());
    }

    @Test
    public void aWrongPasswordEndsInTheServersRefusal() throws Exception {
        courses("2014002", "123456");
        // The refusal comes back as an HTTP error whose body becomes the toast text, and the
        // listener is not called.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, answers.size());
    }

    @Test
    public void withNoNetworkTheUserIsToldAndNothingIsSent() throws Exception {
        // With the active network info removed, onStart takes its offline branch. Its toast is
        // checked at once because onStart runs inside subscribe on this thread.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int before = SchoolServer.requests.get();
        courses("2014001", "123456");
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        // The pause gives any request time to reach the server; an unchanged request count shows
        // that none was sent.
        Thread.sleep(300);
        assertEquals(before, SchoolServer.requests.get());
        assertEquals(0, answers.size());
    }
}
