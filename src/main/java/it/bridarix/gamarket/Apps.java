/*
 * Read-only view of one catalogue post's JSON object; each getter uses optString, so a missing key
 * gives "" rather than an exception, and toString gives the list row text, e.g. "Chess - 2.49".
 */
package it.bridarix.gamarket;

import org.json.JSONObject;

public class Apps {
	private final JSONObject app;

	public Apps(JSONObject app) {
		this.app = app;
	}

	public String getName() {
		return app.optString("name");
	}

	public String getDescription() {
		return app.optString("description");
	}

	public String getImage() {
		return app.optString("image");
	}

	public String getApk() {
		return app.optString("apk");
	}

	public String getPkg() {
		return app.optString("pkg");
	}

	public String getPrice() {
		return app.optString("price");
	}

	@Override
	public String toString() {
		return getName() + " - " + getPrice();
	}
}
