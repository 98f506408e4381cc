/*
 * Tap handler for the file browser: tapping a folder loads its listing, and tapping a file flips
 * its selection, so a second tap on the same file unselects it.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.AdapterView;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	FileItemClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (this.activity.fileBrowserAdapter.isFolder(position)) {
			this.activity.loadDirectory(this.activity.fileBrowserAdapter.getPath(position));
		} else {
			// The new state is the inverse of isSelected at the tapped position.
			this.activity.fileBrowserAdapter.setEntryChecked(this.activity.fileBrowserAdapter.getEntry(position), !this.activity.fileBrowserAdapter.isSelected(position));
		}
	}
}
