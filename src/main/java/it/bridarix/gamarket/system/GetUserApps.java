/*
 * Fetches the purchased apps for the user id passed as the first execute argument. Back on the UI
 * thread, it stores each returned name in the local database and replaces Main.userApps with the
 * database's purchased list.
 */
package it.bridarix.gamarket.system;

import android.content.Context;
import android.os.AsyncTask;

import it.bridarix.gamarket.Main;
import it.bridarix.gamarket.system.library.DatabaseHandler;
import it.bridarix.gamarket.system.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;

public class GetUserApps extends AsyncTask<String, String, JSONArray> {
	Context ctx;
	
	public GetUserApps(Context ctx){
		this.ctx = ctx;
	}
	@Override
	protected JSONArray doInBackground(String... params) {
		String userid = params[0];
		UserFunctions userFunction = new UserFunctions();
		return userFunction.getUserApps(userid);
	}
	@Override
	protected void onPostExecute(JSONArray json) {
		DatabaseHandler db = new DatabaseHandler(ctx); 
		try {
			// If an object lacks "name", the JSONException ends the loop early and Main.userApps
			// keeps its previous list.
			for (int i=0; i<json.length();i++){
				db.addApp(json.getJSONObject(i).getString("name"));
			}
			Main.userApps = db.getPurchasedApps();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
