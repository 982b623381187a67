/*
 * Reads and writes string values in one private preference file, which is always opened through
 * the static activity.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.AppActivity;

/**
 * The app's preferences.
 */
public class PreUtil {

    private static SharedPreferences prefs() {
        return AppActivity.mActiveity.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static String getPref(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setPref(String key, String value) {
        // apply writes to disk in the background, but a getPref made right after already sees the
        // new value.
        prefs().edit().putString(key, value).apply();
    }
}
