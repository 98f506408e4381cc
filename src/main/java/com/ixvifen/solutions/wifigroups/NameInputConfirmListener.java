package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/** 
 * Sends the entered text and hides the soft keyboard on user tap
 * of the dialog's confirm button
 */
final class NameInputConfirmListener implements DialogInterface.OnClickListener {

	final FileFragment fragment;
	/**
	 * Text entry for the user's text
	 */
	private final EditText input;
	/**
	 * Path passed along with the text
	 */
	private final String parentPath;
	/**
	 * List containing the path to the file
	 */
	private final ArrayList items;
	/**
	 * ID of the item being sent
	 */
	private final long itemId;
	
	NameInputConfirmListener(FileFragment fragment, EditText input, 
			String parentPath, ArrayList items, long itemId) {
		this.fragment = fragment;
		this.input = input;
		this.parentPath = parentPath;
		this.items = items;
		this.itemId = itemId;
	}
	
	/**
	 * Runs for the confirm button; empty text shows a toast instead, and the dialog still closes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//send the text if any was entered
		if (input.getText().length() != 0) {
			// items must have a String first entry, or the cast or get throws.
			fragment
			.listener
			.sendToUser(
					input.getText().toString(), 
					parentPath, 
					(String) items.get(0));
			// The text is sent twice: with the path and first item, then with the id and full
			// list.
			fragment
			.listener
			.sendToGroup(
					input.getText().toString(), 
					itemId, 
					items);
		} else {
			Toast
			.makeText(
					fragment.getActivity(), 
					fragment.getString(R.string.toast_no_text), 
					Toast.LENGTH_LONG)
			.show();
		}
				//hide keyboard
				InputMethodManager methodManager 
				= (InputMethodManager) fragment.getActivity()
				.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden on every confirm, whether text was sent or not.
				methodManager
				.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
}
