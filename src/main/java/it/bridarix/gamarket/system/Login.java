/*
 * Launch screen that logs a user in once and forwards to Main on later starts. A stored user name
 * skips the form; otherwise login checks both fields and runs ProcessLogin. ProcessLogin posts
 * them through UserFunctions off the UI thread and, if the reply holds a "user" object, saves it
 * to the database and the preference before opening Main.
 */
package it.bridarix.gamarket.system;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import it.bridarix.gamarket.Main;
import it.bridarix.gamarket.R;
import it.bridarix.gamarket.system.library.DatabaseHandler;
import it.bridarix.gamarket.system.library.UserFunctions;

import org.json.JSONObject;

public class Login extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SaveSharedPreference.getUserName(this).isEmpty()) {
			openMain();
			// Returning skips setContentView, since finish() has already closed this screen.
			return;
		}
		setContentView(R.layout.activity_login);
	}

	public void login(View view) {
		String username = ((EditText) findViewById(R.id.username)).getText().toString();
		String password = ((EditText) findViewById(R.id.password)).getText().toString();
		if (username.isEmpty() || password.isEmpty()) {
			Toast.makeText(this, "Please enter username and password", Toast.LENGTH_SHORT).show();
		} else {
			new ProcessLogin().execute(username, password);
		}
	}

	private void openMain() {
		startActivity(new Intent(this, Main.class));
		// Removes Login from the back stack, so Back from Main doesn't return to it.
		finish();
	}

	private class ProcessLogin extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			return new UserFunctions().loginUser(args[0], args[1]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// loginUser returns an empty object on any network or parse failure, so that case also
			// reaches the toast with the fallback text; the server's error_msg is shown when
			// present.
			JSONObject user = json.optJSONObject("user");
			if (user != null) {
				new DatabaseHandler(Login.this).addUser(user);
				SaveSharedPreference.setUserName(Login.this, user.optString("uname"));
				openMain();
			} else {
				Toast.makeText(Login.this, json.optString("error_msg", "G&A server Unavailable, try again later..."),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
