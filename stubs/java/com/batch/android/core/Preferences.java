/* Stand-in for the offers/push SDK's Preferences: a thin wrapper over SharedPreferences. */
package com.batch.android.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {

	private static Preferences instance;

	private final SharedPreferences prefs;

	private Preferences(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("batch_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized Preferences getInstance(Context context) {
		if (instance == null) {
			instance = new Preferences(context);
		}
		return instance;
	}

	public static Preferences get(Context context) {
		return getInstance(context);
	}

	public String get(String key) {
		return getString(key);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	/**
	 * @param commit true to write at once, false to write in the background
	 */
	public void putString(String key, String value, boolean commit) {
		SharedPreferences.Editor editor = prefs.edit().putString(key, value);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
