/*
 * Handles the Later button of the continue-to-rate dialog. It writes 10 under the shared key, so
 * checkRatingPrompt counts ten more calls before prompting again, and then closes the dialog.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RateItDismissListener implements DialogInterface.OnClickListener{
	private final SharedPreferences	preferences;
	private final String key;
	final RateItDialog owner;
	
	RateItDismissListener(RateItDialog owner, SharedPreferences preferences, String key){
		this.owner = owner;
		this.preferences = preferences;
		this.key = key;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, 10);
		editor.commit();
		dialog.dismiss();
	}

}
