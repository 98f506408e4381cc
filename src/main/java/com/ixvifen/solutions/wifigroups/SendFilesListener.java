package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Sends the files currently selected in the browser once for each entry in files, all to the same
 * address.
 */
final class SendFilesListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	private final ArrayList<String> files;
	private final String address;

	SendFilesListener(final MainActivity activity, final ArrayList<String> files, final String address) {
		this.activity = activity;
		this.files = files;
		this.address = address;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final ArrayList<String> selectedFiles = activity.fileBrowserAdapter.getSelectedPaths();

		// With nothing selected no transfer starts and only a short toast is shown.
		if (selectedFiles.size() != 0) {
			// Each entry of files is passed as the user argument to sendMultiFiles, so an empty
			// list sends nothing and shows no toast.
			for (final String user : this.files) {
				activity.chordService.sendMultiFiles(this.address, user, selectedFiles);
			}
		} else {
			Toast.makeText(this.activity, this.activity.getString(R.string.toast_no_files), Toast.LENGTH_SHORT).show();
		}
	}
}
