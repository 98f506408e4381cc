package com.ixvifen.solutions.wifigroups.adapters;

/**
 * Represents a file list entry.
 */

public final class FileEntry
{
	// Keep a reference of the adapter instance where this entry is found
	final FileListAdapter owner;
	
	// Entry name
	String name = "";
	
	// Entry full path
	String path = "";
	
	// Is entry a folder or file?
	boolean isFolder = false;
	
	// Is entry currently selected?
	boolean selected = false;
	
	/**
	 * Entries always start unselected, whatever the caller later shows.
	 */
	FileEntry(FileListAdapter owner, String n, String p, boolean isF)
	{
		this.owner = owner;
		this.name = n;
		this.path = p;
		this.isFolder = isF;
		this.selected = false;
	}
}
