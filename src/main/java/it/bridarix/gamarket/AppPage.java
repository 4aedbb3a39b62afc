/*
 * Shows one catalogue app from the extras of the Intent that opened it and lets its button launch,
 * download or refuse it. onCreate fills the text at once and fetches the icon from ICONURL on a
 * background task, which sets the image once it is back on the UI thread; openOrDownload re-reads
 * PKG, PURCHASED, PRICE and APPURL from the same Intent.
 */
package it.bridarix.gamarket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;

public class AppPage extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_page);
		Intent app = getIntent();
		((TextView) findViewById(R.id.appInfo)).setText(app.getStringExtra("APPNAME") + "\nPrice: "
				+ app.getStringExtra("PRICE") + "\n\n" + app.getStringExtra("APPDESC"));
		new AsyncTask<String, String, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// Any failure (bad URL, no network, undecodable data) returns null, and that
					// null is still passed to setImageBitmap.
					return BitmapFactory.decodeStream(new URL(url[0]).openStream());
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap icon) {
				((ImageView) findViewById(R.id.appIcon)).setImageBitmap(icon);
			}
		}.execute(app.getStringExtra("ICONURL"));
	}

	// the button: opens the installed app, else downloads it if purchased or free (the purchase check)
	public void openOrDownload(View view) {
		Intent app = getIntent();
		// This is null when the package isn't installed or has no launcher activity, so buying is
		// checked only in that case.
		Intent launch = getPackageManager().getLaunchIntentForPackage(app.getStringExtra("PKG"));
		if (launch != null) {
			startActivity(launch);
		} else if (app.getBooleanExtra("PURCHASED", false) || Double.parseDouble(app.getStringExtra("PRICE")) == 0) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getStringExtra("APPURL"))));
		} else {
			Toast.makeText(this, "Purchase this app to download it", Toast.LENGTH_SHORT).show();
		}
	}
}
