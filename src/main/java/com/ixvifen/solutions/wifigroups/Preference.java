package com.ixvifen.solutions.wifigroups;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The Settings screen: the theme choice that MainActivity.applyTheme reads under "theme".
 */
public class Preference extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the first layout.
		setTheme(MainActivity.themeResId);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
