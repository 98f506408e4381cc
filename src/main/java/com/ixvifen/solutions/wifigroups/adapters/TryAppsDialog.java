/*
 * Asks the user to look at more apps at fixed points of a call counter stored under "tryapps_",
 * which defaults to 0. Each call to checkTryAppsPrompt does one of two things: it shows the dialog
 * when the count is 5, 12, 20 or 30, or it counts up while the count is below 31.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixvifen.solutions.wifigroups.R;

public final class TryAppsDialog{
	private String							keyPrefix	= "tryapps_";
	Activity								activity;

	public TryAppsDialog(Activity activity){
		this.activity = activity;
	}

	public final void checkTryAppsPrompt(){

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		int p = settings.getInt(keyPrefix, 0);

		// At a threshold the count is not changed here. Both listeners receive p and write the
		// next value themselves.
		if(p == 5 || p == 12 || p == 20 || p == 30){

			String message = activity.getString(R.string.continue_to_apps);

			new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
					.setPositiveButton(activity.getString(R.string.continue_to_appsbutton), new TryAppsStoreListener(this, settings, p, keyPrefix))
					.setNegativeButton(activity.getString(R.string.later), new TryAppsLaterListener(this, settings, keyPrefix, p)).create()
					.show();

		}else if(p < 31){
			SharedPreferences.Editor editor = settings.edit();
			p++;
			editor.putInt(keyPrefix, p);
			editor.commit();
		}
	}
}
