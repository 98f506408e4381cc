package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the options dialog for the group member at the tapped position.
 */
final class ChatItemClickListener implements AdapterView.OnItemClickListener {
	final ChatFragment fragment;

	ChatItemClickListener(final ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Assumes the hosting activity is a MainActivity; any other host causes a
		// ClassCastException.
		final String name = ((MainActivity) this.fragment.getActivity()).groupMembers.getId(position);
		ChatFragment.showMemberDialog(this.fragment, name);
	}
}
