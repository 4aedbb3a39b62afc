/*
 * Client for the market's HTTP API: each call form-posts to API_URL plus a path such as "login/"
 * and parses the whole reply as JSON. Any failure yields an empty JSONObject or JSONArray, so
 * callers never get null.
 */
package it.bridarix.gamarket.system.library;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class UserFunctions {
	private static final String API_URL = "http://android.market.example/api/";

	public JSONObject loginUser(String username, String password) {
		try {
			return new JSONObject(post("login/", "username=" + URLEncoder.encode(username, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	public JSONArray getUserApps(String uid) {
		try {
			return new JSONArray(post("user_apps/", "uid=" + uid));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	public void logoutUser(Context context) {
		// Only the local tables are cleared; nothing is sent to the server.
		new DatabaseHandler(context).resetTables();
	}

	private String post(String call, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(API_URL + call).openConnection();
		// With output enabled, HttpURLConnection sends the request as a POST, and the form body
		// goes out as UTF-8 bytes.
		conn.setDoOutput(true);
		conn.getOutputStream().write(params.getBytes("UTF-8"));
		// The "\A" delimiter reads the whole reply as one token.
		return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
