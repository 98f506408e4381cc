/*
 * Uses startActivity rather than a result request, so the activity gets nothing back when the
 * picker closes.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

/**
 * Opens the system Wi-Fi network picker.
 */
final class WifiPickerClickListener implements View.OnClickListener {
	final MainActivity activity;

	WifiPickerClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
	}
}
