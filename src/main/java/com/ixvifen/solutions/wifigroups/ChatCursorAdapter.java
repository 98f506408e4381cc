/*
 * Cursor adapter for chat rows: newView inflates the row layout and stores a ChatMessageHolder in
 * its tag, and bindView fetches that holder to fill each recycled row from the cursor.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

final class ChatCursorAdapter extends CursorAdapter {
	final ChatFragment fragment;

	ChatCursorAdapter(final ChatFragment fragment, final Cursor cursor) {
		super(fragment.getActivity(), cursor);
		this.fragment = fragment;
	}

	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {
		// The cast works only because every row comes from newView, which set the holder tag.
		final ChatMessageHolder holder = (ChatMessageHolder) view.getTag();
		holder.bind(cursor);
	}

	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final View view = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.chat_listitem, parent, false);
		view.setTag(new ChatMessageHolder(view));

		return view;
	}
}
