package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Reject button of an incoming transfer: if a dialog is pending for the transfer, it refuses that
 * transfer's files on its channel.
 */
final class RejectTransferListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final String transferId, channel;

	RejectTransferListener(final MainActivity activity, final String fromId, final String transferId, final String channel) {
		this.activity = activity;
		this.transferId = transferId;
		this.channel = channel;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Acts only while the transfer still has a pending dialog. Removing the entry afterwards
		// means a repeated click refuses nothing twice.
		if (this.activity.pendingDialogs.containsKey(this.transferId)) {
			this.activity.chordService.rejectMultiFiles(this.channel, this.transferId);
			this.activity.pendingDialogs.remove(this.transferId);
		}
	}
}
