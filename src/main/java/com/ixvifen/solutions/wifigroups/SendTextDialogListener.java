/*
 * Dialog button handler for the message dialog: with empty text it shows a long toast and sends
 * nothing, and on every click, whichever branch ran, it hides the soft keyboard.
 */
package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Dialog button that sends the typed text to the first target and records it for the group under
 * channelId.
 */
final class SendTextDialogListener implements DialogInterface.OnClickListener {
	final ChatFragment fragment;

	private final EditText input;
	private final String channel;
	private final ArrayList<String> targets;
	private final long channelId;

	SendTextDialogListener(final ChatFragment fragment, final EditText input, final String channel, final ArrayList<String> targets,
	                       final long channelId) {
		this.fragment = fragment;
		this.input = input;
		this.channel = channel;
		this.targets = targets;
		this.channelId = channelId;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only the length is checked, so text made only of spaces is still sent.
		if (this.input.getText().length() != 0) {
			// targets.get(0) throws on an empty list before anything is sent.
			this.fragment.listener.sendToUser(this.input.getText().toString(), this.channel, this.targets.get(0));
			// The stored record carries the whole targets list, while sendToUser above got only
			// its first entry.
			this.fragment.listener.storeSentMessage(this.input.getText().toString(), this.channelId, this.targets);
		} else {
			Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.toast_no_text), Toast.LENGTH_LONG).show();
		}
		// This runs after both branches, and the fragment must still be attached for getActivity
		// to return the activity.
		final InputMethodManager mgr = (InputMethodManager) this.fragment.getActivity().getApplicationContext()
		                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
	}
}
