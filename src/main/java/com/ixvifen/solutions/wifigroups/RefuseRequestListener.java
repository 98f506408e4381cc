package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/**
 * Dialog button handler that answers an invitation with a refusal sent to the inviting node, then
 * closes the dialog.
 */
final class RefuseRequestListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	private final String target, address;

	RefuseRequestListener(final MainActivity activity, final String target, final String address) {
		this.activity = activity;
		this.target = target;
		this.address = address;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String dialogText = this.target + ":diahorismosmesastokeimeno:";
		// Same layout as the accept reply except for the leading tag, so the receiver tells the
		// two apart by that first field alone.
		final String data = "ARNISIPROSKLISI:leksidiahorismou:" + this.activity.userInfo + ":leksidiahorismou:" + dialogText;
		this.activity.chordService.sendData(MainActivity.publicChannel(), data.getBytes(), this.address);
		dialog.cancel();
	}
}
