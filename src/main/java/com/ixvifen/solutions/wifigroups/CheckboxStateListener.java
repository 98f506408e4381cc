package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.view.View.OnClickListener;

/** 
 * Toggles the checkbox state for all checkboxes in this group
 * in response to a user tapping the primary checkbox
 */
final class CheckboxStateListener implements OnClickListener {

	final FileFragment fragment;
	
	CheckboxStateListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The checkbox has already changed state when this runs, so its new value decides check or
	 * uncheck.
	 */
	@Override
	public void onClick(View v) {
		//select or deselect all checkboxes in this group
		//according to the user-selected state of this one
		if (fragment.checkBox.isChecked()) {
			((MainActivity) fragment.getActivity())
			.groupMembers.selectAll();
		} else {
			((MainActivity) fragment.getActivity())
			.groupMembers.deselectAll();
		}
	}
	
}
