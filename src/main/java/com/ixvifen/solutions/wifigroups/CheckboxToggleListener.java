package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.view.View.OnClickListener;

/** 
 * Toggles the checkbox state for all checkboxes in this group
 * in response to a user tapping the selector text
 */
final class CheckboxToggleListener 
implements OnClickListener {

	final FileFragment fragment;
	
	CheckboxToggleListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The box state is flipped here by hand, since tapping the text does not change the checkbox
	 * itself.
	 */
	@Override
	public void onClick(View v) {
		//toggle select state
		if (fragment.checkBox.isChecked()) {
			fragment.checkBox
			.setChecked(false);
			((MainActivity) fragment.getActivity())
			.groupMembers.deselectAll();
		} else {
			fragment.checkBox
			.setChecked(true);
			((MainActivity) fragment.getActivity())
			.groupMembers.selectAll();
		}
	}
	
}
