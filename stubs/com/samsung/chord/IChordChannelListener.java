// Stand-in for Samsung Chord: a small working network inside one process; the Wi-Fi device itself
// is not rebuilt.
package com.samsung.chord;

/**
 * Hears what happens on one joined channel. Calls arrive on the manager's event looper. "node" is
 * always the other side. On the receiving side fileName is the bare name; on the sending side it is
 * the path that was sent.
 */
public interface IChordChannelListener{

	void onNodeJoined(String node, String channel);

	void onNodeLeft(String node, String channel);

	void onDataReceived(String node, String channel, String type, byte[][] payload);

	void onFileWillReceive(String node, String channel, String fileName, String hash, String type,
			String exchangeId, long fileSize);

	void onFileChunkReceived(String node, String channel, String fileName, String hash, String type,
			String exchangeId, long fileSize, long offset);

	void onFileReceived(String node, String channel, String fileName, String hash, String type,
			String exchangeId, long fileSize, String tmpFilePath);

	void onFileChunkSent(String node, String channel, String fileName, String hash, String type,
			String exchangeId, long fileSize, long offset, long chunkSize);

	void onFileSent(String node, String channel, String fileName, String hash, String type,
			String exchangeId);

	void onFileFailed(String node, String channel, String fileName, String hash, String exchangeId,
			int reason);

	/** count is the number of files, totalSize the sum of their sizes. */
	void onMultiFilesWillReceive(String node, String channel, String fileName, String taskId,
			int count, String type, long totalSize);

	/** index runs from 1; offset is the number of bytes done after this chunk. */
	void onMultiFilesChunkReceived(String node, String channel, String fileName, String taskId,
			int index, String type, long fileSize, long offset);

	void onMultiFilesReceived(String node, String channel, String fileName, String taskId,
			int index, String type, long fileSize, String tmpFilePath);

	void onMultiFilesChunkSent(String node, String channel, String fileName, String taskId,
			int index, String type, long fileSize, long offset, long chunkSize);

	void onMultiFilesSent(String node, String channel, String fileName, String taskId, int index,
			String type);

	void onMultiFilesFailed(String node, String channel, String fileName, String taskId, int index,
			int reason);

	/** reason 2006 is a finished task, 2001 a rejected one. */
	void onMultiFilesFinished(String node, String channel, String taskId, int reason);
}
