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
	 * Channel the text is sent in
	 */
	private final String channel;
	/**
	 * List containing the ids of the members the text is for
	 */
	private final ArrayList<String> targets;
	/**
	 * ID of the group the text is listed in
	 */
	private final long channelId;
	/**
	 * Dialog dismissed once the text is sent
	 */
	private final AlertDialog dialog;
	
	NameEditorActionListener(FileFragment fragment, EditText input, 
			String channel, ArrayList<String> targets, long channelId, 
			AlertDialog dialog) {
		this.fragment = fragment;
		this.input = input;
		this.channel = channel;
		this.targets = targets;
		this.channelId = channelId;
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
				// targets must hold at least one element, or the get throws.
				fragment.listener
				.sendToUser(
						input.getText().toString(), 
						channel, 
						targets.get(0));
				// The text goes to the first target, then is listed as sent to all of them.
				fragment.listener
				.storeSentMessage(
						input.getText().toString(), 
						channelId, 
						targets);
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
