/*
 * Keyboard action handler for the message dialog's text field: on the send action it sends the
 * text to the first target, records it for all targets under channelId and closes the dialog, or
 * shows a toast if the field is empty.
 */
package com.ixvifen.solutions.wifigroups;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

final class MessageEditorActionListener implements TextView.OnEditorActionListener {
	final ChatFragment fragment;

	private final EditText input;
	private final String channel;
	private final ArrayList<String> targets;
	private final long channelId;
	private final AlertDialog dialog;

	MessageEditorActionListener(final ChatFragment fragment, final EditText input, final String channel,
	                            final ArrayList<String> targets, final long channelId, final AlertDialog dialog) {
		this.fragment = fragment;
		this.input = input;
		this.channel = channel;
		this.targets = targets;
		this.channelId = channelId;
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
		// Other editor actions pass through untouched.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			if (this.input.getText().length() != 0) {
				// Only targets.get(0) receives the text, and an empty list throws here before
				// anything is stored.
				this.fragment.listener.sendToUser(this.input.getText().toString(), this.channel, this.targets.get(0));
				this.fragment.listener.storeSentMessage(this.input.getText().toString(), this.channelId, this.targets);
				this.dialog.dismiss();
			} else {
				// On empty text the dialog stays open, so the user can type again.
				Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.toast_no_text), Toast.LENGTH_LONG).show();
			}

			final InputMethodManager mgr = (InputMethodManager) this.fragment.getActivity().getApplicationContext()
			                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		}
		// Returning false tells the framework the action was not consumed, so its default handling
		// still runs.
		return false;
	}
}
