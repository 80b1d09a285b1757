/*
 * Checks MainActivity's starting state, its action bar title and its tab labels. It then clicks
 * each tab and checks that the matching fragment class fills fl_content and that its view is on
 * screen.
 */
package com.example.lin_sir.ibookpa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.example.lin_sir.ibookpa.ui.activity.MainActivity;
import com.example.lin_sir.ibookpa.ui.fragment.CourseTableFragment;
import com.example.lin_sir.ibookpa.ui.fragment.ExamFragment;
import com.example.lin_sir.ibookpa.ui.fragment.NewsFragment;
import com.example.lin_sir.ibookpa.ui.fragment.PersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheNewsAndSwitchesToEachTab() throws Exception {
        // The news tab loads from the server once it is shown, so the server is started before the
        // activity.
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("iBookPa", activity.getSupportActionBar().getTitle());
        assertTrue(current(activity) instanceof NewsFragment);

        ViewGroup tabBar = (ViewGroup) activity.findViewById(R.id.ll_tabs);
        assertEquals("[新闻, 课表, 考试, 我的]", TestSupport.texts(tabBar).toString());
        Class<?>[] tabs = {NewsFragment.class, CourseTableFragment.class, ExamFragment.class, PersonFragment.class};
        // Clicks from the last tab down to the first, so every click, including the one on the
        // news tab, changes what is shown rather than reselecting the starting tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tabBar.getChildAt(i).performClick();
            // The fragment transaction is committed asynchronously; idling the main looper runs it
            // before the check.
            shadowOf(getMainLooper()).idle();
            assertTrue(tabs[i].isInstance(current(activity)));
            assertTrue(current(activity).getView().isShown());
        }
    }

    /**
     * The fragment now in fl_content, or null if there is none.
     */
    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }
}
