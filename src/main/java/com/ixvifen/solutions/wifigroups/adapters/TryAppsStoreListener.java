/*
 * Handles Continue in the try-apps dialog. It moves the counter past the thresholds, then opens
 * the uri_active_page string resource with an ACTION_VIEW intent.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixvifen.solutions.wifigroups.R;

final class TryAppsStoreListener implements DialogInterface.OnClickListener{
	private final SharedPreferences	preferences;
	private final int				count;
	private final String			key;
	final TryAppsDialog				owner;

	TryAppsStoreListener(TryAppsDialog owner, SharedPreferences preferences, int count, String key){

		this.owner = owner;
		this.preferences = preferences;
		this.count = count;
		this.key = key;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		// Go to android market
		SharedPreferences.Editor editor = preferences.edit();

		// Continuing at 5 or 12 jumps to 21, which skips 12 and 20, so the next prompt comes at
		// 30. Continuing at 20 or 30 stores 31, where checkTryAppsPrompt stops. Any other count
		// writes nothing.
		if(count == 5 || count == 12){
			editor.putInt(key, 21);
			
		}else if(count == 20 || count == 30){

			editor.putInt(key, 31);
		}
		editor.commit();

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(owner.activity.getString(R.string.uri_active_page)));
		owner.activity.startActivity(intent);
	}
}
