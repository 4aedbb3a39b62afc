/*
 * Local SQLite database "gamarket", version 1, with one table for the logged-in user's details and
 * one for purchased app names. Both tables are created on first open and are cleared together by
 * resetTables.
 */
package it.bridarix.gamarket.system.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Same order as the login table's columns; getUserDetails relies on this to map column i of
	 * SELECT * to USER_KEYS[i].
	 */
	private static final String[] USER_KEYS = {"uid", "uname", "fname", "lname", "email"};

	public DatabaseHandler(Context context) {
		super(context, "gamarket", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE login (uid TEXT, uname TEXT, fname TEXT, lname TEXT, email TEXT)");
		db.execSQL("CREATE TABLE user_apps (name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addUser(JSONObject user) {
		ContentValues values = new ContentValues();
		for (String key : USER_KEYS) {
			// Missing keys are stored as "".
			values.put(key, user.optString(key));
		}
		// Each call adds a row; when there are several rows, getUserDetails reads only the first.
		getWritableDatabase().insert("login", null, values);
	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM login", null);
		// An empty table yields an empty map.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < USER_KEYS.length; i++) {
				user.put(USER_KEYS[i], cursor.getString(i));
			}
		}
		cursor.close();
		return user;
	}

	public void addApp(String name) {
		// The name is bound as a parameter, and duplicates are kept as separate rows.
		getWritableDatabase().execSQL("INSERT INTO user_apps VALUES (?)", new Object[] {name});
	}

	public ArrayList<String> getPurchasedApps() {
		ArrayList<String> apps = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM user_apps", null);
		// Returns every row's name, duplicates included; an empty table gives an empty list.
		while (cursor.moveToNext()) {
			apps.add(cursor.getString(0));
		}
		cursor.close();
		return apps;
	}

	public void resetUserAppsTable() {
		getWritableDatabase().delete("user_apps", null, null);
	}

	public void resetTables() {
		// Clears the rows of both tables but keeps the tables.
		resetUserAppsTable();
		getWritableDatabase().delete("login", null, null);
	}
}
