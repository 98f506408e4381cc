package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Deletes the confirmed group, tells the listener that its title is gone and reloads the list.
 */
final class GroupDeleteListener implements DialogInterface.OnClickListener {
	final GroupsListFragment fragment;
	private final long groupId;
	private final String title;

	GroupDeleteListener(final GroupsListFragment fragment, final long groupId, final String title) {
		this.fragment = fragment;
		this.groupId = groupId;
		this.title = title;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The row is deleted first, then the listener gets the title, and the list reloads last so
		// the group is gone from it.
		GroupsListFragment.database.deleteGroup(this.groupId);
		this.fragment.listener.onGroupRemoved(this.title);
		this.fragment.refreshGroups();
	}
}
