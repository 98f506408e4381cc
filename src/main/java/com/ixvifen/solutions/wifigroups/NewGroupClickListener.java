package com.ixvifen.solutions.wifigroups;

import android.view.View;

/**
 * Opens an empty title editor for a new group.
 */
final class NewGroupClickListener implements View.OnClickListener {
	final GroupsListFragment fragment;

	NewGroupClickListener(final GroupsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		// -1 tells the title editor and the save that this is a new group.
		this.fragment.showGroupTitleEditor(-1);
	}
}
