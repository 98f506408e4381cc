/*
 * Tests ChordService's static helpers for received files, using temp files made in its WifiGroups
 * folder as the received data. One test checks how saveReceivedFile numbers a name that is taken,
 * the other that moveReceivedFile refuses a target name that leaves the app's files folder.
 */
package com.ixvifen.solutions.wifigroups.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Job 10's rules for received files: a taken name gets a number, and nothing is moved outside
 * the app's files folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFilesTest {

	private static final File wifiGroups = new File(ChordService.wifiGroupsDir);

	/** A temporary file in the WifiGroups folder holding text, as Chord leaves a received file. */
	private static String received(String text) throws IOException {
		wifiGroups.mkdirs();
		// createTempFile picks a unique name in the folder, so each call makes a new received
		// file.
		File file = File.createTempFile("chord", ".tmp", wifiGroups);
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	private static String read(String name) throws IOException {
		return Files.readString(new File(wifiGroups, name).toPath());
	}

	@Test
	public void takenNamesGetANumberBeforeTheExtension() throws IOException {
		// Files left by earlier runs are deleted first so the numbering starts from the bare name.
		for (String name : new String[] { "song.mp3", "song_0.mp3", "song_1.mp3", "notes", "notes_0" }) {
			new File(wifiGroups, name).delete();
		}
		// Three saves as song.mp3: the first keeps the name, the second becomes song_0.mp3 and the
		// third song_1.mp3; the dotless name notes becomes notes_0.
		for (int copy = 0; copy < 3; copy++) {
			ChordService.saveReceivedFile("song.mp3", received("copy " + copy));
		}
		ChordService.saveReceivedFile("notes", received("first"));
		ChordService.saveReceivedFile("notes", received("second"));
		assertEquals("copy 0", read("song.mp3"));
		assertEquals("copy 1", read("song_0.mp3"));
		assertEquals("copy 2", read("song_1.mp3"));
		assertEquals("second", read("notes_0"));
	}

	@Test
	public void aFileOutsideTheFilesFolderIsNotMoved() throws IOException {
		File filesFolder = new File(wifiGroups.getParentFile(), "Android/data/com.ixvifen.solutions.wifigroups/files");
		filesFolder.mkdirs();
		String outside = received("outside");
		// ../x resolves to the parent of the files folder; the temp file must stay where it is,
		// and no x may appear there.
		ChordService.moveReceivedFile("bob", outside, "../x");
		assertTrue(new File(outside).exists());
		assertFalse(new File(filesFolder.getParentFile(), "x").exists());

		String inside = received("avatar");
		ChordService.moveReceivedFile("bob", inside, "bob.png");
		assertFalse(new File(inside).exists());
		assertEquals("avatar", Files.readString(new File(filesFolder, "bob.png").toPath()));
	}
}
