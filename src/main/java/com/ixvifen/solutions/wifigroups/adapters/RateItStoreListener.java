/*
 * Handles Continue in the continue-to-rate dialog. It stores 21 under the key, which ends rating
 * prompts, then opens the URI held in the uri_active string resource with an ACTION_VIEW intent
 * through the owner's activity.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixvifen.solutions.wifigroups.R;

final class RateItStoreListener implements DialogInterface.OnClickListener{
	private final SharedPreferences	preferences;
	private final String	key;
	final RateItDialog owner;

	RateItStoreListener(RateItDialog owner, SharedPreferences preferences, String key){
		this.owner = owner;
		this.preferences = preferences;
		this.key = key;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which){
		// Go to android market
		SharedPreferences.Editor editor = preferences.edit();

		// The counter is committed before the activity starts, so prompting stays off even if the
		// launch throws.
		editor.putInt(key, 21);
		editor.commit();

		dialog.dismiss();

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(owner.activity.getString(R.string.uri_active)));
		owner.activity.startActivity(intent);

	}

}
