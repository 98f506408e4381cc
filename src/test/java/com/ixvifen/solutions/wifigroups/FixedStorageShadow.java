package com.ixvifen.solutions.wifigroups;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The host's storage as a device has it: one external storage folder for the whole run. The app
 * fixes its storage paths when its classes load, in whichever test loads them first, while
 * Robolectric gives each test a folder of its own.
 */
@Implements(Environment.class)
public class FixedStorageShadow extends ShadowEnvironment {
	/**
	 * One folder per JVM, made when the class first loads; every test sees the same path, and
	 * nothing here deletes it.
	 */
	private static final File storage;

	static {
		try {
			storage = Files.createTempDirectory("external-storage").toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Only this method is changed; other Environment calls keep ShadowEnvironment's behaviour.
	 */
	@Implementation
	protected static File getExternalStorageDirectory() {
		return storage;
	}
}
