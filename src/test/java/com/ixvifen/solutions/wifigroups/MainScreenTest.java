/*
 * Covers the signed-in main screen: drawer, group spinner, Wi-Fi button, first-run tips, theme
 * setting, sharing and Back. Most tests start through Host.launch, which stores Ann's profile,
 * registers a ChordService and builds MainActivity. The drawer test builds the activity in steps
 * instead, so it can see the screen before Chord starts. Started activities are read from the
 * shadow's queue, which each read empties, and dialogs are read from the latest one shown.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Jobs 2, 13 and 14: drawer, group spinner, Wi-Fi button and tips; the theme setting; share and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@After
	public void tearDown() {
		Host.closeAll();
	}

	@Test
	public void drawerSwitchesScreensAndSpinnerListsTheGroups() {
		// Tips are marked as shown so no tips dialog covers the screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("userDataHasBeenShown_", true).putBoolean("coachMarkHasBeenShown_", true).commit();
		Host.freeStorage(1 << 20);
		Host.chordService();
		// Created only: the service is bound but not yet connected, so Chord has not started
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity app = main.get();
		// Before the service connects, the Wi-Fi button is shown and opens the system Wi-Fi
		// picker; once the remaining lifecycle steps run, it is hidden.
		View wifiButton = app.findViewById(R.id.wifi_disabled);
		assertEquals(View.VISIBLE, wifiButton.getVisibility());
		wifiButton.performClick();
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(app).getNextStartedActivity().getAction());
		main.start().postCreate(null).resume().visible();
		assertEquals(View.GONE, wifiButton.getVisibility());

		// The spinner is found by type in the decor view; its two navigation items are Public and
		// My group.
		Spinner spinner = (Spinner) Host.find(app.getWindow().getDecorView(), Spinner.class);
		assertEquals(2, app.getActionBar().getNavigationItemCount());
		assertEquals("Public", text(spinner, 0));
		assertEquals("My group", text(spinner, 1));

		View drawer = app.findViewById(R.id.drawer_container);
		ListView items = (ListView) app.findViewById(R.id.left_drawer);
		assertEquals(View.GONE, drawer.getVisibility());
		shadowOf(app).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		shadowOf(app).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, drawer.getVisibility());

		Fragment[] screens = {app.chatFragment, app.fileFragment, app.groupsFragment};
		// Position i shows screens[i]: 0 chat, 1 files, 2 groups. The order 1, 2, 0 leaves each
		// screen for a different one and ends on chat. After every tap, only the matching fragment
		// is visible and the drawer is closed.
		for (int position : new int[] {1, 2, 0}) {
			shadowOf(app).clickMenuItem(android.R.id.home);
			Host.tap(items, position);
			Host.idle();
			assertEquals(View.GONE, drawer.getVisibility());
			for (int i = 0; i < screens.length; i++) {
				assertEquals(i == position, screens[i].isVisible());
			}
		}
		shadowOf(app).clickMenuItem(android.R.id.home);
		// Position 3 starts the Preference settings activity instead of swapping a fragment, and
		// still closes the drawer.
		Host.tap(items, 3);
		assertEquals(Preference.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, drawer.getVisibility());
	}

	@Test
	public void tipsStepBackAndForthAndAreStoredAsShown() {
		// Launching with the tips flag false shows the tips dialog. assertTip takes the tip, the
		// next button's text, and the visibility of the previous button and of the left and right
		// hand.
		MainActivity app = Host.launch(false).get();
		Dialog tips = ShadowDialog.getLatestDialog();
		Button next = (Button) tips.findViewById(R.id.nextbutton);
		Button previous = (Button) tips.findViewById(R.id.prebutton);
		assertTip(app, tips, R.string.tip1, "Next", View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
		next.performClick();
		assertTip(app, tips, R.string.tip2, "Next", View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		next.performClick();
		assertTip(app, tips, R.string.tip3, "Next", View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		next.performClick();
		assertTip(app, tips, R.string.tip4, "Next", View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		next.performClick();
		assertTip(app, tips, R.string.tip5, "OK, I got it!", View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		previous.performClick();
		assertTip(app, tips, R.string.tip4, "Next", View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		previous.performClick();
		assertTip(app, tips, R.string.tip3, "Next", View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		// Going back keeps the previous button visible even on tip 1, and a further press there
		// stays on tip 1; the left hand shows on tips 2 and 3, the right on 4 and 5.
		previous.performClick();
		previous.performClick();
		assertTip(app, tips, R.string.tip1, "Next", View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		previous.performClick();
		assertTip(app, tips, R.string.tip1, "Next", View.VISIBLE, View.INVISIBLE, View.INVISIBLE);

		// Four presses walk from tip 1 to tip 5 without storing the flag; only the press on the
		// last tip closes the dialog, stores the flag and leaves the ad view shown.
		for (int step = 0; step < 4; step++) {
			next.performClick();
		}
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("coachMarkHasBeenShown_", false));
		next.performClick();
		assertFalse(tips.isShowing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("coachMarkHasBeenShown_", false));
		assertEquals(View.VISIBLE, app.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void chosenThemeAppliesAndRestartsTheApp() {
		MainActivity app = Host.launch(true).get();
		Host.tap((ListView) app.findViewById(R.id.left_drawer), 3);
		// The settings activity is built from the intent the drawer tap queued, which empties the
		// queue.
		PreferenceActivity settings = Robolectric.buildActivity(Preference.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertNull(shadowOf(app).getNextStartedActivity());
		ListPreference theme = (ListPreference) settings.findPreference("theme");
		assertEquals(Arrays.asList("DarkTheme", "LightTheme", "LightDark"), Arrays.asList(theme.getEntryValues()));

		// Each value sets the static theme id and the two flags, then queues one restart of
		// MainActivity with FLAG_ACTIVITY_CLEAR_TOP. LightTheme gives Holo Light with light only;
		// LightDark gives Holo Light with dark action bar and both flags; DarkTheme gives Holo
		// with dark only.
		theme.setValue("LightTheme");
		assertTheme(app, android.R.style.Theme_Holo_Light, true, false);
		theme.setValue("LightDark");
		assertTheme(app, android.R.style.Theme_Holo_Light_DarkActionBar, true, true);
		theme.setValue("DarkTheme");
		assertTheme(app, android.R.style.Theme_Holo, false, true);
	}

	@Test
	public void shareOpensChooserAndBackClosesDrawerOrGoesToBackground() {
		MainActivity app = Host.launch(true).get();
		// The share item wraps a plain-text ACTION_SEND carrying the share_active string in a
		// chooser.
		shadowOf(app).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(app.getString(R.string.share_active), share.getStringExtra(Intent.EXTRA_TEXT));

		View drawer = app.findViewById(R.id.drawer_container);
		shadowOf(app).clickMenuItem(android.R.id.home);
		// With the drawer open, Back only closes it and shows no dialog.
		app.onBackPressed();
		assertEquals(View.GONE, drawer.getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the drawer closed, Back asks first; confirming posts ongoing notification 10 and
		// moves the task back, while the activity and its service stay alive.
		app.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ongoing = shadowOf(notifications).getNotification(10);
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertTrue(shadowOf(app).isTaskMovedToBack());
		assertFalse(app.isFinishing());
		assertNotNull(app.chordService);
	}

	private static void assertTheme(MainActivity app, int themeResId, boolean light, boolean dark) {
		assertEquals(themeResId, MainActivity.themeResId);
		assertEquals(light, MainActivity.lightTheme);
		assertEquals(dark, MainActivity.darkTheme);
		// Reading the next started activity removes it, so the null check after it proves each
		// change queued exactly one restart.
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private static void assertTip(MainActivity app, Dialog tips, int tip, String nextText, int previous, int leftHand, int rightHand) {
		assertEquals(app.getString(tip), ((TextView) tips.findViewById(R.id.tip)).getText().toString());
		assertEquals(nextText, ((TextView) tips.findViewById(R.id.nextbutton)).getText().toString());
		assertEquals(previous, tips.findViewById(R.id.prebutton).getVisibility());
		assertEquals(leftHand, tips.findViewById(R.id.left_hand).getVisibility());
		assertEquals(rightHand, tips.findViewById(R.id.right_hand).getVisibility());
	}

	/**
	 * Reads the standard text1 view of a freshly built spinner row.
	 */
	private static String text(Spinner spinner, int position) {
		return ((TextView) spinner.getAdapter().getView(position, null, spinner).findViewById(android.R.id.text1)).getText().toString();
	}
}
