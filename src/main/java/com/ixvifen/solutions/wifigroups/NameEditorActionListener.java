package com.ixvifen.solutions.wifigroups;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.ArrayList;

/** 
 * Sends the entered text and hides the soft keyboard on user tap
 * of the soft keyboard send button
 */
final class NameEditorActionListener implements OnEditorActionListener {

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
	 * List containing the item's name
	 */
	private final ArrayList items;
	/**
	 * ID of the item being sent
	 */
	private final long itemId;
	/**
	 * Dialog dismissed once the text is sent
	 */
	private final AlertDialog dialog;
	
	NameEditorActionListener(FileFragment fragment, EditText input, 
			String parentPath, ArrayList items, long itemId, 
			AlertDialog dialog) {
		this.fragment = fragment;
		this.input = input;
		this.parentPath = parentPath;
		this.items = items;
		this.itemId = itemId;
		this.dialog = dialog;
	}
	
	/**
	 * Other IME actions, such as Done or Next, are ignored entirely.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		//react only to the send action of the keyboard
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			//send the text if any was entered
			if (input.getText().length() != 0) {
				// items must hold at least one element and its first entry must be a String, or
				// the get or the cast throws.
				fragment.listener
				.sendToUser(
						input.getText().toString(), 
						parentPath, 
						(String) items.get(0));
				// The same text goes out twice, first with the path and first item, then with the
				// id and full list.
				fragment.listener
				.sendToGroup(
						input.getText().toString(), 
						itemId, 
						items);
				// The dialog stays open on empty input so the user can retry after the toast.
				dialog.dismiss();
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
			// The keyboard is hidden whether or not anything was sent.
			methodManager
			.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
		// Returning false leaves default editor handling in place even after a send.
		return false;
	}
}
