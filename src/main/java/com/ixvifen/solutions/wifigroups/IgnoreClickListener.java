/*
 * Click handler with an empty onClick, so registering it makes a view clickable without any
 * effect.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;

final class IgnoreClickListener implements View.OnClickListener {
	final MainActivity activity;

	IgnoreClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
	}
}
