package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Dialog button handler that joins the group named by groupTitle, creating a local record if
 * needed, and then tells the inviting node that the invitation was accepted.
 */
final class AcceptRequestListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final String groupTitle;
	private final String inviterId;

	AcceptRequestListener(final MainActivity activity, final String groupTitle, final String inviterId) {
		this.activity = activity;
		this.groupTitle = groupTitle;
		this.inviterId = inviterId;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final long groupId;
		// An existing group is reused by id, so accepting the same invitation twice never inserts
		// a duplicate row.
		if (this.activity.groupsDb.groupExists(this.groupTitle)) {
			groupId = this.activity.groupsDb.getGroupId(this.groupTitle);
		} else {
			groupId = this.activity.groupsDb.addGroup(this.groupTitle, "true");
			this.activity.onGroupAdded(this.groupTitle);
			this.activity.groupsFragment.refreshGroups();
		}

		// Runs in both branches, so the navigation always lands on the accepted group whether it
		// was new or already stored.
		this.activity.getActionBar().setSelectedNavigationItem(this.activity.groupsDb.getGroupPosition(groupId));

		// The payload is the reply tag, the sender info and the group title, joined by the literal
		// separators, and it goes only to the inviter.
		final String data = "APODOHIPROSKLISI:leksidiahorismou:" + this.activity.userInfo + ":leksidiahorismou:" + this.groupTitle + ":diahorismosmesastokeimeno:";

		this.activity.chordService.sendData(MainActivity.publicChannel(), data.getBytes(), this.inviterId);
	}
}
