package com.ixvifen.solutions.wifigroups;

import java.util.ArrayList;

/**
 * Sending and clearing operations that the chat dialogs call through the fragment's listener.
 */
public interface ChatSender {
	public void sendToGroup(final String text, final long chatId, final ArrayList<String> targets);

	public void sendToUser(final String text, final String channel, final String user);

	public void sendToGroups(final String path, final ArrayList<String> targets, final String channel);

	public void clearChats(final ArrayList<String> targets);
}
