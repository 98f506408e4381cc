package com.ixvifen.solutions.wifigroups;

/**
 * Told by the groups screen when a group title is added or removed, so that the joined channels
 * follow the stored groups.
 */
public interface FileEventListener {
	/**
	 * Groups are identified by title here, not by database id.
	 */
	public void onGroupAdded(final String title);

	public void onGroupRemoved(final String title);
}
