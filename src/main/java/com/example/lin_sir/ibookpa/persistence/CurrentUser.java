/*
 * Stores the logged-in student's uid, password and Gson-serialized profile in a preferences file
 * of their own. login writes all three in one edit, and logout clears that file together with the
 * credit that Shared caches elsewhere.
 */
package com.example.lin_sir.ibookpa.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.lin_sir.ibookpa.model.UserModel;
import com.google.gson.Gson;

/**
 * The logged-in student: uid, pwd and user info, kept in SharedPreferences until logout.
 */
public class CurrentUser {

    private static final String KEY_UID = "uid";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_USER = "user";
    private static final Gson gson = new Gson();

    /**
     * A file of its own, so the clear in logout removes only these keys and none of the app's
     * settings.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("current_user", Context.MODE_PRIVATE);
    }

    public static String getUid(Context context) {
        return preferences(context).getString(KEY_UID, null);
    }

    public static String getPwd(Context context) {
        return preferences(context).getString(KEY_PWD, null);
    }

    /**
     * True only while a user is kept, so getCurrentUserInfo is not null then.
     */
    public static boolean isLogin(Context context) {
        return preferences(context).contains(KEY_USER);
    }

    public static UserModel getCurrentUserInfo(Context context) {
        // Gson returns null for a null string, so this is null whenever no user is kept.
        return gson.fromJson(preferences(context).getString(KEY_USER, null), UserModel.class);
    }

    /**
     * Keeps a login that the server accepted.
     */
    public static void login(Context context, String uid, String pwd, UserModel user) {
        // apply changes the in-memory values at once and writes to disk later, so reads right
        // after login already see the new user.
        preferences(context).edit().putString(KEY_UID, uid).putString(KEY_PWD, pwd)
                .putString(KEY_USER, gson.toJson(user)).apply();
    }

    /**
     * Forgets the login and the credit cached for it, so that the next student never sees it.
     */
    public static void logout(Context context) {
        // clear reaches only the current_user file. The credit lives in the default preferences
        // and needs the call below.
        preferences(context).edit().clear().apply();
        Shared.saveCreditInfo(context, null);
    }
}
