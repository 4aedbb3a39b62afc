/*
 * Shows a fixed four-row about list that includes the installed version name, and turns two rows
 * into actions. Tapping row 2 opens an email chooser prefilled with the stored user's username and
 * email. Tapping row 3 opens the updates web page in a viewer app.
 */
package it.bridarix.gamarket;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import it.bridarix.gamarket.system.library.DatabaseHandler;

import java.util.HashMap;

public class Info extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		setTitle(R.string.title_activity_info);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Looks up this app's own package with flags 0, which asks for only the basic fields such
		// as versionName.
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = pInfo.versionName;
		// titoli and testi are parallel arrays: index i of each fills one row, so indexes 2 and 3
		// here are the rows the click handler acts on.
		String[] titoli = {"G&A Android Market","Developed by","Trobleshooting","Check for updates"};
		 String[] testi = {"Build version "+versionName,"Market Team","Contact us if you have a question or any problem with G&A Market","Go to website and check for latest G&A Market Updates\n\nCurrent market version: "+versionName};
		final ListView listInfo = findViewById(R.id.listaInfo);

		listInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (position == 2){
					DatabaseHandler db = new DatabaseHandler(Info.this);
					// Reads the locally stored user record, and the "uname" and "email" values
					// from it are placed in the mail body text.
					HashMap<String, String> user = db.getUserDetails();
					String username = user.get("uname");
					String email = user.get("email");
					Intent i = new Intent(Intent.ACTION_SEND);
					// The message/rfc822 type limits the chooser to apps that handle email
					// messages.
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@market.example"});
					i.putExtra(Intent.EXTRA_SUBJECT, "G&A Market Support");
					i.putExtra(Intent.EXTRA_TEXT, "Username:\t"+username+"\nEmail:\t"+email+"\n\n");
					// If starting the chooser throws ActivityNotFoundException, a short toast is
					// shown and the activity carries on.
					try {
						startActivity(Intent.createChooser(i, "Send mail..."));
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(Info.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					}
				}
				// Row 3 hands the updates page URI to whatever app handles ACTION_VIEW.
				if(position == 3){
					Intent checkUpdates = new Intent(Intent.ACTION_VIEW);
					checkUpdates.setData(Uri.parse("http://android.market.example/ga-market-app/"));
					startActivity(checkUpdates);
				}
			}
		});

		// The number of rows comes from titoli, which the adapter passes to its base class.
		InfoArrayAdapter adapter = new InfoArrayAdapter(this, titoli,testi);
		listInfo.setAdapter(adapter);
	}
}
