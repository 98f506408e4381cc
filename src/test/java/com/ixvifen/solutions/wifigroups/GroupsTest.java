/*
 * Checks group invitations in both directions, and the groups screen, against a second phone
 * joined to the app's channels. Each test launches a signed-in app as Ann and adds Bob's phone. It
 * drives menus, dialogs and lists through Robolectric shadows, idling the main looper so posted
 * work runs. Then it checks toasts, action bar navigation items, the group database and what the
 * phone heard. The helpers act on the latest alert dialog, so each must run right after the dialog
 * it targets opens.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvifen.solutions.wifigroups.adapters.ChatDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 11 (invitations, both sides) and 12 (groups screen: new, rename, delete; the spinner and
 * the channels follow).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	@After
	public void tearDown() {
		Host.closeAll();
	}

	/**
	 * Presses the button on the most recent alert dialog and idles; the dialog is returned so a
	 * caller can still read its title after pressing.
	 */
	private static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		Host.idle();
		return dialog;
	}

	/** Types the title in the open title editor and presses OK. */
	private static void saveTitle(String title) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(title);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Builds a fresh row view from the adapter for that position, so the title is read even if the
	 * row is not laid out on screen.
	 */
	private static String title(ListView groups, int position) {
		return ((TextView) groups.getAdapter().getView(position, null, groups)).getText().toString();
	}

	@Test
	public void selectedMemberIsInvitedAndHisAnswersAreShown() {
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		Host.selectFirstMember(app);
		shadowOf(app).clickMenuItem(R.id.invite);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.choose_a_group), shadowOf(choice).getTitle());
		// Item 1 is the second of the two groups offered, and the message the phone hears carries
		// My group.
		assertEquals(2, choice.getListView().getCount());
		shadowOf(choice).clickOnItem(1);
		Host.idle();
		assertTrue(phone.heard("message PROSKLISI:leksidiahorismou:Ann:diahorismosdata:ann:diahorismosdata:ann.png:leksidiahorismou:My group:"));

		// Bob answers on the public channel; the app shows one toast for an acceptance and another
		// for a refusal, each naming him and the group.
		phone.send(MainActivity.publicChannel(), "APODOHIPROSKLISI", "My group");
		Host.idle();
		assertEquals(app.getString(R.string.accepted_invitation, "Bob", "My group"), ShadowToast.getTextOfLatestToast());
		phone.send(MainActivity.publicChannel(), "ARNISIPROSKLISI", "My group");
		Host.idle();
		assertEquals(app.getString(R.string.refused_invitation, "Bob", "My group"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void acceptedInvitationCreatesJoinsAndSelectsTheGroup() {
		ActivityController<MainActivity> controller = Host.launch(true);
		MainActivity app = controller.get();
		Phone phone = Host.phone();
		phone.service.joinChannel("Family");
		String family = MainActivity.base64Encode("Family").trim();

		// Bob is not in the group on screen, and the app is in the background
		phone.service.leaveChannel("My group");
		app.getActionBar().setSelectedNavigationItem(1);
		// Pausing is what makes the invitation also post notification 0; the dialog is answered
		// only after resuming.
		controller.pause();
		phone.send(MainActivity.publicChannel(), "PROSKLISI", "Family");
		Host.idle();
		assertEquals(app.getString(R.string.accept_invitation_message, "Bob", "Family"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(app.getString(R.string.notification_text_new_invitation, "Bob", "Family"), notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		controller.resume();
		// Refusing sends the refusal to Bob but must neither add the group nor join its channel,
		// which is named by the trimmed encoded title.
		assertEquals(app.getString(R.string.accept_invitation_title), shadowOf(answer(DialogInterface.BUTTON_NEGATIVE)).getTitle());
		assertTrue(phone.heard("message ARNISIPROSKLISI:leksidiahorismou:Ann:diahorismosdata:ann:diahorismosdata:ann.png:leksidiahorismou:Family:"));
		assertFalse(app.groupsDb.groupExists("Family"));
		assertFalse(phone.heard("joined " + family));

		phone.send(MainActivity.publicChannel(), "PROSKLISI", "Family");
		Host.idle();
		// Accepting a second invitation adds Family as a third navigation item, selects it at
		// index 2 and makes its id the current channel.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, app.getActionBar().getNavigationItemCount());
		assertEquals(2, app.getActionBar().getSelectedNavigationIndex());
		assertEquals(app.groupsDb.getGroupId("Family"), app.getCurrentChannelId());
		assertTrue(phone.heard("joined " + family));
		assertTrue(phone.heard("message APODOHIPROSKLISI:leksidiahorismou:Ann:diahorismosdata:ann:diahorismosdata:ann.png:leksidiahorismou:Family:"));
	}

	@Test
	public void groupsScreenCreatesRenamesAndDeletesGroups() {
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		phone.service.joinChannel("Friends");
		phone.service.joinChannel("Family");
		shadowOf((ListView) app.findViewById(R.id.left_drawer)).performItemClick(2);
		Host.idle();
		assertTrue(app.groupsFragment.isVisible());
		ListView groups = app.groupsFragment.getListView();
		assertEquals("My group", title(groups, 1));

		// An empty title is refused with a toast; Friends is then added at position 2 and to the
		// spinner, and the app joins its channel.
		app.groupsFragment.getView().findViewById(R.id.newgroupbutton).performClick();
		saveTitle("");
		assertEquals(app.getString(R.string.toast_no_text), ShadowToast.getTextOfLatestToast());
		app.groupsFragment.getView().findViewById(R.id.newgroupbutton).performClick();
		saveTitle("Friends");
		assertEquals("Friends", title(groups, 2));
		assertEquals(3, app.getActionBar().getNavigationItemCount());
		assertTrue(phone.heard("joined " + MainActivity.base64Encode("Friends").trim()));

		// Kept so the next check can prove that the long press on position 0, which cannot be
		// edited, opens no new dialog.
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		groups.getOnItemLongClickListener().onItemLongClick(groups, null, 0, groups.getItemIdAtPosition(0));
		assertEquals(app.getString(R.string.group_no_edit), ShadowToast.getTextOfLatestToast());
		assertSame(editor, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(groups).performItemClick(0);
		assertEquals(app.getString(R.string.group_no_edit), ShadowToast.getTextOfLatestToast());
		// Cleared so the checks below only see what the rename sent: the app leaves the old
		// channel and joins the one for the new title.
		phone.events.clear();
		shadowOf(groups).performItemClick(2);
		saveTitle("Family");
		assertEquals("Family", title(groups, 2));
		assertTrue(phone.heard("left " + phone.appNode));
		assertTrue(phone.heard("joined " + MainActivity.base64Encode("Family").trim()));

		phone.events.clear();
		// The long press opens a list whose item 1 leads to a confirmation; deleting the group at
		// position 2 leaves two groups in both the list and the spinner, and the app leaves its
		// channel.
		groups.getOnItemLongClickListener().onItemLongClick(groups, null, 2, groups.getItemIdAtPosition(2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, groups.getCount());
		assertEquals(2, app.getActionBar().getNavigationItemCount());
		assertTrue(phone.heard("left " + phone.appNode));
	}

	@Test
	public void choosingAGroupInTheSpinnerReloadsItsMembersChatsAndFiles() {
		MainActivity app = Host.launch(true).get();
		Host.phone();
		// The two rows for group id 2 differ only in the sixth argument and the text. After My
		// group is chosen, each screen lists one of them, while the public channel shown at launch
		// lists none.
		app.groupsDb.insertMessage(2, "false", "Bob", "bob", "bob.png", "true", "hello");
		app.groupsDb.insertMessage(2, "false", "Bob", "bob", "bob.png", "false", "notes.txt");
		assertEquals(0, app.chatFragment.getListView().getCount());

		app.getActionBar().setSelectedNavigationItem(1);
		Host.idle();
		assertEquals(MainActivity.base64Encode("My group"), app.groupMembers.getNodes().get(0).label);
		assertEquals(1, app.chatFragment.getListView().getCount());
		assertEquals(1, app.fileFragment.getListView().getCount());
	}

	@Test
	public void groupIdsAreFoundByEncodedTitle() {
		ChatDatabase database = ChatDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Only the exact stored encoded title matches: the public channel gets id 1, while
		// encoding the plain word Public or an unknown title gives -1.
		assertEquals(1, database.getGroupIdByEncodedTitle(MainActivity.publicChannel()));
		assertEquals(-1, database.getGroupIdByEncodedTitle(MainActivity.base64Encode("Public")));
		assertEquals(-1, database.getGroupIdByEncodedTitle(MainActivity.base64Encode("Unknown")));
	}
}
