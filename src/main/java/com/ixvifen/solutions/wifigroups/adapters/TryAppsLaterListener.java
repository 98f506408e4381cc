/*
 * Handles Later in the try-apps dialog by storing the shown count plus one, so counting resumes
 * toward the next threshold. For example, Later at 5 stores 6, and the dialog next appears at 12.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class TryAppsLaterListener implements DialogInterface.OnClickListener{
	private final SharedPreferences	preferences;
	private final String key;
	private final int count;
	final TryAppsDialog owner;
	
	TryAppsLaterListener(TryAppsDialog owner, SharedPreferences preferences, String key, int count){
		this.owner = owner;
		this.preferences = preferences;
		this.key = key;
		this.count = count;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, count + 1);
		editor.commit();
	}

}
