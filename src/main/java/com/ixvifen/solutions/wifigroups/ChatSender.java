package com.ixvifen.solutions.wifigroups;

import java.util.ArrayList;

/**
 * Sending operations and choices that the chat dialogs call through the fragment's listener.
 */
public interface ChatSender {
	public void storeSentMessage(final String text, final long channelId, final ArrayList<String> targets);

	public void sendToUser(final String text, final String channel, final String user);

	public void chooseFilesToSend(final String folder, final ArrayList<String> targets, final String channel);

	public void chooseInvitationGroup(final ArrayList<String> targets);
}
