package com.ixvifen.solutions.wifigroups;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixvifen.solutions.wifigroups.service.ServiceBinder;

/**
 * Hands the bound ChordService to the activity, registers the activity as its callback and starts
 * Chord if it is not running yet.
 */
final class ChordServiceConnection implements ServiceConnection {
	final MainActivity activity;

	ChordServiceConnection(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder binder) {
		// The binder must be a ServiceBinder. The callback is set before initIfNeeded, so the
		// activity is registered before Chord starts.
		this.activity.chordService = ((ServiceBinder) binder).getService();
		this.activity.chordService.setCallback(this.activity);
		this.activity.chordService.initIfNeeded();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		// The reference is cleared when the service is lost, so callers must check chordService
		// for null.
		this.activity.chordService = null;
	}
}
