/*
 * Send button handler for the chat input: it checks the connection, then the text, then the
 * recipients, shows a toast for the first check that fails, and otherwise sends the text to every
 * selected member.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class SendClickListener implements View.OnClickListener {
	final MainActivity activity;

	SendClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (!this.activity.connected) {
			Toast.makeText(this.activity, this.activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		} else if (this.activity.chatInput.getText().toString().equals("") || this.activity.chatInput.getText().toString() == null) {
			Toast.makeText(this.activity,
					this.activity.getString(R.string.toast_no_text), Toast.LENGTH_SHORT).show();
		} else if (this.activity.groupMembers.isNoneSelected() || this.activity.groupMembers.getCount() == 0) {
			Toast.makeText(this.activity,
					this.activity.getString(R.string.toast_no_users), Toast.LENGTH_SHORT).show();
		} else if (!this.activity.chatInput.getText().toString().equals("") && this.activity.chatInput.getText().toString() != null) {
			final String chatText = this.activity.chatInput.getText().toString();

			// Each selected id gets its own sendToUser call on the current channel, and the
			// message is then stored once with the whole list.
			final ArrayList<String> targets = this.activity.groupMembers.getSelectedIds();
			for (final String user : targets) {
				this.activity.sendToUser(chatText, this.activity.getCurrentChannel(), user);
			}

			// The selection is read into targets before deselectAll clears it at the end.
			this.activity.chatInput.setText("");
			this.activity.storeSentMessage(chatText, this.activity.getCurrentChannelId(), targets);
			this.activity.hideKeyboard();
			this.activity.groupMembers.deselectAll();
		}
	}
}
