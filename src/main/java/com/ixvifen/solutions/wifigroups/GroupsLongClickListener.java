package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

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
		// Public (id 1) keeps the tap's rule: a notice, no options.
		if (id == 1)
			Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.group_no_edit), Toast.LENGTH_SHORT).show();
		else
			this.fragment.showGroupOptions(id);
		// The press is always consumed, so no plain click follows it, even for Public.
		return true;
	}
}
