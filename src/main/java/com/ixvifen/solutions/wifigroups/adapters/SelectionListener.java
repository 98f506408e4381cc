package com.ixvifen.solutions.wifigroups.adapters;

/**
 * An interface for a node selection listener.
 */

public interface SelectionListener
{
	/**
	 * Called when the selection state of the available node entries changes.
	 * @param allSelected True if all entries are selected, false otherwise
	 */
	public abstract void onAllSelectionChanged(boolean allSelected);
}
