/*
 * Checks the options dialog opened by tapping a member against Bob's phone, once on the chat
 * screen's member list and once on the files screen's. Option 0 opens a message editor, 1 a file
 * chooser and 2 a group chooser. openOption taps the first member, picks an option and returns the
 * dialog that option opened.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: the options of a tapped member (send a message, send files, invite to a group) in the
 * chat and the files screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberOptionsTest {

	@After
	public void tearDown() {
		Host.closeAll();
	}

	@Test
	public void chatScreenMemberOptions() {
		MainActivity app = Host.launch(true).get();
		checkOptions(app, Host.phone(), (ListView) app.chatFragment.getView().findViewById(R.id.listview));
	}

	@Test
	public void filesScreenMemberOptions() {
		MainActivity app = Host.launch(true).get();
		checkOptions(app, Host.phone(), (ListView) app.fileFragment.getView().findViewById(R.id.listview));
	}

	/** Sends a message by keyboard (refused while empty) and by OK, then opens the files and groups dialogs. */
	private static void checkOptions(MainActivity app, Phone phone, ListView members) {
		// The keyboard's send action is refused with a toast while the text is empty, and the
		// dialog stays open; with text, it closes and the message reaches Bob.
		AlertDialog dialog = openOption(members, 0);
		EditText text = (EditText) shadowOf(dialog).getView();
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(app.getString(R.string.toast_no_text), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		text.setText("one");
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Host.idle();
		assertFalse(dialog.isShowing());
		assertTrue(phone.heard("message CHATMESSAGE:leksidiahorismou:Ann:diahorismosdata:ann:diahorismosdata:ann.png:leksidiahorismou:one:"));

		dialog = openOption(members, 0);
		((EditText) shadowOf(dialog).getView()).setText("two");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(phone.heard("message CHATMESSAGE:leksidiahorismou:Ann:diahorismosdata:ann:diahorismosdata:ann.png:leksidiahorismou:two:"));
		// Both sent messages appear in the chat list even when the options came from the files
		// screen.
		assertEquals(2, app.chatFragment.getListAdapter().getCount());

		assertEquals(app.getString(R.string.choose_files), shadowOf(openOption(members, 1)).getTitle().toString());
		assertEquals(app.getString(R.string.choose_a_group), shadowOf(openOption(members, 2)).getTitle().toString());
	}

	/** Taps the first member, checks its options dialog and chooses the option at position. */
	private static AlertDialog openOption(ListView members, int position) {
		// Taps row 0 with id 0. The options dialog must carry Bob's name and close once an option
		// is chosen, so the latest dialog is then the one that option opened.
		members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bob", ((TextView) options.findViewById(R.id.titletextview)).getText().toString());
		ListView list = (ListView) options.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.idle();
		assertFalse(options.isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
