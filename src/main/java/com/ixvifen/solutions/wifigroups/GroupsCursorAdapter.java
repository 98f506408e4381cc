/*
 * Shows each row of a groups cursor as one line of text. newView inflates the platform's one-line
 * list layout, and bindView fills it with the row's grouptitle column.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Cursor adapter for the groups list, one title per row.
 */
final class GroupsCursorAdapter extends CursorAdapter {
	final GroupsListFragment fragment;

	GroupsCursorAdapter(final GroupsListFragment fragment, final Cursor cursor) {
		// The CursorAdapter constructor needs a context, taken from the fragment's activity, so
		// the fragment must be attached when the adapter is built.
		super(fragment.getActivity(), cursor);
		this.fragment = fragment;
	}

	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor.getColumnIndex("grouptitle")));
	}

	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// Inflated without attaching to parent. bindView casts the whole view to TextView, which
		// holds because this platform layout's root is a TextView.
		return this.fragment.getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
	}
}
