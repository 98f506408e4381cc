/*
 * Robolectric tests of file items and transfers between MainActivity and the simulated phone.
 * Helpers write test files with known bytes, open the file browser for the first member, offer a
 * file from the phone on the public channel, and pick an option from a file item's dialog. The
 * tests cover viewer intents for stored file rows, sending ticked files with progress and the
 * saved copy, and accepting, rejecting or lacking room for incoming files. Received files are read
 * back from the WifiGroups folder.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertArrayEquals;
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
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvifen.solutions.wifigroups.adapters.NodeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 8 (file items: open, delete, delete all), 9 (send files through the file browser) and
 * 10 (receive files: accept, reject, too little storage).
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

	@After
	public void tearDown() {
		Host.closeAll();
	}

	/** The WifiGroups folder, beside the app's files folder's Android/ folder. */
	static File wifiGroups() {
		// Four parent steps climb from <root>/Android/data/<package>/files through <package>, data
		// and Android to <root>.
		return new File(new File(MainActivity.externalFilesPath).getParentFile().getParentFile().getParentFile().getParentFile(), "WifiGroups");
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Returns the first row whose path text equals name, or -1. Folders show with a trailing
	 * slash, and the way up shows as ../.
	 */
	private static int find(ListView browser, String name) {
		for (int i = 0; i < browser.getCount(); i++) {
			if (name.equals(((TextView) row(browser, i).findViewById(R.id.filepathview)).getText().toString())) return i;
		}
		return -1;
	}

	/** Writes length bytes to file and removes a copy of it left in the WifiGroups folder. */
	private static byte[] write(File file, int length) throws IOException {
		byte[] bytes = new byte[length];
		// The pattern i*31 cast to byte is not all zeros. For example, byte 3 is 93 and byte 9 is
		// 279-256=23.
		for (int i = 0; i < length; i++) bytes[i] = (byte) (i * 31);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		// Removing a leftover copy keeps a later receive from being renamed to photo_0.txt.
		new File(wifiGroups(), file.getName()).delete();
		return bytes;
	}

	private static AlertDialog openBrowser(MainActivity app) {
		// A member must be selected before the file menu item opens the browser.
		Host.selectFirstMember(app);
		shadowOf(app).clickMenuItem(R.id.file);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void offer(Phone phone, File file) {
		// Offers one file from the phone to the app on the public channel, then idles so the
		// incoming dialog appears.
		ArrayList<String> files = new ArrayList<>(List.of(file.getPath()));
		phone.service.sendMultiFiles(MainActivity.publicChannel(), phone.appNode, files);
		Host.idle();
	}

	private static void chooseOption(ListView files, int position, int option) {
		// Per the tests below, option 0 opens the item, 1 deletes it, and 2 deletes all file
		// items.
		shadowOf(files).performItemClick(position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		Host.idle();
	}

	@Test
	public void fileItemsOpenInAViewerAndAreDeleted() {
		MainActivity app = Host.launch(true).get();
		// The sixth argument is "false" for the two file rows and "true" for the chat row. Only
		// the two file rows are listed.
		app.groupsDb.insertMessage(1, "false", "Bob", "bob", "bob.png", "false", "notes.txt");
		app.groupsDb.insertMessage(1, "true", "Bob", "ann", "ann.png", "false", "/storage/docs/report.pdf");
		app.groupsDb.insertMessage(1, "true", "Bob", "ann", "ann.png", "true", "a chat message");
		// Drawer item 1 switches to the file list, which is reloaded by its update broadcast.
		shadowOf((ListView) app.findViewById(R.id.left_drawer)).performItemClick(1);
		app.fileFragment.sendUpdateBroadcast();
		Host.idle();
		ListView files = app.fileFragment.getListView();
		assertEquals(2, files.getCount());

		chooseOption(files, 0, 0);
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// A received file's bare name resolves inside WifiGroups, while a sent file keeps its full
		// path. The MIME type follows the extension.
		assertEquals(Uri.fromFile(new File(wifiGroups(), "notes.txt")), viewer.getData());
		assertEquals("text/plain", viewer.getType());
		chooseOption(files, 1, 0);
		viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File("/storage/docs/report.pdf")), viewer.getData());
		assertEquals("application/pdf", viewer.getType());

		// Deleting item 0 leaves the report. Delete all then empties the list, but group 1 keeps
		// its chat row.
		chooseOption(files, 0, 1);
		assertEquals(1, files.getCount());
		assertEquals("/storage/docs/report.pdf", ((TextView) row(files, 0).findViewById(R.id.chat)).getText().toString());
		chooseOption(files, 0, 2);
		assertEquals(0, files.getCount());
		assertEquals(1, app.groupsDb.queryChatEntries(1).getCount());
	}

	@Test
	public void selectedFilesAreSentToTheSelectedMember() throws IOException {
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		File report = new File(Environment.getExternalStorageDirectory(), "docs/report.txt");
		// 614400 bytes, which is 600 × 1024.
		byte[] bytes = write(report, 614400);

		AlertDialog browser = openBrowser(app);
		// Sending with nothing ticked gives the no-files toast, and the phone receives no request.
		browser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(app.getString(R.string.toast_no_files), ShadowToast.getTextOfLatestToast());
		assertFalse(phone.heard("request"));

		File gone = new File(Environment.getExternalStorageDirectory(), "gone");
		gone.mkdirs();
		browser = openBrowser(app);
		ListView list = browser.getListView();
		// A folder removed after it was listed opens with only the way back
		gone.delete();
		shadowOf(list).performItemClick(find(list, "gone/"));
		assertEquals(2, list.getCount());
		// Going up and back down again shows the list is rebuilt from the folder: report.txt is
		// absent at the top level and appears inside docs/.
		shadowOf(list).performItemClick(find(list, "../"));
		shadowOf(list).performItemClick(find(list, "docs/"));
		shadowOf(list).performItemClick(find(list, "../"));
		assertEquals(-1, find(list, "report.txt"));
		shadowOf(list).performItemClick(find(list, "docs/"));
		// Tapping a file ticks its checkbox instead of opening it.
		shadowOf(list).performItemClick(find(list, "report.txt"));
		assertTrue(((CheckBox) row(list, find(list, "report.txt")).findViewById(R.id.b_checkbox)).isChecked());
		browser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(phone.heard("request 1"));

		// The phone accepts with the task channel and id it recorded from the request.
		phone.service.acceptMultiFiles(phone.taskChannel, phone.taskId);
		NodeInfo bob = app.groupMembers.findNode(app.groupMembers.getId(0));
		// Main looper tasks run one at a time, at most 10, until the member's percent reaches 50,
		// so the half-way text can be read before the rest is idled away.
		for (int task = 0; task < 10 && bob.percent != 50; task++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		ListView members = (ListView) app.chatFragment.getView().findViewById(R.id.listview);
		assertEquals("50% (1/1)", ((TextView) row(members, 0).findViewById(R.id.file_textview)).getText().toString());
		Host.idle();
		assertTrue(phone.heard("finished report.txt"));
		// The sent copy also lands in WifiGroups with the same bytes. The file list shows the full
		// source path with the own-message image.
		assertArrayEquals(bytes, Files.readAllBytes(new File(wifiGroups(), "report.txt").toPath()));
		ListView files = app.fileFragment.getListView();
		assertEquals(1, files.getCount());
		assertEquals(report.getPath(), ((TextView) row(files, 0).findViewById(R.id.chat)).getText().toString());
		assertEquals(View.VISIBLE, row(files, 0).findViewById(R.id.myimage).getVisibility());
	}

	@Test
	public void acceptedFileIsSavedListedAndShown() throws IOException {
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		File photo = new File(Environment.getExternalStorageDirectory(), "outbox/photo.txt");
		byte[] bytes = write(photo, 1000);

		offer(phone, photo);
		AlertDialog incoming = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.receiving_files), shadowOf(incoming).getTitle());
		// The offer shows the receiving dialog without switching to the file list. filesShown
		// turns true only after accepting.
		assertFalse(app.filesShown);
		incoming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertArrayEquals(bytes, Files.readAllBytes(new File(wifiGroups(), "photo.txt").toPath()));
		ListView files = app.fileFragment.getListView();
		assertEquals(1, files.getCount());
		assertEquals("photo.txt", ((TextView) row(files, 0).findViewById(R.id.chat)).getText().toString());
		// Received rows show yourimage, while the sent row above showed myimage.
		assertEquals(View.VISIBLE, row(files, 0).findViewById(R.id.yourimage).getVisibility());
		assertTrue(app.filesShown);
		assertTrue(app.fileFragment.isVisible());

		// A second photo.txt is saved and listed under a name of its own, and opens its own bytes
		byte[] second = {1, 2, 3};
		Files.write(photo.toPath(), second);
		// A second offer of the same name is saved with _0 before the extension, so photo.txt
		// becomes photo_0.txt, and each row opens its own bytes.
		offer(phone, photo);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("photo_0.txt", ((TextView) row(files, 1).findViewById(R.id.chat)).getText().toString());
		chooseOption(files, 0, 0);
		assertArrayEquals(bytes, Files.readAllBytes(new File(shadowOf(app).getNextStartedActivity().getData().getPath()).toPath()));
		chooseOption(files, 1, 0);
		assertArrayEquals(second, Files.readAllBytes(new File(shadowOf(app).getNextStartedActivity().getData().getPath()).toPath()));
	}

	@Test
	public void rejectedOrTooLargeFilesAreRefusedAndThePhoneIsTold() throws IOException {
		ActivityController<MainActivity> controller = Host.launch(true);
		MainActivity app = controller.get();
		Phone phone = Host.phone();
		File photo = new File(Environment.getExternalStorageDirectory(), "outbox/photo.txt");
		write(photo, 1000);

		// While paused, the offer both posts a new-file notification and shows the dialog.
		controller.pause();
		offer(phone, photo);
		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(app.getString(R.string.notification_title_new_file), notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
		AlertDialog incoming = ShadowAlertDialog.getLatestAlertDialog();
		incoming.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertTrue(phone.heard("toast User rejected the file transfer"));

		// Clearing the events makes the next heard check see only the second offer's outcome.
		phone.events.clear();
		// With no free storage, the offer is refused without a dialog, since the latest dialog is
		// still the first. The phone is told, and nothing is saved.
		Host.freeStorage(0);
		offer(phone, photo);
		assertSame(incoming, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(phone.heard("toast User rejected the file transfer"));
		assertFalse(new File(wifiGroups(), "photo.txt").exists());
	}
}
