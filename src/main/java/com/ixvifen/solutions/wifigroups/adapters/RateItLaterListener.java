/*
 * Handles a pick from the ratings list. Items 0 and 1 lead on to the continue-to-rate dialog. Any
 * other item writes 21, which stops checkRatingPrompt from prompting or counting, and closes the
 * list.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RateItLaterListener implements DialogInterface.OnClickListener{
	private final SharedPreferences	preferences;
	private final String key;
	final RateItDialog owner;
	
	RateItLaterListener(RateItDialog owner, SharedPreferences preferences, String key){
		this.owner = owner;
		this.preferences = preferences;
		this.key = key;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		if(which == 0 || which == 1){
			owner.showContinueDialog();
		}else{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, 21);
			editor.commit();

			dialog.dismiss();
		}
	}
}
