package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Dialog button handler that joins the group named by target, creating a local record if needed,
 * and then tells the inviting node at address that the invitation was accepted.
 */
final class AcceptRequestListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final String target;
	private final String address;

	AcceptRequestListener(final MainActivity activity, final String target, final String address) {
		this.activity = activity;
		this.target = target;
		this.address = address;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final long chatId;
		// An existing group is reused by id, so accepting the same invitation twice never inserts
		// a duplicate row.
		if (this.activity.groupsDb.groupExists(this.target)) {
			chatId = this.activity.groupsDb.getGroupId(this.target);
		} else {
			chatId = this.activity.groupsDb.addGroup(this.target, "true");
			this.activity.onGroupAdded(this.target);
			this.activity.groupsFragment.refreshGroups();
		}

		// Runs in both branches, so the navigation always lands on the accepted group whether it
		// was new or already stored.
		this.activity.getActionBar().setSelectedNavigationItem(this.activity.groupsDb.getGroupPosition(chatId));

		// The payload is the reply tag, the sender info and the target, joined by the literal
		// separators, and it goes only to the one address.
		final String dialogText = this.target + ":diahorismosmesastokeimeno:";
		final String data = "APODOHIPROSKLISI:leksidiahorismou:" + this.activity.userInfo + ":leksidiahorismou:" + dialogText;

		this.activity.chordService.sendData(MainActivity.publicChannel(), data.getBytes(), this.address);
	}
}
