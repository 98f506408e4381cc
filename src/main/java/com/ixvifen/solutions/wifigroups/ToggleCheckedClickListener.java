/*
 * Click handler that makes the member selection follow the select-all checkbox's current state
 * instead of flipping it: all members are selected when the box is checked and deselected
 * otherwise.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;

final class ToggleCheckedClickListener implements View.OnClickListener {
	final ChatFragment fragment;

	ToggleCheckedClickListener(final ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		if (this.fragment.selectAllCheckBox.isChecked()) {
			((MainActivity) this.fragment.getActivity()).groupMembers.selectAll();
		} else {
			((MainActivity) this.fragment.getActivity()).groupMembers.deselectAll();
		}
	}
}
