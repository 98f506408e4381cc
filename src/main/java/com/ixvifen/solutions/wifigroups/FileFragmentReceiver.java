/*
 * Rebuilds FileFragment's file list whenever the "filefragmentupdater" broadcast arrives, by
 * reading and writing the fragment's package-private cursor, adapter, database, listView and
 * scroll fields directly.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class FileFragmentReceiver
    extends BroadcastReceiver
{
	final FileFragment fragment;
	
	public FileFragmentReceiver(FileFragment fragment) 
	{ 
		this.fragment = fragment;
	}


    @Override
    public void onReceive ( Context context, Intent intent )
    {
        if ( intent.getAction().equals("filefragmentupdater" ) )
        {
        	// save current scroll position
        	fragment.listPosition = fragment.listView.getFirstVisiblePosition();
        	// The first visible child; its top offset keeps a partly scrolled row in place, and an
        	// empty list falls back to 0.
        	View v = fragment.listView.getChildAt(0);
        	fragment.listTop = (v == null) ? 0 : v.getTop();    

        	if (fragment.cursor != null)
        	{
        		// Management is stopped before closing, so the activity no longer tracks a cursor
        		// that is closed here.
        		fragment.getActivity().stopManagingCursor(fragment.cursor);
            	fragment.cursor.close();
        	}

        	MainActivity activity = (MainActivity) fragment.getActivity();
            // Uses whichever channel MainActivity reports as current when the broadcast is
            // delivered.
            fragment.cursor = fragment.database.queryNonChatEntries(activity.getCurrentChannelId());
            fragment.getActivity().startManagingCursor(fragment.cursor);
        	
            fragment.adapter = new FileListAdapter(fragment, fragment.cursor);
        	fragment.setListAdapter(fragment.adapter);

        	// restore scroll position
            fragment.listView.setSelectionFromTop(fragment.listPosition, fragment.listTop);
        }
    }
}
