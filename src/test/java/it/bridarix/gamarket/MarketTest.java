/*
 * Robolectric tests that drive the app from the login screen through Main, AppPage and Info
 * against a local MarketServer. Setup starts that server once, routes the app's plain HTTP calls
 * to it through the proxy properties and makes AsyncTasks run their background work inline. The
 * helpers then idle the main looper, so onPostExecute runs before any assert, and open follows the
 * chain of started activities.
 */
package it.bridarix.gamarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.*;

import it.bridarix.gamarket.system.*;
import it.bridarix.gamarket.system.library.DatabaseHandler;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.MarketServer;

// the jobs from the launcher on, against the stand-in; AsyncTasks run in turn
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	static int port;

	@Before
	public void pointAppAtStandIn() throws Exception {
		// The static port means the server starts once per JVM; port 0 lets the system choose a
		// free port.
		if (port == 0) {
			port = MarketServer.start(0).getAddress().getPort();
		}
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + port);
		// doInBackground runs on the calling thread, while onPostExecute waits in the main
		// looper's queue until idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void logIn() {
		logIn("");
		assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
		// The server's error_msg reaches the toast, and no activity is started.
		Login login = logIn("wrong");
		assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		Main main = main();
		assertEquals("mario@mail.example", new DatabaseHandler(main).getUserDetails().get("email"));
		// A second launch finds the saved user name and forwards straight to Main.
		open(Main.class, Robolectric.setupActivity(Login.class));
	}

	@Test
	public void catalogueByCategoryOrInfoWhenServerDown() {
		Main main = main();
		assertEquals("[Notes - 0, Weather - 1.99, Run - 0, Chess - 2.49]", names(main));
		click(main, R.id.action_games);
		assertEquals("[Run - 0, Chess - 2.49]", names(main));
		// The test expects nothing to answer on port 1, so every request fails and the unavailable
		// message is shown.
		System.setProperty("http.proxyPort", "1");
		Main down = Robolectric.setupActivity(Main.class);
		assertEquals("G&A server Unavailable, try again later...", ShadowToast.getTextOfLatestToast());
		click(down, R.id.action_apps);
		open(Info.class, down);
	}

	@Test
	public void appPageDownloadsOnlyFreeOrPurchasedApps() {
		Main main = main();
		assertEquals("http://android.market.example/notes.apk", download(main, 0));
		assertNull(download(main, 1));
		// Records Weather as bought for user id "1", and action_home reloads; clearing the map
		// right after keeps other tests unpaid, yet Main.userApps still holds the fetched names.
		MarketServer.purchases.put("1", "[{\"name\": \"Weather\"}]");
		click(main, R.id.action_home);
		MarketServer.purchases.clear();
		assertEquals("[Weather]", Main.userApps.toString());
		assertEquals("http://android.market.example/weather.apk", download(main, 1));
	}

	@Test
	public void infoMailsSupportAndOpensUpdates() {
		Main main = main();
		click(main, R.id.action_info);
		Info info = open(Info.class, main);
		ListView rows = info.findViewById(R.id.listaInfo);
		// Row 2 starts a chooser, so the mail Intent is read from its EXTRA_INTENT.
		rows.performItemClick(null, 2, 0);
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Username:\tmario\nEmail:\tmario@mail.example\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
		rows.performItemClick(null, 3, 0);
		assertEquals("http://android.market.example/ga-market-app/", shadowOf(info).getNextStartedActivity().getDataString());
	}

	@Test
	public void logoutAsksThenClearsUser() {
		Main main = main();
		// Menu.FIRST + 4 is the logout item; the negative answer must leave the user row in place.
		click(main, Menu.FIRST + 4);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("mario", new DatabaseHandler(main).getUserDetails().get("uname"));
		click(main, Menu.FIRST + 4);
		answer(AlertDialog.BUTTON_POSITIVE);
		open(Login.class, main);
		assertEquals("", SaveSharedPreference.getUserName(main));
		assertTrue(new DatabaseHandler(main).getUserDetails().isEmpty());
	}

	// mario at the launcher, with this password
	static Login logIn(String password) {
		Login login = Robolectric.setupActivity(Login.class);
		((EditText) login.findViewById(R.id.username)).setText("mario");
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// Lets ProcessLogin's onPostExecute run, so the toast or the start of Main is visible to
		// the caller.
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	static Main main() {
		return open(Main.class, logIn("secret"));
	}

	// the apps that Main's list shows
	static String names(Main main) {
		// Equal counts show that the adapter covers the whole appList, whose toString gives rows
		// such as "Notes - 0".
		assertEquals(main.appList.size(), ((ListView) main.findViewById(R.id.lv_apps)).getAdapter().getCount());
		return main.appList.toString();
	}

	// the app's page from Main's list, its button tapped: the download's URL, if any
	static String download(Main main, int position) {
		((ListView) main.findViewById(R.id.lv_apps)).performItemClick(null, position, 0);
		AppPage page = open(AppPage.class, main);
		assertNotNull(((ImageView) page.findViewById(R.id.appIcon)).getDrawable());
		page.findViewById(R.id.appButton).performClick();
		Intent download = shadowOf(page).getNextStartedActivity();
		// Null when the button only showed a toast, as it does for an unpaid app.
		return download == null ? null : download.getDataString();
	}

	static void click(Main main, int menuItem) {
		shadowOf(main).clickMenuItem(menuItem);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks that from started the expected activity, then builds it with that same Intent so its
	 * extras reach onCreate.
	 */
	static <T extends Activity> T open(Class<T> activity, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
