/*
 * Hands a long press on a chat row to the fragment's item options by row id. Rows with a negative
 * id are not handled.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the item options when a chat message is long-pressed.
 */
final class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ChatFragment fragment;

	ChatItemLongClickListener(final ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// A negative id returns false, so the long press is not consumed and default handling goes
		// on.
		if (id >= 0) {
			this.fragment.showItemOptions(id);
			return true;
		}
		return false;
	}
}
