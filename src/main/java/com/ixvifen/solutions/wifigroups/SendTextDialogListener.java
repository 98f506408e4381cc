package com.ixvifen.solutions.wifigroups;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Dialog button that sends the typed text to the first target and records it for the group under
 * chatId.
 */
final class SendTextDialogListener implements DialogInterface.OnClickListener {
	final ChatFragment fragment;

	private final EditText input;
	private final String address;
	private final ArrayList<String> targets;
	private final long chatId;

	SendTextDialogListener(final ChatFragment fragment, final EditText input, final String address, final ArrayList<String> targets,
	                       final long chatId) {
		this.fragment = fragment;
		this.input = input;
		this.address = address;
		this.targets = targets;
		this.chatId = chatId;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Empty text shows a toast instead; unlike the editor action, no dialog is dismissed here.
		if (this.input.getText().length() != 0) {
			// targets.get(0) throws on an empty list before either send happens.
			this.fragment.listener.sendToUser(this.input.getText().toString(), this.address, this.targets.get(0));
			this.fragment.listener.sendToGroup(this.input.getText().toString(), this.chatId, this.targets);
		} else {
			Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.toast_no_text), Toast.LENGTH_LONG).show();
		}
		// The keyboard is hidden in both branches, since the dialog button already moved focus
		// away from the input.
		final InputMethodManager mgr = (InputMethodManager) this.fragment.getActivity().getApplicationContext()
		                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
	}
}
