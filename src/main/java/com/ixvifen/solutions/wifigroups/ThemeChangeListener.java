/*
 * Preference listener that reacts only to the "theme" key: it reapplies the theme, then relaunches
 * the app's launch activity with the clear-top and clear-task flags so the screens are rebuilt
 * with it.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Intent;
import android.content.SharedPreferences;

final class ThemeChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final MainActivity activity;

	ThemeChangeListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
		// Any other key is ignored.
		if (key.equals("theme")) {
			this.activity.applyTheme();
			final Intent intent = this.activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.activity.getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			this.activity.startActivity(intent);
		}
	}
}
