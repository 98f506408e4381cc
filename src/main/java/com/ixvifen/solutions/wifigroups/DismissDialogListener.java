/*
 * Cancels the dialog whichever button was pressed, so the dialog's cancel handling runs rather
 * than a plain dismiss.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissDialogListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
