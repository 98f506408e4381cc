/*
 * Decides when to ask the user to rate the app, using one counter stored in the default
 * SharedPreferences under the key "rateit_". checkRatingPrompt counts calls up to 20, then shows a
 * ratings list. That list's listeners rewrite the same counter: 21 ends prompting, and 10 restarts
 * the count.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixvifen.solutions.wifigroups.R;

public final class RateItDialog{

	private String							keyPrefix	= "rateit_";
	Activity								activity;

	public RateItDialog(Activity activity){
		this.activity = activity;
	}

	public final void checkRatingPrompt(){

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		int p = settings.getInt(keyPrefix, 10);

		// At 20 the counter is left unchanged, so the list shows on every call until a listener
		// rewrites the key. Starting from the default of 10, the list first appears on the
		// eleventh call.
		if(p == 20){
			String title = activity.getString(R.string.rate_title);

			new AlertDialog.Builder(activity).setTitle(title).setCancelable(false)
					.setItems(R.array.ratings, new RateItLaterListener(this, settings, keyPrefix))
					.create().show();

		}else if(p < 21){
			// Values below 20 count up; 21 and above are left alone, so prompting stays off.
			p++;
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(keyPrefix, p);
			editor.commit();
		}
	}
	/**
	 * This is the second step after picking item 0 or 1. Continue stores 21 and opens the store
	 * page; Later resets the counter to 10.
	 */
	public final void showContinueDialog(){
		String message = activity.getString(R.string.continue_to_rate);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.continue_to_appsbutton),
						new RateItStoreListener(this, settings, keyPrefix))
				.setNegativeButton(activity.getString(R.string.later),
						new RateItDismissListener(this, settings, keyPrefix)).create().show();
	}
}
