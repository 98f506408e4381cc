/*
 * Forwards a checkbox toggle to the owning FileListAdapter for the single FileEntry it was created
 * for.
 */
package com.ixvifen.solutions.wifigroups.adapters;

import android.widget.CompoundButton;

/**
 * A listener for checkboxes state changed events.
 */

final class FileCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final FileListAdapter owner;
	private final FileEntry entry;
	
	FileCheckListener(FileListAdapter list, FileEntry item)
	{
		this.owner = list;
		this.entry = item;
	}
	
	/**
	 * setEntryChecked returns early when the state already matches, so callbacks fired by
	 * setChecked during binding change nothing.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked)
	{
		// Checked
		if(checkBox.isChecked())
			owner.setEntryChecked(entry, true);
		// Not checked
		else
			owner.setEntryChecked(entry, false);
	}
}
