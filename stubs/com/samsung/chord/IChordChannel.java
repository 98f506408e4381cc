// Stand-in for Samsung Chord: a small working network inside one process; the Wi-Fi device itself
// is not rebuilt.
package com.samsung.chord;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * A channel this node has joined. Offers do not time out here, so the timeout, chunk timeout and
 * retry arguments are accepted and ignored.
 */
public interface IChordChannel{

	/** Returns false when toNode is not in this channel. */
	boolean sendData(String toNode, String type, byte[][] payload);

	/** Offers one file; returns the exchange id, or null when toNode is not in this channel. */
	String sendFile(String toNode, String type, String path, long timeout);

	/** Copies an offered file into the temp folder; false when the id is unknown here. */
	boolean acceptFile(String exchangeId, long chunkTimeout, int retries, long chunkSize);

	/**
	 * Offers several files; returns the task id, or null when toNode is not in this channel. Every
	 * file is checked before anything is sent.
	 */
	String sendMultiFiles(String toNode, String type, List<String> paths, int timeout)
			throws FileNotFoundException;

	/** Copies the offered files one after the other; false when the id is unknown here. */
	boolean acceptMultiFiles(String taskId, int chunkTimeout, int retries, long chunkSize);

	/** Refuses an offer; the sender hears onMultiFilesFinished with 2001. */
	boolean rejectMultiFiles(String taskId);
}
