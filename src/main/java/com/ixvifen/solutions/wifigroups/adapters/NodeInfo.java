package com.ixvifen.solutions.wifigroups.adapters;

/**
 * Represents a multi node selection list entry.
 */

public final class NodeInfo
{
	// Keep a reference of the adapter instance where this entry is found
	final NodeListAdapter owner;
	
	// Entry name
	public String label = "";
	
	// Entry data
	public String data = "";
	
	// Entry ID
	public String id = "";
	
	// Is node currently selected?
	boolean selected = false;
	
	// Is the file transfer operation in progress?
	boolean inProgress = false;
	
	// Is the node sending or receiving?
	boolean sending = false;
	
	// The percentage of file transfer
	public int percent = 0;
	
	// The number of files sent/received so far
	public int doneCount = 0;
	
	
	/**
	 * New nodes start unselected and idle, at 0 percent and 0 files done.
	 */
	NodeInfo(NodeListAdapter owner, String label, String id, String data)
	{
		this.owner = owner;
		this.label = label;
		this.id = id;
		this.data = data;
		this.selected = false;
		this.sending = false;
		this.inProgress = false;
		this.percent = 0;
		this.doneCount = 0;
	}
}
