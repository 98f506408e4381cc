package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Handles the group options by position: 0 edits the title, 1 asks to delete the group.
 */
final class GroupMenuListener implements DialogInterface.OnClickListener {
	final GroupsListFragment fragment;
	private final long groupId;

	GroupMenuListener(final GroupsListFragment fragment, final long groupId) {
		this.fragment = fragment;
		this.groupId = groupId;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// These positions follow the order of the options list. Any other position does nothing,
		// so reordering the options means changing these numbers.
		if (which == 0) {
			this.fragment.showGroupTitleEditor(this.groupId);
		} else if (which == 1) {
			this.fragment.confirmDeleteGroup(this.groupId);
		}
	}
}
