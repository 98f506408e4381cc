package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

/** 
 * Activates the item options dialog if a file 
 * is long-tapped in the file manager
 */
final class FileItemLongClickListener 
implements OnItemLongClickListener {

	final FileFragment fragment;
	
	FileItemLongClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, 
			int position, long id) {
		//activate the dialog if the item
		//has a valid id
		if (id >= 0) {
			// Only rows with a non-negative id open the options; returning true consumes the long
			// press so no normal click follows.
			fragment.showFileOptions(id);
			return true;
		}
		// Returning false lets the list treat the press as unhandled.
		return false;
	}
	
}
