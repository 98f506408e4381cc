package com.ixvifen.solutions.wifigroups;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;

import com.ixvifen.solutions.wifigroups.service.ChordService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part, which Android does and the app does not: a ChordService for the app's next
 * bind, and the free storage size.
 */
final class Host {

	static ServiceController<ChordService> chordService() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<ChordService> service = Robolectric.buildService(ChordService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChordService.class), service.get().onBind(null));
		return service;
	}

	static void freeStorage(int blocks) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}
}
