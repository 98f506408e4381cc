package com.ixvifen.solutions.wifigroups;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Handles the chat options list by position: 0 opens the message dialog, 1 sends files from
 * external storage, 2 invites to a group.
 */
final class ChatOptionsListener implements AdapterView.OnItemClickListener {
	final ChatFragment fragment;

	private final ArrayList<String> targets;
	private final AlertDialog dialog;

	ChatOptionsListener(final ChatFragment fragment, final ArrayList<String> targets, final AlertDialog dialog) {
		this.fragment = fragment;
		this.targets = targets;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Any other position leaves the options dialog open.
		if (position == 0) {
			this.fragment.showMessageDialog(this.targets, ((MainActivity) this.fragment.getActivity()).getCurrentChannel(), ((MainActivity) this.fragment.getActivity()).getCurrentChannelId());
			this.dialog.dismiss();
		} else if (position == 1) {
			// The file browser opens at the external storage root.
			this.fragment.listener.chooseFilesToSend(Environment.getExternalStorageDirectory().getPath(), this.targets, ((MainActivity) this.fragment.getActivity()).getCurrentChannel());
			this.dialog.dismiss();
		} else if (position == 2) {
			this.fragment.listener.chooseInvitationGroup(this.targets);
			this.dialog.dismiss();
		}
	}
}
