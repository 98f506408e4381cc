package com.ixvifen.solutions.wifigroups;

import java.util.ArrayList;

/** 
 * Allows FileFragment to pass
 * text or items on for
 * further handling
 */
public interface FileOperator {

		/**
		 * Send entered text with a path and an item name
		 */
		void sendToUser(String text, String path, String type);
		
		/**
		 * Send entered text with an item id and the item list
		 */
		void sendToGroup(String text, long id, ArrayList<String> items);
		
		/**
		 * Send the item list with a base path and the current channel
		 */
		void sendToGroups(String channel, ArrayList<String> channels, String origin);
		
		/**
		 * Clear chats for the given items
		 */
		void clearChats(ArrayList<String> channels);
}
