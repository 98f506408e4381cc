package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

/** 
 * Responds to the receive or delete commands
 */
final class ItemActionDialogListener implements DialogInterface.OnClickListener {

	final FileFragment fragment;
	/**
	 * Item ID associated with the relevant file
	 */
	private final long itemId;
	
	ItemActionDialogListener(FileFragment fragment, long itemId) {
		this.fragment = fragment;
		this.itemId = itemId;
	}
	
	/**
	 * which is the index of the chosen dialog entry; each action acts on the current channel id
	 * read at click time.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//make the file available for the user
		if (which == 0) {
			((MainActivity) fragment.getActivity())
			.openReceivedFile(
					itemId, 
					((MainActivity) fragment.getActivity())
					.getCurrentChannelId());
		} else if (which == 1) {
			//delete item from database
			fragment.database.deleteMessage(
					itemId, 
					((MainActivity) fragment.getActivity())
					.getCurrentChannelId());
			//update the list to convey the change
			fragment.sendUpdateBroadcast();
		} else if (which == 2) {
			//delete all items in the database
			fragment.database.deleteNonChatEntries(((MainActivity) fragment.getActivity())
					.getCurrentChannelId());
			//update the list to convey the change
			fragment.sendUpdateBroadcast();
		}
	}
}
