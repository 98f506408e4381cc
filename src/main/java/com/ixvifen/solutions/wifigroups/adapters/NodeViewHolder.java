package com.ixvifen.solutions.wifigroups.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the list item UI components.
 */

final class NodeViewHolder
{
	// Keep a reference of the adapter instance where this holder is found
	final NodeListAdapter owner;
	
	// Members container for buddies
	LinearLayout container;
	
	// Checkbox
	CheckBox checkBox;
	
	// User data
	TextView userView;
	
	// User Avatar
	ImageView avatarView;
	
	// Progress container
	LinearLayout progressContainer;
	
	// Progress bar
	ProgressBar progressBar;
	
	// Progress text
	TextView progressText;
	
	// Icon indicating direction of transfer
	ImageView directionIcon;
	
	
	/**
	 * The owner is kept; the widget fields are filled by getView after inflation.
	 */
	NodeViewHolder(NodeListAdapter owner)
	{
		this.owner = owner;
	}
}
