package com.ixvifen.solutions.wifigroups;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;

/** 
 * Identifies which action button has been clicked
 * and runs the appropriate command
 * on the selected members
 */
final class OptionDialogItemListener 
implements OnItemClickListener {

	final FileFragment fragment;
	/**
	 * List containing the ids of the selected members
	 */
	private final ArrayList<String> targets;
	/**
	 * Allows the dialog to be dismissed internally
	 */
	private final AlertDialog dialog; 
	
	OptionDialogItemListener(
			FileFragment fragment, ArrayList<String> targets, 
			AlertDialog dialog) {
		this.fragment = fragment;
		this.targets = targets;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions 0 to 2 match the order of the option list entries; any other position does
		// nothing and leaves the dialog open.
		if (position == 0) {
			//write a message to the selected members in the current channel
			fragment
			.showSendMessageDialog(
					targets, 
					((MainActivity) fragment.getActivity())
					.getCurrentChannel(), 
					((MainActivity) fragment.getActivity())
					.getCurrentChannelId());
			dialog.dismiss();
		} else if (position == 1) {
			//choose files from the external storage for the selected members
			fragment
			.listener
			.chooseFilesToSend(
					Environment
					.getExternalStorageDirectory()
					.getPath(), 
					targets, 
					((MainActivity) fragment.getActivity())
					.getCurrentChannel());
			dialog.dismiss();
		} else if (position == 2) {
			//invite the selected members to a group
			fragment.listener.chooseInvitationGroup(targets);
			dialog.dismiss();
		}
	}
	
}
