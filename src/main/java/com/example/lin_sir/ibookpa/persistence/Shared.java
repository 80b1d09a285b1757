/*
 * Wraps the default SharedPreferences with an int setter and a Gson-backed cache of one
 * CreditModel. The static credit methods build a fresh wrapper on every call, so no instance is
 * kept between calls.
 */
package com.example.lin_sir.ibookpa.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.lin_sir.ibookpa.model.CreditModel;
import com.google.gson.Gson;

/**
 * The app's default SharedPreferences: settings such as "currentWeek", and the cached credit
 * summary.
 */
public class Shared {

    private static final String KEY_CREDIT = "creditInfo";
    private static final Gson gson = new Gson();

    private final SharedPreferences preferences;

    private Shared(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Shared getDefaultInstance(Context context) {
        // A new wrapper each time. The preferences object beneath is the one the platform keeps
        // for the context, so a write through one wrapper is seen through the others.
        return new Shared(context);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns null when nothing is cached.
     */
    public static CreditModel getCreditInfo(Context context) {
        return gson.fromJson(getDefaultInstance(context).preferences.getString(KEY_CREDIT, null), CreditModel.class);
    }

    /**
     * Caches the credit summary; null forgets it.
     */
    public static void saveCreditInfo(Context context, CreditModel creditModel) {
        // putString with a null value removes the key, so getCreditInfo then finds nothing and
        // returns null.
        String json = creditModel == null ? null : gson.toJson(creditModel);
        getDefaultInstance(context).preferences.edit().putString(KEY_CREDIT, json).apply();
    }
}
