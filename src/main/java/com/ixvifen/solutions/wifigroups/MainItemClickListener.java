/*
 * Passes the tapped list position straight to the activity's selectDrawerItem, which decides what
 * each position does; the view and id are ignored.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.AdapterView;

final class MainItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MainItemClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.activity.selectDrawerItem(position);
	}
}
