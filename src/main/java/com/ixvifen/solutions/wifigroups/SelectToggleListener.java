/*
 * Click handler that flips the select-all checkbox itself and then selects or deselects every
 * group member to match the new state, so the box and the selection change together.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;

final class SelectToggleListener implements View.OnClickListener {
	final ChatFragment fragment;

	SelectToggleListener(final ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		if (this.fragment.selectAllCheckBox.isChecked()) {
			this.fragment.selectAllCheckBox.setChecked(false);
			((MainActivity) this.fragment.getActivity()).groupMembers.deselectAll();
		} else {
			this.fragment.selectAllCheckBox.setChecked(true);
			((MainActivity) this.fragment.getActivity()).groupMembers.selectAll();
		}
	}
}
