package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/** 
 * Supplies the cursor adapter used
 * to display file cell items
 * in the file manager.
 * 
 */
final class FileListAdapter extends CursorAdapter {

	final FileFragment fragment;
	
	/**
	 * Instantiation
	 */
	FileListAdapter(FileFragment fragment, Cursor cursor) {
		// The cursor is handed to CursorAdapter, which reads rows from it for bindView.
		super(fragment.getActivity(), cursor);
		this.fragment = fragment;
	}
	
	/**
	 * Map data to items and apply
	 */
	@Override
	public final void bindView(View row, final Context context,
			final Cursor cursor) {
		// Every row came from newView, so its tag always holds a FileItemHolder.
		FileItemHolder holder = (FileItemHolder)row.getTag();
		holder.bind(cursor);
	}
	
	/**
	 * Inflate a new list item and attach its holder
	 */
	@Override
	public final View newView(final Context context,
			final Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		View row = null;
		// Passing false inflates with the parent's layout parameters without attaching, which the
		// list does itself.
		row = inflater.inflate(R.layout.file_listitem, parent, false);
		FileItemHolder holder = new FileItemHolder(row);
		// The holder is stored on the row so recycled rows skip the view lookups.
		row.setTag(holder);
		return row;
	}
}
