package com.ixvifen.solutions.wifigroups.service;

/**
 * Implemented by the UI to receive events from the service; methods may be called from the Chord
 * listener threads.
 */
public interface ServiceCallback
{
    void reset();
    void onMessageReceived(String nodeId, String channel, String msg);
    void onFileSaved(String serviceType, String localPath, String nodeId);
    void onNetworkJoined();
    void onNetworkLost();
    void onNodeAdded(String nodeId, String channel);
    void onNodeRemoved(String nodeId);
    void onServiceIdle();
    void showToast(String message);
    void onFileOffered(String nodeID, String localPath);
    void onTransferAccepted(int nodeIndex);
    void onTransfersComplete();
    void showIncomingRequest(String nodeId, int count, long size, final String transferId, final String channel);
    /**
     * percentage runs from 0 to 100; isActive is false once a transfer has ended, whether it
     * succeeded or failed.
     */
    void updateProgress(String nodeID, int nodeIndex, int percentage, boolean isActive, boolean isSender);
    void onTransferFinished(String lastUsedChannel, String nodeID, String transferId, boolean isSender);
    void onTransferFailed(String fileName);
}
