/*
 * Shows the market's app list for the locally stored user. On create, CheckServer probes a status
 * URL; on HTTP 200 it calls refreshApps("all"). refreshApps empties the local purchase table,
 * starts GetUserApps to refill the static userApps list, and runs AppsAsyncTask to fill appList
 * and the ListView. Tapping a row sends that app's fields to AppPage, with a PURCHASED flag taken
 * from userApps. Menu items reload a category, open Info, or confirm logout.
 */
package it.bridarix.gamarket;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import it.bridarix.gamarket.system.GetUserApps;
import it.bridarix.gamarket.system.Login;
import it.bridarix.gamarket.system.SaveSharedPreference;
import it.bridarix.gamarket.system.library.DatabaseHandler;
import it.bridarix.gamarket.system.library.UserFunctions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class Main extends AppCompatActivity {
	AppsAdapter appsAdapter;
	ArrayList<Apps> appList;
	ListView lv;
	String nome;
	String username;
	String uid;
	HashMap<String, String> user;
	DatabaseHandler db;
	/**
	 * Base API address, sent together with the category word to AppsAsyncTask.
	 */
	public static final String JSONURL = "http://android.market.example/api/get_posts/";
	/**
	 * Names of the apps the user has bought. GetUserApps replaces this static list when its query
	 * finishes, and the row click reads it to set PURCHASED.
	 */
	public static ArrayList<String> userApps;
	/**
	 * Set to false when the server check fails; after that, the home, apps and games menu items
	 * stop reloading and open Info instead.
	 */
	boolean menuAttivo = true;
	
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  ActionBar actionBar = getSupportActionBar();
  actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + actionBar.getTitle() + "</font>"));
  actionBar.setDisplayShowHomeEnabled(true);
  actionBar.setIcon(R.drawable.ic_launcher);
getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  setContentView(R.layout.activity_main);
  db = new DatabaseHandler(this);
  // The stored user map supplies the display name, the username shown on the logout menu item, and
  // the uid used to fetch purchases.
  user = db.getUserDetails();
  nome = user.get("fname")+" "+user.get("lname");
  username = user.get("uname");
  uid = user.get("uid");
  appList = new ArrayList<Apps>();
  lv = findViewById(R.id.lv_apps);
  lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	  Intent openApp = new Intent(Main.this, AppPage.class);
    	  // The row position indexes appList directly, so appList must be in the same order as the
    	  // rows the adapter shows.
    	  String tname = appList.get(position).getName();
    	  openApp.putExtra("APPNAME", tname);
    	  openApp.putExtra("APPDESC", appList.get(position).getDescription());
    	  openApp.putExtra("ICONURL", appList.get(position).getImage());
    	  openApp.putExtra("APPURL", appList.get(position).getApk());
    	  openApp.putExtra("PKG", appList.get(position).getPkg());
    	  openApp.putExtra("PRICE", appList.get(position).getPrice());
    	  // Ownership is matched by app name: a row counts as purchased when its name is in
    	  // userApps.
    	  if(userApps.contains(tname)){
    		  openApp.putExtra("PURCHASED", true);
    	  }else{
    		  openApp.putExtra("PURCHASED", false);
    	  }    	  
    	  startActivity(openApp);
    	  overridePendingTransition(
    		        android.R.anim.fade_in, android.R.anim.fade_out);
      }
  });
  // The list stays empty until CheckServer reports the server is up and calls refreshApps.
  new CheckServer().execute();
 }

 /**
  * what is the category word sent with JSONURL; the menu passes "all", "apps" or "games".
  */
 private void refreshApps(String what) {
	 // The local purchase table is emptied first so that GetUserApps rebuilds it from the server's
	 // answer instead of adding to old rows.
	 db.resetUserAppsTable();
	 userApps = new ArrayList<String>();
	 new GetUserApps(this).execute(uid);	 
	 for (String s:userApps) { 
		 Log.d("App ---> ", s);
		 } 
	 // Both tasks run in the background, so appList and userApps are filled later in their own
	 // callbacks.
	 new AppsAsyncTask(this, appList, lv).execute(new String[]{JSONURL, what});
}

