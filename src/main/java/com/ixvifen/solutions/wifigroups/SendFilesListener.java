package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Sends the files currently selected in the browser to each of the targets, all in the same
 * channel.
 */
final class SendFilesListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	private final ArrayList<String> targets;
	private final String channel;

	SendFilesListener(final MainActivity activity, final ArrayList<String> targets, final String channel) {
		this.activity = activity;
		this.targets = targets;
		this.channel = channel;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final ArrayList<String> selectedFiles = activity.fileBrowserAdapter.getSelectedPaths();

		// With nothing selected no transfer starts and only a short toast is shown.
		if (selectedFiles.size() != 0) {
			// Each target gets its own transfer, so an empty list sends nothing and shows no toast.
			for (final String user : this.targets) {
				activity.chordService.sendMultiFiles(this.channel, user, selectedFiles);
			}
		} else {
			Toast.makeText(this.activity, this.activity.getString(R.string.toast_no_files), Toast.LENGTH_SHORT).show();
		}
	}
}
