/*
 * Tests DateUtil's weekday shift and the stored-login lifecycle directly, with no server or
 * activity. Values are written through CurrentUser and Shared and read back before and after
 * logout.
 */
package com.example.lin_sir.ibookpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.lin_sir.ibookpa.model.CreditModel;
import com.example.lin_sir.ibookpa.model.UserModel;
import com.example.lin_sir.ibookpa.persistence.CurrentUser;
import com.example.lin_sir.ibookpa.persistence.Shared;
import com.example.lin_sir.ibookpa.utils.DateUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class StoredLoginAndDateTest {

    @Test
    public void sundayIsTheSeventhDayAndMondayTheFirst() {
        // The two calendars are consecutive days to which Calendar gives 1 and 2, and dayOfWeek
        // turns those into 7 and 1.
        assertEquals(7, DateUtil.dayOfWeek(new GregorianCalendar(2026, 11, 13)));
        assertEquals(1, DateUtil.dayOfWeek(new GregorianCalendar(2026, 11, 14)));
    }

    @Test
    public void loginIsKeptThenForgottenWithItsCredit() {
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // The models have no setters, so they are built from JSON with Gson; fields left out stay
        // null or zero.
        CurrentUser.login(context, "2014001", "123456", gson.fromJson("{\"realName\":\"张三\"}", UserModel.class));
        Shared.saveCreditInfo(context, gson.fromJson("{\"gpa\":3.2}", CreditModel.class));
        assertTrue(CurrentUser.isLogin(context));
        assertEquals("123456", CurrentUser.getPwd(context));
        assertEquals("张三", CurrentUser.getCurrentUserInfo(context).getRealName());
        // A delta of 0 requires the exact double to come back from the JSON round trip.
        assertEquals(3.2, Shared.getCreditInfo(context).getGpa(), 0);

        // Logout must clear two files: the login keys in current_user and the credit in the
        // default preferences, which the last assert checks.
        CurrentUser.logout(context);
        assertFalse(CurrentUser.isLogin(context));
        assertNull(CurrentUser.getUid(context));
        assertNull(CurrentUser.getCurrentUserInfo(context));
        assertNull(Shared.getCreditInfo(context));
    }
}
