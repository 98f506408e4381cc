package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.view.View.OnClickListener;

/** 
 * Shows or hides the members list in response to a user click
 * of the expand button
 */
final class ActionClickListener implements OnClickListener {

	final FileFragment fragment;
	
	ActionClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Each tap toggles, so a second tap closes the list again.
	 */
	@Override
	public void onClick(View v) {
		//toggle members list
		fragment.toggleMembers();
	}
}
