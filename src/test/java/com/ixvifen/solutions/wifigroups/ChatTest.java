/*
 * Robolectric tests drive MainActivity against the simulated peer from Host.phone(). They send
 * chat through the action bar icon and the keyboard Send action and check the exact strings the
 * peer heard. They check the three refusal toasts, feed messages into the public channel and other
 * channels, and check the list, toasts, background notifications and stored rows. They also delete
 * chat items through the item dialogs. Each test launches through Host, calls Host.idle before
 * asserting, and ends with Host.closeAll.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 5, 6 and the chat part of 8: sending and receiving chat messages, their refusals and
 * parsing, and deleting chat items.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Sender part expected in every chat message the app sends. The expected strings below are
	 * built from it, the text and a trailing marker.
	 */
	private static final String ANN = "Ann:diahorismosdata:ann:diahorismosdata:ann.png";

	@After
	public void tearDown() {
		Host.closeAll();
	}

	@Test
	public void actionBarSendsToSelectedMembersAndListsTheMessage() {
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		Host.selectFirstMember(app);
		app.chatInput.setText("hello");
		sendIcon(app).performClick();
		Host.idle();
		assertTrue(phone.heard("message CHATMESSAGE:leksidiahorismou:" + ANN + ":leksidiahorismou:hello:diahorismosmesastokeimeno:"));
		assertEquals("", app.chatInput.getText().toString());
		assertTrue(app.groupMembers.getSelectedIds().isEmpty());

		// A send clears both the input and the member selection, so the second send has to select
		// the member again.
		Host.selectFirstMember(app);
		app.chatInput.setText("again");
		// The keyboard Send action must produce the same outgoing message as the icon.
		app.chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Host.idle();
		assertTrue(phone.heard("message CHATMESSAGE:leksidiahorismou:" + ANN + ":leksidiahorismou:again:diahorismosmesastokeimeno:"));
		// Group 1 holds both sent messages. The last row is marked as the user's own and is stored
		// under nickname Bob. try-with-resources closes the cursor.
		try (Cursor rows = app.groupsDb.queryChatEntries(1)) {
			assertEquals(2, rows.getCount());
			rows.moveToLast();
			assertEquals("true", rows.getString(rows.getColumnIndex("bmine")));
			assertEquals("Bob", rows.getString(rows.getColumnIndex("nickname")));
		}
		// Position 1 is the second message, so the list keeps the order of sending.
		assertEquals("again", shownMessage(app, 1));
	}

	@Test
	public void sendingIsRefusedWithoutTextMemberOrNetwork() {
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		// Causes are checked in turn: empty text, then no selected member, then no network. Each
		// step removes one cause before the next is tested.
		assertRefused(app, R.string.toast_no_text);
		app.chatInput.setText("hello");
		assertRefused(app, R.string.toast_no_users);
		Host.selectFirstMember(app);
		// The network loss is simulated by calling the callback directly.
		app.onNetworkLost();
		assertRefused(app, R.string.no_network);
		Host.idle();
		// None of the refused attempts reached the peer or the chat list.
		assertFalse(phone.heard("message CHATMESSAGE"));
		assertEquals(0, app.chatFragment.getListAdapter().getCount());
	}

	@Test
	public void receivedMessageIsListedToastedAndNotifiedInTheBackground() {
		ActivityController<MainActivity> controller = Host.launch(true);
		MainActivity app = controller.get();
		Phone phone = Host.phone();
		// In the foreground a public message is listed and toasted with the sender and group name,
		// and no notification is posted.
		phone.send(MainActivity.publicChannel(), "CHATMESSAGE", "hi");
		Host.idle();
		assertEquals("hi", shownMessage(app, 0));
		assertEquals("Bob wrote in Public: ", ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// While paused, the next message posts one notification and is still added to the list.
		controller.pause();
		phone.send(MainActivity.publicChannel(), "CHATMESSAGE", "later");
		Host.idle();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertEquals(2, app.chatFragment.getListAdapter().getCount());
		// Resuming registers no second receiver, so an update reloads each list once
		controller.resume();
		// Each update action has exactly one receiver after pause and resume.
		for (String action : new String[] {"chatfragmentupdater", "filefragmentupdater"}) {
			assertEquals(1, shadowOf(app.getApplication()).getReceiversForIntent(new Intent(action)).size());
		}

		// a channel that no stored group encodes to
		String unknown = MainActivity.base64Encode("Elsewhere");
		// Both sides join the unknown channel so the message is delivered at all. The app then
		// drops it, with no toast and no row in group 1 or group 2.
		app.chordService.joinChannel("Elsewhere");
		phone.service.joinChannel("Elsewhere");
		Host.idle();
		ShadowToast.reset();
		phone.send(unknown, "CHATMESSAGE", "lost");
		Host.idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(2, chatCount(app, 1));
		assertEquals(0, chatCount(app, 2));
	}

	@Test
	public void shortOrMalformedMessagesAreIgnored() {
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		// All four must be dropped. Two stop right after the peer's info, and two carry Eve's
		// sender info with one part fewer than ANN, the last also with empty text.
		String[] messages = {
				"CHATMESSAGE:leksidiahorismou:" + Phone.INFO,
				"NEOSKOMVOSMPIKE:leksidiahorismou:" + Phone.INFO,
				"CHATMESSAGE:leksidiahorismou:Eve:diahorismosdata:eve:leksidiahorismou:hi:diahorismosmesastokeimeno:",
				"NEOSKOMVOSMPIKE:leksidiahorismou:Eve:diahorismosdata:eve:leksidiahorismou::diahorismosmesastokeimeno:"};
		ShadowToast.reset();
		for (String message : messages) {
			// Sent raw through the phone's service rather than Phone.send, so each string arrives
			// exactly as written.
			phone.service.sendData(MainActivity.publicChannel(), message.getBytes(), phone.appNode);
		}
		Host.idle();
		// Only the phone's own member stays listed, and no row or toast appears.
		assertEquals(1, app.groupMembers.getCount());
		assertEquals(0, chatCount(app, 1));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chatItemsAreDeletedOneOrAll() {
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		// Two public messages plus one on My group's channel, which is stored as group 2 and must
		// survive both deletions.
		phone.send(MainActivity.publicChannel(), "CHATMESSAGE", "first");
		phone.send(MainActivity.publicChannel(), "CHATMESSAGE", "second");
		phone.send(MainActivity.base64Encode("My group"), "CHATMESSAGE", "elsewhere");
		Host.idle();
		ListView list = app.chatFragment.getListView();
		// A tap opens the item dialog, and option 0 removes only that item, leaving "second" at
		// the top.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Host.idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("second", shownMessage(app, 0));

		phone.send(MainActivity.publicChannel(), "CHATMESSAGE", "third");
		Host.idle();
		// The long-press listener opens the same options. Option 1 empties the public list but
		// leaves group 2's message.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getAdapter().getItemId(1));
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Host.idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(1, chatCount(app, 2));
	}

	/**
	 * Counts the stored chat rows of one group, closing the cursor afterwards.
	 */
	private static int chatCount(MainActivity app, long group) {
		try (Cursor rows = app.groupsDb.queryChatEntries(group)) {
			return rows.getCount();
		}
	}

	/**
	 * imageView1 is looked up from the decor view because the send icon sits in the action bar,
	 * outside the content view.
	 */
	private static View sendIcon(MainActivity app) {
		return app.getWindow().getDecorView().findViewById(R.id.imageView1);
	}

	/**
	 * Builds the row view at position and reads its chat text.
	 */
	private static String shownMessage(MainActivity app, int position) {
		ListView list = app.chatFragment.getListView();
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chat)).getText().toString();
	}

	/** Both the send icon and the keyboard Send refuse with the given toast. */
	private static void assertRefused(MainActivity app, int message) {
		// Resetting before each action keeps a toast from the earlier action from passing the
		// check.
		ShadowToast.reset();
		sendIcon(app).performClick();
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		app.chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
	}
}
