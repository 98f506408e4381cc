package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Keeps the app and its service running in the background behind an ongoing notification.
 */
final class BackgroundExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	BackgroundExitListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the ongoing notification before hiding the task; true lets this work from a non-root
	 * activity.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.activity.showBackgroundNotification();
		this.activity.moveTaskToBack(true);
	}
}
