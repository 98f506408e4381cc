/*
 * Reacts to the keyboard's action key in the group title field. Only the Done action hides the
 * soft keyboard, and the event is always reported as unhandled.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Hides the soft keyboard on the keyboard Done action of the group title editor.
 */
final class GroupTitleEditorActionListener implements TextView.OnEditorActionListener {
	final GroupsListFragment fragment;

	private final EditText input;

	GroupTitleEditorActionListener(final GroupsListFragment fragment, final EditText input) {
		this.fragment = fragment;
		this.input = input;
	}

	@Override
	public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
		// Other actions, such as Next or Send, leave the keyboard up.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			final InputMethodManager mgr = (InputMethodManager) this.fragment.getActivity().getApplicationContext()
			                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		}
		// Returning false lets the editor's default handling of the action still run after the
		// keyboard is hidden, including for Done.
		return false;
	}
}
