/* Stand-in for the maker's auth library, which is not served: only the members this app calls. */
package com.galvalia.c2v.authlib.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static boolean putString(Context context, String key, String value) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
