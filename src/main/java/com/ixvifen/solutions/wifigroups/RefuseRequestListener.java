/*
 * Dialog button for a group invitation: it sends a payload made of a fixed leading tag, the user
 * info and the group title to the inviter alone over the public channel, then cancels the dialog.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

final class RefuseRequestListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	private final String groupTitle, inviterId;

	RefuseRequestListener(final MainActivity activity, final String groupTitle, final String inviterId) {
		this.activity = activity;
		this.groupTitle = groupTitle;
		this.inviterId = inviterId;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Unlike the accept handler, this one creates no group locally and selects none.
		final String data = "ARNISIPROSKLISI:leksidiahorismou:" + this.activity.userInfo + ":leksidiahorismou:" + this.groupTitle + ":diahorismosmesastokeimeno:";
		this.activity.chordService.sendData(MainActivity.publicChannel(), data.getBytes(), this.inviterId);
		dialog.cancel();
	}
}
