/*
 * Exits the app from a dialog on any button: it unbinds from the chord service, stops it, and then
 * finishes the activity, in that order.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.unbindChordService();
		activity.stopChordService();
		activity.finish();
	}
}
