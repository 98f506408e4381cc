package com.ixvifen.solutions.wifigroups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Reloads the chat list for the current channel and keeps the scroll place across the reload.
 */
public class ChatFragmentReceiver extends BroadcastReceiver{

	final ChatFragment fragment;
	
	public ChatFragmentReceiver(ChatFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override
	public void onReceive(Context c,Intent intent){
		// Only the chatfragmentupdater action reloads, and the intent must carry an action.
		if(intent.getAction().equals("chatfragmentupdater")){
			//Save the current position and offset
			//in order to forece them when the listview is restored.
			fragment.scrollPosition=fragment.listView.getFirstVisiblePosition();
			View view=fragment.listView.getChildAt(0);
			// A null child means the list is empty, so offset 0 is used.
			fragment.scrollOffset=(view==null)?0:view.getTop();
			//Close/stop existing cursor to reinitialized the adapter's valued
			if(fragment.cursor!=null){
				// Stop managing the old cursor before closing it, so the activity does not try to
				// requery a closed cursor.
				fragment.getActivity().stopManagingCursor(fragment.cursor);
				fragment.cursor.close();
			}
			//Captures data.
			//This query get the messages from the database and refreshes the listview
			//Create a cursorAdapter and add it to listview
			fragment.cursor=fragment.chatDatabase.queryChatEntries(((MainActivity)fragment.getActivity()).getCurrentChannelId());
			// The new cursor is managed by the activity, which pairs with stopManagingCursor on
			// the next reload.
			fragment.getActivity().startManagingCursor(fragment.cursor);
			fragment.adapter=new ChatCursorAdapter(fragment,fragment.cursor);
			// The saved place is restored only after the new adapter is set, because setting an
			// adapter puts the list back at the top.
			fragment.setListAdapter(fragment.adapter);
			//Restore the saved position and offset.
			fragment.listView.setSelectionFromTop(fragment.scrollPosition, fragment.scrollOffset);
		}
	}
}
