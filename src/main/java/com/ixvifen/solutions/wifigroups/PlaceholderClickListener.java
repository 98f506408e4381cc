/*
 * Click handler with an empty onClick, so clicks on the view it is set on have no effect.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener {
	final MainActivity activity;

	PlaceholderClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
	}
}
