/*
 * List dialog handler for the chat history of the activity's current channel: item 0 removes the
 * single message chatId, and item 1 removes every entry of that channel.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.DialogInterface;

final class ChatDeleteListener implements DialogInterface.OnClickListener {
	final ChatFragment fragment;
	private final long chatId;

	ChatDeleteListener(final ChatFragment fragment, final long chatId) {
		this.fragment = fragment;
		this.chatId = chatId;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Any other value, such as a button constant, changes nothing, and both deletions
		// broadcast an update so the views reload.
		if (which == 0) {
			this.fragment.chatDatabase.deleteMessage(this.chatId, ((MainActivity) this.fragment.getActivity()).getCurrentChannelId());
			this.fragment.sendUpdateBroadcast();
		} else if (which == 1) {
			this.fragment.chatDatabase.deleteChatEntries(((MainActivity) this.fragment.getActivity()).getCurrentChannelId());
			this.fragment.sendUpdateBroadcast();
		}
	}
}
