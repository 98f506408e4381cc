package com.ixvifen.solutions.wifigroups;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvifen.solutions.wifigroups.service.ChordService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, which Android does and the app does not: a ChordService for the app's next
 * bind, the free storage size, and for the tests the launch of a signed-in app.
 */
final class Host {

	/** Every ChordService made here; the Chord stand-in's network outlives a test unless closed. */
	private static final List<ServiceController<ChordService>> services = new ArrayList<>();

	/**
	 * Registers the new service's binder for the next bindService to ChordService, and records it
	 * for closeAll.
	 */
	static ServiceController<ChordService> chordService() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<ChordService> service = Robolectric.buildService(ChordService.class).create();
		services.add(service);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChordService.class), service.get().onBind(null));
		return service;
	}

	/* The size is told for every path */
	static void freeStorage(int blocks) {
		// Total, free and available blocks are all set to the same count.
		ShadowStatFs.registerStats(new File("/"), blocks, blocks, blocks);
	}

	/** Signs in as Ann, as LogInActivity does, and launches the app; Chord has started. */
	static ActivityController<MainActivity> launch(boolean tipsShown) {
		// commit writes synchronously, so MainActivity reads these values when it is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("personinfo_", "Ann").putString("personid_", "ann")
				.putBoolean("userDataHasBeenShown_", true).putBoolean("coachMarkHasBeenShown_", tipsShown).commit();
		freeStorage(1 << 20);
		chordService();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main;
	}

	/** The other phone, joined to the app's channels. */
	static Phone phone() {
		// The app never binds to this service. Idling lets its start-up and joins run before the
		// test goes on.
		Phone phone = new Phone(Robolectric.buildService(ChordService.class).create());
		services.add(phone.controller);
		idle();
		return phone;
	}

	/** Ticks the first member's box in the members list of the chat screen. */
	static void selectFirstMember(MainActivity app) {
		ListView members = (ListView) app.chatFragment.getView().findViewById(R.id.listview);
		// The checkbox is clicked on a fresh row view built by the adapter, not on a laid-out row.
		members.getAdapter().getView(0, null, members).findViewById(R.id.b_checkbox).performClick();
	}

	static void tap(ListView list, int position) {
		// The row view and the id both come from the adapter, so this works without a layout pass.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** The first view of that type in the tree. */
	static View find(View view, Class<?> type) {
		if (type.isInstance(view)) return view;
		// Depth-first, children in order; null when no view in the tree has that type.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	static void idle() {
		// Runs every task queued on the main looper; needed after any step that posts work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Closes every node, so that the next test starts on an empty network. */
	static void closeAll() {
		for (ServiceController<ChordService> service : services) {
			// Destroying each service ends its node. The list is cleared so the next test does not
			// destroy them again.
			service.destroy();
		}
		services.clear();
	}
}
