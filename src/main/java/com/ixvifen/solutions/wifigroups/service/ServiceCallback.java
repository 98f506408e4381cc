/*
 * Declares the events the Chord service reports to its client: startup and idle, network joins and
 * losses, nodes joining and leaving, text messages, single-file offers and saves, and multi-file
 * requests, progress, completion and failure, plus a request to show toast text.
 */
package com.ixvifen.solutions.wifigroups.service;

public interface ServiceCallback
{
    void onChordStarted();
    void onMessageReceived(String nodeId, String channel, String msg);
    void onFileSaved(String fileName, String tmpFilePath, String nodeId);
    void onNetworkJoined();
    void onNetworkLost();
    void onNodeAdded(String nodeId, String channel);
    void onNodeRemoved(String nodeId);
    void onServiceIdle();
    void showToast(String message);
    void onFileOffered(String channel, String exchangeId);
    void setTotalCount(int count);
    void onTransfersComplete();
    void showIncomingRequest(String nodeId, int count, long size, final String transferId, final String channel);
    /**
     * percent runs from 0 to 100; inProgress is false once a transfer has ended, whether it
     * succeeded or failed.
     */
    void updateProgress(String nodeId, int index, int percent, boolean inProgress, boolean sending);
    /**
     * sending is true for an outgoing file and false for an incoming one; for received files
     * fileName is the name returned by saving the temporary file.
     */
    void onTransferFinished(String nodeId, String channel, String fileName, boolean sending);
    void onTransferFailed(String transferId);
}
