/*
 * Cancel button of the group title dialog: it saves nothing and only dismisses the keyboard opened
 * for the title field.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Dialog button that only hides the soft keyboard of the group title editor.
 */
final class GroupTitleCancelListener implements DialogInterface.OnClickListener {
	final GroupsListFragment fragment;

	private final EditText input;

	GroupTitleCancelListener(final GroupsListFragment fragment, final EditText input) {
		this.fragment = fragment;
		this.input = input;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The keyboard service is reached through getActivity(), so the fragment must still be
		// attached when the button is clicked, or this call fails.
		final InputMethodManager mgr = (InputMethodManager) this.fragment.getActivity().getApplicationContext()
		                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
		// The EditText's window token picks the window whose keyboard is hidden. Flags 0 add no
		// extra condition.
		mgr.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
	}
}
