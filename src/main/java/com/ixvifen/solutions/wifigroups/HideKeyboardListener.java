/*
 * Dialog button handler that hides the soft keyboard opened for the input field by using that
 * field's window token; it acts the same on any button and leaves closing to the dialog.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardListener implements DialogInterface.OnClickListener {
	final ChatFragment fragment;

	private final EditText input;

	HideKeyboardListener(final ChatFragment fragment, final EditText input) {
		this.fragment = fragment;
		this.input = input;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The fragment must still be attached, because getActivity is dereferenced here.
		final InputMethodManager mgr = (InputMethodManager) this.fragment.getActivity().getApplicationContext()
		                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
	}
}
