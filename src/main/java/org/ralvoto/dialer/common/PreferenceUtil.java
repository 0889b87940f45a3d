/*
 * Wraps the default shared preferences in static getters and setters keyed by string. Callers read
 * and write the one store without holding a SharedPreferences instance.
 */
package org.ralvoto.dialer.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preference store, shared by the settings screens and the call service.
 */
public final class PreferenceUtil {
  private static SharedPreferences preferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static boolean getBoolean(Context context, String key, boolean defValue) {
    return preferences(context).getBoolean(key, defValue);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    // apply() changes the in-memory values at once and writes to disk in the background, so a read
    // right after this call already sees the new value.
    preferences(context).edit().putBoolean(key, value).apply();
  }

  public static String getString(Context context, String key, String defValue) {
    return preferences(context).getString(key, defValue);
  }

  public static void putString(Context context, String key, String value) {
    preferences(context).edit().putString(key, value).apply();
  }

  public static boolean isAdRemoved(Context context) {
    // An absent key reads as false, so ads count as present until true is stored.
    return getBoolean(context, "is_ad_removed", false);
  }
}
