package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.view.View.OnClickListener;

/** 
 * Opens the list of file actions in response to a user click
 * of the action button
 */
final class ActionClickListener implements OnClickListener {

	final FileFragment fragment;
	
	ActionClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Each tap toggles, so a second tap closes the menu again.
	 */
	@Override
	public void onClick(View v) {
		//open action menu
		fragment.toggleActions();
	}
}
