/*
 * OK button of the group title dialog. Non-empty text goes to the fragment's saveGroupTitle with
 * the stored group id, and empty text raises a long toast. In both cases the keyboard is hidden
 * afterwards.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Saves the typed title as a new group (groupId -1) or as the group's new title; empty text shows
 * a toast instead.
 */
final class GroupTitleOkListener implements DialogInterface.OnClickListener {
	final GroupsListFragment fragment;

	private final EditText input;
	/**
	 * Passed to saveGroupTitle unchanged: -1 asks for a new group, any other value names the group
	 * being renamed.
	 */
	private final long groupId;

	GroupTitleOkListener(final GroupsListFragment fragment, final EditText input, final long groupId) {
		this.fragment = fragment;
		this.input = input;
		this.groupId = groupId;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only zero length is refused. A title made of spaces has length above zero and is saved
		// as typed.
		if (this.input.getText().length() != 0) {
			this.fragment.saveGroupTitle(this.input.getText().toString(), this.groupId);
		} else {
			Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.toast_no_text), Toast.LENGTH_LONG).show();
		}
		// This runs after both branches, so the keyboard closes whether or not the title was
		// saved.
		final InputMethodManager mgr = (InputMethodManager) this.fragment.getActivity().getApplicationContext()
		                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
	}
}
