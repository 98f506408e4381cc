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
	
	NameInputConfirmListener(FileFragment fragment, EditText input, 
			String channel, ArrayList<String> targets, long channelId) {
		this.fragment = fragment;
		this.input = input;
		this.channel = channel;
		this.targets = targets;
		this.channelId = channelId;
	}
	
	/**
	 * Runs for the confirm button; empty text shows a toast instead, and the dialog still closes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//send the text if any was entered
		if (input.getText().length() != 0) {
			// targets must not be empty, or the get throws.
			fragment
			.listener
			.sendToUser(
					input.getText().toString(), 
					channel, 
					targets.get(0));
			// The text goes to the first target, then is listed as sent to all of them.
			fragment
			.listener
			.storeSentMessage(
					input.getText().toString(), 
					channelId, 
					targets);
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
