/*
 * Checks how the member lists follow other phones on the public channel. When a phone joins, the
 * app announces Ann to it and sends her avatar. Members appear and disappear as phones join, leave
 * or are destroyed, and the select-all row is hidden with one member and shown with two. The
 * second test toggles selection and expansion on the chat and files screens in turn.
 */
package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Job 4: members join with their identity and avatar, leave, and are selected, expanded and
 * collapsed in the chat and the files screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

	@After
	public void tearDown() {
		Host.closeAll();
	}

	@Test
	public void joiningNodesExchangeIdentitiesAndLeavingNodesAreRemoved() throws IOException {
		// An avatar file named after Ann's id, ann, is written before launch, so the app has an
		// avatar to send when Bob's phone joins.
		File files = new File(MainActivity.externalFilesPath);
		files.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(files, "ann.png"))) {
			out.write(new byte[] {1, 2, 3});
		}
		MainActivity app = Host.launch(true).get();
		Phone phone = Host.phone();
		assertTrue(phone.heard("message NEOSKOMVOSMPIKE:leksidiahorismou:Ann:diahorismosdata:ann:diahorismosdata:ann.png:leksidiahorismou:"));
		assertTrue(phone.heard("avatar ann.png"));
		View chat = app.chatFragment.getView();
		ListView members = (ListView) chat.findViewById(R.id.listview);
		assertEquals(1, members.getAdapter().getCount());
		assertEquals("Bob", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.userdata)).getText().toString());
		assertEquals(View.GONE, chat.findViewById(R.id.checkall_container).getVisibility());

		Phone second = Host.phone();
		assertEquals(2, app.groupMembers.getCount());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.checkall_container).getVisibility());
		assertEquals(View.VISIBLE, app.fileFragment.getView().findViewById(R.id.checkall_container).getVisibility());

		// The second phone leaving the public channel removes one member and hides the select-all
		// row again; destroying Bob's phone then empties the list.
		second.service.leaveChannel("com.ixvifen.solutions.myPublicChannel");
		Host.idle();
		assertEquals(1, app.groupMembers.getCount());
		assertEquals(View.GONE, chat.findViewById(R.id.checkall_container).getVisibility());
		phone.controller.destroy();
		Host.idle();
		assertEquals(0, members.getAdapter().getCount());
	}

	@Test
	public void selectAllAndExpandWorkInBothScreens() {
		MainActivity app = Host.launch(true).get();
		Host.phone();
		Host.phone();
		for (View screen : new View[] {app.chatFragment.getView(), app.fileFragment.getView()}) {
			CheckBox box = (CheckBox) screen.findViewById(R.id.checkbox);
			// The select-all row and its box both toggle every member's selection; two phones give
			// two selected ids.
			screen.findViewById(R.id.checkall_container).performClick();
			assertTrue(box.isChecked());
			assertEquals(2, app.groupMembers.getSelectedIds().size());
			box.performClick();
			assertTrue(app.groupMembers.getSelectedIds().isEmpty());
			box.performClick();
			assertEquals(2, app.groupMembers.getSelectedIds().size());
			screen.findViewById(R.id.checkall_container).performClick();
			assertFalse(box.isChecked());
			assertTrue(app.groupMembers.getSelectedIds().isEmpty());

			// The member list starts collapsed, and each press on the expand control toggles it.
			View list = screen.findViewById(R.id.members_listcontainer);
			assertEquals(View.GONE, list.getVisibility());
			screen.findViewById(R.id.expandclick).performClick();
			assertEquals(View.VISIBLE, list.getVisibility());
			screen.findViewById(R.id.expandclick).performClick();
			assertEquals(View.GONE, list.getVisibility());
		}
	}
}
