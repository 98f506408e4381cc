package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Accept button of an incoming transfer: if fromId is a known member and a dialog is pending for
 * the transfer, it accepts that transfer's files on its channel and refreshes the lists.
 */
final class RemoveItemListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final String fromId, transferId, channel;

	RemoveItemListener(final MainActivity activity, final String fromId, final String transferId, final String channel) {
		this.activity = activity;
		this.fromId = fromId;
		this.transferId = transferId;
		this.channel = channel;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (!this.activity.isNodeMissing(this.fromId)) {
			// Without a pending entry for the transfer nothing happens, so a second click does not
			// accept the files again.
			if (this.activity.pendingDialogs.containsKey(this.transferId)) {
				this.activity.chordService.acceptMultiFiles(this.channel, this.transferId);

				this.activity.chatFragment.sendUpdateBroadcast();
				this.activity.fileFragment.sendUpdateBroadcast();

				// The pending entry is removed only after the accept and refresh calls have run.
				this.activity.pendingDialogs.remove(this.transferId);
			}
		}
	}
}
