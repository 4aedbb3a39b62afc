package it.bridarix.gamarket.system;

import android.content.Context;
import android.os.AsyncTask;

import it.bridarix.gamarket.Main;
import it.bridarix.gamarket.system.library.DatabaseHandler;
import it.bridarix.gamarket.system.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserApps extends AsyncTask<String, String, JSONArray> {
	Context ctx;
	
	public GetUserApps(Context ctx){
		this.ctx = ctx;
	}
	@Override
	protected JSONArray doInBackground(String... params) {
		String userid = params[0];
		UserFunctions userFunction = new UserFunctions();
		JSONArray json = userFunction.getUserApps(userid);
		return json;
	}
	@Override
	protected void onPostExecute(JSONArray json) {
		JSONArray appArray = json;
		DatabaseHandler db = new DatabaseHandler(ctx); 
		try {
			for (int i=0; i<appArray.length();i++){
				JSONObject a = appArray.getJSONObject(i);
				String s = a.getString("name");
				db.addApp(s);		
			}
			Main.userApps = db.getPurchasedApps();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