@Override
public void onBackPressed() {
    	finish();
    }
    
 @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
 public void showMessage(String title, String message)
 {
	// Uses the device default light dialog theme, which the annotation ties to API 14 and later.
	AlertDialog.Builder builder = new AlertDialog.Builder(Main.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    builder.setIcon(android.R.drawable.ic_lock_lock)
    			.setTitle(title)
                .setMessage(message)
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				            	UserFunctions logout = new UserFunctions();
								// Logout clears the stored user through UserFunctions and blanks
								// the saved user name. It then opens Login with CLEAR_TOP and
								// finishes this screen, so Back does not return to it.
								logout.logoutUser(getApplicationContext());
								SaveSharedPreference.setUserName(Main.this, "");
								Intent login = new Intent(getApplicationContext(), Login.class);
								login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                startActivity(login);
				                finish();

                }
                    
               })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {

                   }
              });
    builder.create().show();
 }
 
	/**
	 * Item id and order for the extra menu entry that is added at runtime.
	 */
	private static final int MENU_LOGOUT = Menu.FIRST + 4;

 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
  // Inflate the menu; this adds items to the action bar if it is present.
  getMenuInflater().inflate(R.menu.market_main, menu);
  // The added item is titled with the current username, and selecting it asks the user to confirm
  // logout.
  menu.add(Menu.NONE, MENU_LOGOUT, Menu.FIRST + 4,username).setIcon(R.drawable.ic_launcher).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
  return true;
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {

	 int id = item.getItemId();
	 // Example: with menuAttivo false, action_home skips its break, then the action_apps and
	 // action_games checks also fail, so control reaches action_info and Info opens.
	 switch (id) {

	 // when the menu is disabled these cases fall through to the info page
	 case R.id.action_home:
		 if (menuAttivo) {
			 refreshApps("all");
			 break;
		 }

	 case R.id.action_apps:
		 if (menuAttivo) {
			 refreshApps("apps");
			 break;
		 }

	 case R.id.action_games:
		 if (menuAttivo) {
			 refreshApps("games");
			 break;
		 }

	 case R.id.action_info:
		 Intent myIntent = new Intent(this, Info.class);
		 startActivity(myIntent);
		 break;

	 case MENU_LOGOUT:
		 showMessage(username, "Do you want to Logout?");
		 break;

	 default:
		 // Unknown ids go to the superclass and return its result; every handled id returns true
		 // below.
		 return super.onOptionsItemSelected(item);

	 }
	 return true;
 }

 /**
  * Probes a status page before any data is loaded. Its result either triggers the first
  * refreshApps or disables the category menu items.
  */
 private class CheckServer extends AsyncTask<String, String, Boolean>{
	 private ProgressDialog nDialog;
	 
	 protected void onPreExecute(){
		 super.onPreExecute();
		 nDialog = new ProgressDialog(Main.this);
		 nDialog.setMessage("Loading...");
		 nDialog.setTitle("Checking G&A Servers");
		 nDialog.setIndeterminate(false);
		 // The user can cancel the dialog, but the probe keeps running; onPostExecute dismisses
		 // the dialog in both outcomes.
		 nDialog.setCancelable(true);
		 nDialog.show();
	 }
	@Override
	protected Boolean doInBackground(String... args) {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// When there is no connected active network, the request is skipped and false is returned.
		if (netInfo != null && netInfo.isConnected()) {
		    try {
		        URL url = new URL("http://status.market.example/default2.php");
		        HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
		        // Only the connect timeout is set here, at 3000 ms.
		        urlc.setConnectTimeout(3000);
		        urlc.connect();
		        int code = urlc.getResponseCode();
		        urlc.disconnect();
		        // Only HTTP 200 counts as up; any other code, or a caught exception, reaches the
		        // final return false.
		        if (code == 200) {        
		            return true;
		        }
		    } catch (MalformedURLException e1) {
		    	e1.printStackTrace();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		}
		return false;
	}
	
	 /**
	  * Runs on the UI thread, so it may touch the dialog, the menu flag and the toast.
	  */
	 protected void onPostExecute(Boolean serverUp) {		 
		 if (serverUp) {
			 // Litmus test passed, we have connectivity.
			 nDialog.dismiss();
			 refreshApps("all");
		 } else {
			 nDialog.dismiss();
			 menuAttivo = false;
			 Toast.makeText(Main.this, "G&A server Unavailable, try again later...", Toast.LENGTH_SHORT).show();
		 }
	 }
	
}

}
