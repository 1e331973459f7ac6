/*
 * Keeps the personalised-recommendation switch in the App's private "setting" preferences under
 * "personal_recommend". It reads true until setOpen(false) has been stored.
 */
package com.ca.hsix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlevel.vedio.editor.App;

/**
 * The stored personalised-recommendation flag (on until the user turns it off).
 */
public class PersonalRecommend {

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static boolean isOpen() {
        return prefs().getBoolean("personal_recommend", true);
    }

    public static void setOpen(boolean open) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following isOpen() already sees the new value.
        prefs().edit().putBoolean("personal_recommend", open).apply();
    }
}
