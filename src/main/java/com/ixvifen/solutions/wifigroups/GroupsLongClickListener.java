package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the edit and delete options when a group is long-pressed.
 */
final class GroupsLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupsListFragment fragment;

	GroupsLongClickListener(final GroupsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.fragment.showGroupOptions(id);
		return true;
	}
}
