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
		if (fragment.selectAllCheckBox.isChecked()) {
			fragment.selectAllCheckBox
			.setChecked(false);
			((MainActivity) fragment.getActivity())
			.groupMembers.uncheckAll();
		} else {
			fragment.selectAllCheckBox
			.setChecked(true);
			((MainActivity) fragment.getActivity())
			.groupMembers.checkAll();
		}
	}
	
}
