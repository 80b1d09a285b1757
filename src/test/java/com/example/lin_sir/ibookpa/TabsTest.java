/*
 * Robolectric tests of MainActivity's tabs (courses, exams and news) and of the two course table
 * views, run against the local SchoolServer that each @Before starts before it builds the
 * activity. A test logs in through CurrentUser before it shows a tab, so that the tab's fetches
 * carry a student pair the server accepts. It then waits on SchoolServer.requests and on the main
 * looper before it reads the drawn views. Blank cells are checked by tapping them and reading the
 * toasts they raise.
 */
package com.example.lin_sir.ibookpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lin_sir.ibookpa.model.CourseModel;
import com.example.lin_sir.ibookpa.model.UserModel;
import com.example.lin_sir.ibookpa.persistence.CurrentUser;
import com.example.lin_sir.ibookpa.ui.activity.MainActivity;
import com.example.lin_sir.ibookpa.ui.fragment.CourseTableFragment;
import com.example.lin_sir.ibookpa.ui.view.CourseTableView;
import com.example.lin_sir.ibookpa.ui.view.CourseTableView2;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The Robolectric application, used both for the CurrentUser login and for reading the default
     * preferences in setCurrentWeekStoresIt.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        TestSupport.startServer();
        // setup() runs the activity through create and resume, so its first fetches are already
        // sent when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void login() {
        // This uid and pwd pair must be one of the students in records.json, or every call but the
        // news is refused with 401.
        CurrentUser.login(context, "2014001", "123456", new UserModel());
    }

    private View showTab(int tab) {
        return TestSupport.showTab(controller.get(), tab);
    }

    /** Taps each blank cell of the day's column and gives the toasts. */
    private static List<String> blankCellToasts(ViewGroup table, int day) {
        // Walks the layout: the table's first child, then that child's third child, which is the
        // grid. Columns sit at even indices, so day 1 is child 2 and day 7 is child 14.
        ViewGroup grid = (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(2);
        List<String> toasts = new ArrayList<>();
        tapBlanks(grid.getChildAt(2 * day), toasts);
        return toasts;
    }

    /**
     * Depth-first. It taps each leaf view that has a click listener and records the latest toast
     * after each tap. A course cell's TextView has no listener of its own (its parent is clicked
     * instead), so courses add no entry. A tap that shows no toast would record the previous
     * toast's text again.
     */
    private static void tapBlanks(View view, List<String> toasts) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapBlanks(((ViewGroup) view).getChildAt(i), toasts);
            }
        } else if (view.hasOnClickListeners()) {
            view.performClick();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theCourseTabDrawsTheCoursesBetweenBlankCells() throws Exception {
        login();
        // Snapshot of the server's counter, so that the wait below counts only requests made from
        // here on.
        int asked = SchoolServer.requests.get();
        View tab = showTab(1);
        controller.pause().resume();
        // Waits for two more requests after the snapshot, then sleeps 500 ms of real time so that
        // the answers can arrive before the looper is run again.
        TestSupport.waitFor(() -> SchoolServer.requests.get() >= asked + 2);
        Thread.sleep(500);
        ViewGroup table = (ViewGroup) tab.findViewById(R.id.course_table);
        TestSupport.waitFor(() -> table.getChildCount() > 0);
        // Exactly one child after several fetches, so each load replaces the table's content
        // rather than adding to it.
        assertEquals(1, table.getChildCount());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_no_data).getVisibility());
        // Day 1 lacks sections 1, 2, 5 and 6, which are taken by courses. Day 4 lacks 7 to 9, the
        // course opened below.
        assertEquals("[星期1第3节, 星期1第4节, 星期1第7节, 星期1第8节, 星期1第9节, 星期1第10节, 星期1第11节, 星期1第12节]",
                blankCellToasts(table, 1).toString());
        assertEquals("[星期4第1节, 星期4第2节, 星期4第3节, 星期4第4节, 星期4第5节, 星期4第6节, 星期4第10节, 星期4第11节, 星期4第12节]",
                blankCellToasts(table, 4).toString());
        // Day 7 has no course, so all 12 sections of that column are blank.
        assertEquals(12, blankCellToasts(table, 7).size());

        // The click listener sits on the cell's parent, not on the TextView that holds the text.
        View course = find(table, "计算机网络\n@C201");
        ((View) course.getParent()).performClick();
        assertEquals("[课程详情, 计算机网络, 吴老师, 周四 7-9节, 5-16周, C201]",
                TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());

        // The same list loaded again is kept and drawn again.
        List<CourseModel> courses = oneCourse();
        ((CourseTableView) table).loadCourses(courses);
        ((CourseTableView) table).loadCourses(courses);
        // The caller's list still holds one course after two loads, so loadCourses does not append
        // to the list it is given.
        assertEquals(1, courses.size());
        assertTrue(find(table, "物理\n@D101") != null);
    }

    private static List<CourseModel> oneCourse() {
        // A mutable list, so any change that loadCourses made to it would show in the size checks.
        // Gson's fromJson reads leniently, which accepts the unquoted names and the single quotes.
        return new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{cname: '物理', classroom: 'D101', dayOfWeek: 3, startSection: 1, endSection: 2}", CourseModel.class)));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void notLoggedInTheCourseAndExamTabsShowNoData() {
        // Without a login, tab 1 (courses) and tab 2 (exams) both show tv_no_data.
        assertEquals(View.VISIBLE, showTab(1).findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.VISIBLE, showTab(2).findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void theNewsTabListsPageOne() throws Exception {
        // The news list is found without tapping a tab, because it is on screen from launch and
        // its call needs no login.
        RecyclerView news = (RecyclerView) controller.get().findViewById(R.id.recycler_news);
        TestSupport.waitFor(() -> news.getChildCount() > 0);
        List<String> texts = TestSupport.texts(news);
        // Page one holds NEWS_PER_PAGE = 5 items at two texts each (title, then date), so 10
        // texts.
        assertEquals(10, texts.size());
        assertEquals("[关于2017年寒假放假安排的通知, 2016-12-20]", texts.subList(0, 2).toString());
    }

    @Test
    public void theExamTabListsEachExamOnceAfterAResume() throws Exception {
        login();
        int asked = SchoolServer.requests.get();
        RecyclerView exams = (RecyclerView) showTab(2).findViewById(R.id.rcrycler_exams);
        controller.pause().resume();
        // Fetched on create, on the first resume and on this one.
        TestSupport.waitFor(() -> SchoolServer.requests.get() >= asked + 3);
        Thread.sleep(500);
        TestSupport.waitFor(() -> exams.getChildCount() > 0);
        // Three exams, each as a name followed by a "date time  room" line, with no repeats
        // despite three fetches.
        assertEquals("[高等数学, 2017-01-09 09:00  A101, 大学英语, 2017-01-10 14:00  B203, 数据结构, 2017-01-12 09:00  C305]",
                TestSupport.texts(exams).toString());
    }

    @Test
    public void setCurrentWeekStoresIt() {
        // The course tab must be shown first, so that fl_content holds the CourseTableFragment the
        // cast expects.
        showTab(1);
        ((CourseTableFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_content)).setCurrentWeek(5);
        // The default of 0 would mean nothing was stored under "currentWeek".
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(context).getInt("currentWeek", 0));
    }

    @Test
    public void courseTableView2BuildsItsHeaderRowAndNumberColumnOnce() {
        // Built directly, without an activity or the server.
        CourseTableView2 view = new CourseTableView2(context);
        List<CourseModel> courses = oneCourse();
        view.loadCourses(courses);
        view.loadCourses(courses);
        assertEquals(1, courses.size());
        // Two children after two loads: one header row and one number column, not a pair for each
        // load.
        assertEquals(2, view.getChildCount());
        // This view numbers 10 sections, where CourseTableView has 12 per day.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", TestSupport.texts(view.getChildAt(1)).toString());
        assertEquals(8, ((ViewGroup) view.getChildAt(0)).getChildCount());
        // The eighth header cell is the last day, and its text keeps four leading spaces.
        assertEquals("    周日", ((TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(7)).getText().toString());
    }
}
