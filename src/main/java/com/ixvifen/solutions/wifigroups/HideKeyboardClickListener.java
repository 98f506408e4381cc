package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** 
 * Hides the soft keyboard on user tap
 * of a dialog button
 */
final class HideKeyboardClickListener 
implements DialogInterface.OnClickListener {

	final FileFragment fragment;
	
	/**
	 * Text entry whose keyboard is hidden
	 */
	private final EditText input;
	
	
	HideKeyboardClickListener(FileFragment fragment, EditText input) {
		this.fragment = fragment;
		this.input = input;
	}
	
	/**
	 * Used for dialog buttons that only need to close the keyboard; which is ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//hide soft input keyboard
		InputMethodManager methodManager 
		= (InputMethodManager) fragment.getActivity()
		.getApplicationContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the input field, so the field must still be attached to a window
		// for hiding to work.
		methodManager
		.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
}
