/*
 * Click handler that only calls the fragment's toggleMembers; what changes on screen is decided by
 * that method.
 */
package com.ixvifen.solutions.wifigroups;

import android.view.View;

final class ChatActionClickListener implements View.OnClickListener {
	final ChatFragment fragment;

	ChatActionClickListener(final ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		this.fragment.toggleMembers();
	}
}
