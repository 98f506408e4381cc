package com.ixvifen.solutions.wifigroups.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the list item UI components.
 */

final class FileRowHolder
{
	// Keep a reference of the adapter instance where this holder is found
	final FileListAdapter owner;
	
	// Widgets
	TextView nameView;
	ImageView iconView;
	CheckBox checkBox;
	
	/**
	 * Widget fields stay null until getView fills them after inflating the row.
	 */
	FileRowHolder(FileListAdapter owner)
	{
		this.owner = owner;
	}
}
