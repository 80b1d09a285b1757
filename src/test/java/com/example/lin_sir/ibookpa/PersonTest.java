/*
 * Walks the login and person-tab flows through real activities and the server that TestSupport
 * starts. It covers refusals on the login screen, login from the person tab, fetching and caching
 * the credit, logout, and a second student. Started activities are taken from the shadow's record
 * of intents and built by hand, since Robolectric does not launch them itself.
 */
package com.example.lin_sir.ibookpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lin_sir.ibookpa.model.UserModel;
import com.example.lin_sir.ibookpa.persistence.CurrentUser;
import com.example.lin_sir.ibookpa.ui.activity.LoginActivity;
import com.example.lin_sir.ibookpa.ui.activity.MainActivity;
import com.example.lin_sir.ibookpa.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    private static void login(Activity activity, String uid, String pwd) {
        ((EditText) activity.findViewById(R.id.et_login_uid)).setText(uid);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(pwd);
        // Goes through LoginActivity.onClick, the same path a user's tap takes.
        activity.findViewById(R.id.btn_login).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Builds the activity that the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Asserts that the intent targets the expected class before building the activity with
        // that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password is stopped before any request, so a toast appears but no dialog.
        login(activity, "2014001", "");
        assertEquals("学号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        login(activity, "2014001", "654321");
        // The empty-field toast already counts as one, so a count of two means the server's
        // refusal has arrived.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CurrentUser.isLogin(activity));
        // A refusal neither stores the login nor closes the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePersonTabLogsInShowsTheCreditAndLogsOut() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 3 is the person tab in MainActivity's tab order.
        View tab = TestSupport.showTab(controller.get(), 3);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_not_login).getVisibility());
        tab.findViewById(R.id.iv_person_avatar).performClick();
        // Clicking the avatar only shows a toast.
        assertEquals("此功能尚未开启，请期待下一版本...", ShadowToast.getTextOfLatestToast());

        tab.findViewById(R.id.tv_person_to_login).performClick();
        LoginActivity login = next(controller.get(), LoginActivity.class);
        login(login, "2014001", "123456");
        // LoginActivity finishes only after the server accepted and CurrentUser stored the
        // profile, so waiting for isFinishing waits for both.
        TestSupport.waitFor(login::isFinishing);
        // Pausing and resuming the main activity lets the tab reread the stored login, as
        // returning from the login screen would.
        controller.pause().resume();
        assertEquals(View.GONE, tab.findViewById(R.id.tv_not_login).getVisibility());
        // The tab's first five texts are the profile fields in layout order.
        assertEquals("[张三, 2014001, 计算机学院, 2014级, 软件工程]", TestSupport.texts(tab).subList(0, 5).toString());

        tab.findViewById(R.id.iv_credict_refresh).performClick();
        // The credit request is asynchronous; the pass credit text being set marks the answer's
        // arrival.
        TestSupport.waitFor(() -> text(tab, R.id.tv_show_pass_credit).length() > 0);
        // Pass credit, failed credit and GPA, as the tab formats them.
        assertEquals("46.5 2.0 3.21", text(tab, R.id.tv_show_pass_credit) + " " + text(tab, R.id.tv_person_fail_credit)
                + " " + text(tab, R.id.tv_person_gpa));

        // The next start shows the cached credit, with no request.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = (RecyclerView) next.findViewById(R.id.recycler_news);
        // The new activity's news request is allowed to finish first, so the request count taken
        // next covers only what the person tab does.
        TestSupport.waitFor(() -> news.getChildCount() > 0);
        int asked = SchoolServer.requests.get();
        View nextTab = TestSupport.showTab(next, 3);
        assertEquals("3.21", text(nextTab, R.id.tv_person_gpa));
        // Gives a credit request time to reach the server, had the tab made one.
        Thread.sleep(300);
        assertEquals(asked, SchoolServer.requests.get());

        nextTab.findViewById(R.id.tv_person_setting).performClick();
        SettingActivity setting = next(next, SettingActivity.class);
        setting.findViewById(R.id.btn_logout).performClick();
        // Logout closes the settings screen at once, with no server call.
        assertTrue(setting.isFinishing());
        // Resuming the first activity makes its tab show the logged-out state.
        controller.pause().resume();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_not_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.card_person_info).getVisibility());

        // The next student's own credit is fetched as the tab opens: the cache went with the logout.
        CurrentUser.login(setting, "2014002", "abcdef", new UserModel());
        // A new activity, so the person tab is created afresh under the second student's login.
        View third = TestSupport.showTab(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        TestSupport.waitFor(() -> text(third, R.id.tv_person_gpa).length() > 0);
        // A GPA different from the 3.21 cached for the first student shows that the value came
        // from the server.
        assertEquals("3.68", text(third, R.id.tv_person_gpa));
    }
}
