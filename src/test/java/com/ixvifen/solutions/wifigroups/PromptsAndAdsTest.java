/*
 * Robolectric tests that launch MainActivity through Host. Each test seeds the rateit_ and
 * tryapps_ counters in the default shared preferences, launches the activity, then answers dialogs
 * with click or taps list items, and checks the counters and any store intent. The helper shown
 * indexes dialogs back from the latest one, click idles the main looper after pressing, and
 * assertStore consumes the next started activity. Host.closeAll runs after each test.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 15 and 16: rate-it and try-apps prompts; ads that follow the network; the crash callback. */
@RunWith(RobolectricTestRunner.class)
public class PromptsAndAdsTest {

	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@After
	public void tearDown() {
		Host.closeAll();
	}

	@Test
	public void promptsCountLaunchesAndOpenTheStore() {
		// Seeded one below 20 and 5: the first launch raises them to 20 and 5 with no alert, and
		// the second launch brings up the try-apps prompt.
		preferences.edit().putInt("rateit_", 19).putInt("tryapps_", 4).commit();
		Host.launch(true);
		assertEquals(20, preferences.getInt("rateit_", 0));
		assertEquals(5, preferences.getInt("tryapps_", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		MainActivity app = Host.launch(true).get();
		AlertDialog tryApps = shown(0);
		assertEquals(app.getString(R.string.continue_to_apps), message(tryApps));
		click(tryApps, DialogInterface.BUTTON_POSITIVE);
		assertEquals(21, preferences.getInt("tryapps_", 0));
		assertStore(app, R.string.uri_active_page);

		// The dialog shown before the prompt has a list, and tapping its item 1 makes the rating
		// prompt the new latest dialog.
		Host.tap(shown(1).getListView(), 1);
		AlertDialog rateIt = shown(0);
		assertEquals(app.getString(R.string.continue_to_rate), message(rateIt));
		click(rateIt, DialogInterface.BUTTON_POSITIVE);
		assertEquals(21, preferences.getInt("rateit_", 0));
		assertStore(app, R.string.uri_active);
	}

	@Test
	public void laterCountsOnAndRestartsTheRating() {
		preferences.edit().putInt("rateit_", 20).putInt("tryapps_", 12).commit();
		MainActivity app = Host.launch(true).get();
		click(shown(0), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(13, preferences.getInt("tryapps_", 0));

		Host.tap(shown(1).getListView(), 0);
		click(shown(0), DialogInterface.BUTTON_NEGATIVE);
		// A negative answer on the rating prompt puts rateit_ back from 20 to 10, and no store
		// page is opened.
		assertEquals(10, preferences.getInt("rateit_", 0));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lastAnswersEndThePrompts() {
		preferences.edit().putInt("rateit_", 20).putInt("tryapps_", 30).commit();
		MainActivity app = Host.launch(true).get();
		click(shown(0), DialogInterface.BUTTON_POSITIVE);
		assertEquals(31, preferences.getInt("tryapps_", 0));
		assertStore(app, R.string.uri_active_page);

		// Counted before answering, so the test can show that the next launch adds no dialog once
		// both prompts are answered.
		int dialogs = ShadowDialog.getShownDialogs().size();
		Host.tap(shown(1).getListView(), 3);
		assertEquals(21, preferences.getInt("rateit_", 0));
		Host.launch(true);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(21, preferences.getInt("rateit_", 0));
		assertEquals(31, preferences.getInt("tryapps_", 0));
	}

	@Test
	public void adsAndTryAppsNeedTheNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The active network is kept so it can be restored later; null makes the connectivity
		// shadow report no network for the launch.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity app = Host.launch(true).get();
		View ad = app.findViewById(R.id.adView);
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(11, preferences.getInt("rateit_", 0));
		assertFalse(preferences.contains("tryapps_"));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// After each change to the shadow, the activity's callback is called by hand, and the ad
		// view's visibility follows each call.
		app.onNetworkJoined();
		assertEquals(View.VISIBLE, ad.getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.onNetworkLost();
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void crashStopsTheService() {
		// The default handler is process-wide, so the previous one is restored in finally whether
		// or not the assertions pass, which keeps it out of later tests.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		try {
			MainActivity app = Host.launch(true).get();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
			assertNull(app.chordService);
			assertEquals("com.ixvifen.solutions.wifigroups.service.ChordService.SERVICE_STOP",
					shadowOf(app).getNextStoppedService().getAction());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}

	/** The dialog shown this many dialogs before the latest one. */
	private static AlertDialog shown(int before) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// The index counts back from the end: with four dialogs shown, shown(0) is index 3 and
		// shown(1) is index 2; with too few dialogs it throws.
		return (AlertDialog) dialogs.get(dialogs.size() - 1 - before);
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click runs the work the click posted before the test reads preferences
		// or intents.
		Host.idle();
	}

	private static void assertStore(MainActivity app, int uri) {
		// getNextStartedActivity consumes the intent, so each call checks the next store intent,
		// and a store page that was never opened leaves null.
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(app.getString(uri), store.getDataString());
	}
}
