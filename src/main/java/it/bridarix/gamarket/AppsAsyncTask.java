/*
 * Downloads the catalogue off the UI thread and keeps the posts of one category. It then refills
 * the caller's list and gives the ListView a fresh adapter over it.
 */
package it.bridarix.gamarket;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class AppsAsyncTask extends AsyncTask<String, String, ArrayList<Apps>> {
	Context context;
	ArrayList<Apps> appList;
	ListView lv;

	public AppsAsyncTask(Context context, ArrayList<Apps> appList, ListView lv) {
		this.context = context;
		this.appList = appList;
		this.lv = lv;
	}

	// params: the catalogue's URL, "all" or a category
	@Override
	protected ArrayList<Apps> doInBackground(String... params) {
		ArrayList<Apps> apps = new ArrayList<Apps>();
		try {
			// The "\A" delimiter makes the whole response one token; an empty body makes next()
			// throw, which ends in an empty list.
			String json = new Scanner(new URL(params[0]).openStream(), "UTF-8").useDelimiter("\\A").next();
			JSONArray posts = new JSONObject(json).getJSONArray("posts");
			// If a post fails mid-loop (e.g. it has no "category" key), the posts added before it
			// are still returned.
			for (int i = 0; i < posts.length(); i++) {
				// An exact, case-sensitive match; "all" keeps every post.
				if (params[1].equals("all") || params[1].equals(posts.getJSONObject(i).getString("category"))) {
					apps.add(new Apps(posts.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apps;
	}

	@Override
	protected void onPostExecute(ArrayList<Apps> apps) {
		// The list is refilled in place rather than replaced, so the caller's reference to appList
		// sees the new apps.
		appList.clear();
		appList.addAll(apps);
		lv.setAdapter(new AppsAdapter(context, appList));
	}
}
