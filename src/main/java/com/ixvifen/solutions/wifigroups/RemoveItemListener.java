package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Accept button of an incoming transfer: if name is a known member and a dialog is pending for
 * user, it accepts that transfer's files and refreshes the lists.
 */
final class RemoveItemListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final String name, user, address;

	RemoveItemListener(final MainActivity activity, final String name, final String user, final String address) {
		this.activity = activity;
		this.name = name;
		this.user = user;
		this.address = address;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (!this.activity.isNodeMissing(this.name)) {
			// Without a pending entry for user nothing happens, so a second click does not accept
			// the files again.
			if (this.activity.pendingDialogs.containsKey(this.user)) {
				this.activity.chordService.acceptMultiFiles(this.address, this.user);

				this.activity.chatFragment.sendUpdateBroadcast();
				this.activity.fileFragment.sendUpdateBroadcast();

				// The pending entry is removed only after the accept and refresh calls have run.
				this.activity.pendingDialogs.remove(this.user);
			}
		}
	}
}
