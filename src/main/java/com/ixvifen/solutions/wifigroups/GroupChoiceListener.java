/*
 * Sends one invitation per member for the group picked in a dialog built over the groups cursor,
 * then closes the dialog.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Invites each of the members to the group chosen in the dialog, then closes it.
 */
final class GroupChoiceListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	/**
	 * Dialog positions line up with cursor rows, so which indexes the cursor directly. The cursor
	 * must still be open when the click arrives.
	 */
	private final Cursor groupsCursor;
	private final ArrayList<String> members;

	GroupChoiceListener(final MainActivity activity, final Cursor groupsCursor, final ArrayList<String> members) {
		this.activity = activity;
		this.groupsCursor = groupsCursor;
		this.members = members;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.groupsCursor.moveToPosition(which);
		final String title = this.groupsCursor.getString(this.groupsCursor.getColumnIndex("grouptitle"));
		// With an empty members list no invitation goes out, but the dialog still closes.
		for (final String member : this.members) {
			this.activity.sendInvitation(member, title);
		}
		dialog.dismiss();
	}
}
