/*
 * Keeps the logged-in user name under "username" in the default preferences; "" means no one is
 * logged in, and commit writes synchronously.
 */
package it.bridarix.gamarket.system;

import android.content.Context;
import android.preference.PreferenceManager;

public class SaveSharedPreference {
	public static void setUserName(Context ctx, String userName) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("username", userName).commit();
	}

	public static String getUserName(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("username", "");
	}
}
