/*
 * Runs a first launch end to end. With no stored profile, MainActivity finishes and starts
 * LogInActivity. Its button refuses an empty name, and given one it stores the name and a
 * generated id, writes an avatar and starts MainActivity, which then shows the name. Each
 * MainActivity needs a ChordService registered for its bind before it is built.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvifen.solutions.wifigroups.service.ChordService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 1: first run: the sign-in screen, the profile made from a name, an empty name refused. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	/**
	 * Destroys every ChordService made through Host, so no node carries into the next test.
	 */
	@After
	public void tearDown() {
		Host.closeAll();
	}

	@Test
	public void newUserSignsInAndReachesTheMainScreen() {
		// Registers 1 << 20, that is 1048576, free blocks before the app checks storage.
		Host.freeStorage(1 << 20);
		// Registered before the activity is built, so that its bind receives this service.
		ServiceController<ChordService> service = Host.chordService();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		Host.idle();
		assertTrue(first.get().isFinishing());
		Intent logInIntent = shadowOf(first.get()).getNextStartedActivity();
		assertEquals(LogInActivity.class.getName(), logInIntent.getComponent().getClassName());
		// Android destroys the finished activity and the service it unbound and stopped
		first.pause().stop().destroy();
		service.destroy();

		LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class, logInIntent).setup().get();
		ViewGroup form = (ViewGroup) logIn.nameInput.getParent();
		// The button is taken as the second child of the name field's parent; with the field
		// empty, a click must only toast.
		form.getChildAt(1).performClick();
		assertEquals(logIn.getString(R.string.toast_no_text), ShadowToast.getTextOfLatestToast());
		assertFalse(logIn.isFinishing());
		assertNull(shadowOf(logIn).getNextStartedActivity());

		logIn.nameInput.setText("Ann");
		form.getChildAt(1).performClick();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(logIn);
		// Defaults to an empty string, so the emptiness check below fails when no id was stored.
		String id = preferences.getString("personid_", "");
		assertEquals("Ann", preferences.getString("personinfo_", null));
		assertFalse(id.isEmpty());
		assertTrue(preferences.getBoolean("userDataHasBeenShown_", false));
		assertTrue(new File(MainActivity.externalFilesPath, id + ".png").length() > 0);
		assertTrue(logIn.isFinishing());

		Intent mainIntent = shadowOf(logIn).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
		// The first service was destroyed, so the second MainActivity needs a fresh one for its
		// bind.
		Host.chordService();
		MainActivity app = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		Host.idle();
		assertFalse(app.isFinishing());
		assertEquals("Ann", ((TextView) app.findViewById(R.id.drawertextview)).getText().toString());
	}
}
