/*
 * Puts directories before plain files and sorts each group by lower-cased name, so folder "zeta"
 * comes before file "Alpha", and "alpha" comes before "Beta".
 */
package com.ixvifen.solutions.wifigroups;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<File> {
	final MainActivity activity;

	FileNameComparator(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(final File file1, final File file2) {
		if (file1.isDirectory()) {
			if (!file2.isDirectory()) {
				return -1;
			}
		} else if (file2.isDirectory()) {
			return 1;
		}

		return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
	}
}
