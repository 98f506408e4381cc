package com.ixvifen.solutions.wifigroups;

import java.util.ArrayList;

/** 
 * Allows FileFragment to pass
 * text or items on for
 * further handling
 */
public interface FileOperator {

		/**
		 * Send entered text to one member in a channel
		 */
		void sendToUser(String text, String channel, String nodeId);
		
		/**
		 * List entered text as sent to the members, in the group with the given id
		 */
		void storeSentMessage(String text, long channelId, ArrayList<String> targets);
		
		/**
		 * Let the user choose files from a folder to send to the members in a channel
		 */
		void chooseFilesToSend(String folder, ArrayList<String> targets, String channel);
		
		/**
		 * Let the user choose a group to invite the members to
		 */
		void chooseInvitationGroup(ArrayList<String> targets);
}
