/*
 * Turns Chord channel events for one ChordService into calls on that service's callback. Text
 * messages of the service's message type are decoded to strings, while single-file offers and
 * saves are forwarded only for the picture type, and other single-file events are ignored.
 * Multi-file transfers report per-file progress as a percentage of the file size and close each
 * file with a 100 percent, not-in-progress update. The library's reason codes become toast text.
 * An incoming multi-file batch is shown to the user only when storage allows; otherwise it is
 * rejected on the joined channel.
 */
package com.ixvifen.solutions.wifigroups.service;

import android.util.Log;

import com.samsung.chord.IChordChannelListener;

final class ServiceChannelListener implements IChordChannelListener
{
    /**
     * Holds the callback that receives the forwarded events and the chordManager used to reject
     * batches.
     */
    final ChordService service;

    ServiceChannelListener(ChordService chordservice)
    {
        super();
        service = chordservice;
    }

    public final void onDataReceived(String node, String channel, String type, byte payload[][])
    {
        // The type check runs first; then the first payload element is decoded with the platform
        // default charset and any further elements are ignored.
        if(ChordService.msgServiceType.equals(type))
        {
            byte message[] = payload[0];
            if(service.callback != null)
                service.callback.onMessageReceived(node, channel, new String(message));
        }
    }
    
    public final void onFileChunkReceived(String node, String channel, String fileName, String hash, String type, String exchangeId, 
            long fileSize, long offset)
    {
    }

    public final void onFileChunkSent(String node, String channel, String fileName, String hash, String type, String exchangeId, 
            long fileSize, long offset, long chunkSize)
    {
    }

    public final void onFileFailed(String node, String channel, String fileName, String hash, String exchangeId, int reason)
    {
    }

    public final void onFileReceived(String node, String channel, String fileName, String hash, String type, String exchangeId, 
            long fileSize, String tmpFilePath)
    {
        // Comparing on the service type means a null type would throw rather than be skipped.
        if(type.equals(ChordService.pictureServiceType))
        {
            service.callback.onFileSaved(fileName, tmpFilePath, node);
        }
    }

    public final void onFileSent(String node, String channel, String fileName, String hash, String type, String exchangeId)
    {
    }

    public final void onFileWillReceive(String node, String channel, String fileName, String hash, String type, String exchangeId, 
            long fileSize)
    {
        if(type.equals(ChordService.pictureServiceType))
        {
            service.callback.onFileOffered(channel, exchangeId);
        }
    }

    public final void onMultiFilesChunkReceived(String node, String channel, String fileName, String taskId, int index, String type, 
            long fileSize, long offset)
    {
        // offset is multiplied by 100 before dividing so that integer division still yields a
        // whole percentage, and the 100L literal keeps the product in long arithmetic for large
        // files; for example, an offset of 250000 in a fileSize of 1000000 gives 25000000 /
        // 1000000 = 25.
        int percent = (int)(100L * offset / fileSize);
        service.callback.updateProgress(node, index, percent, true, false);
        Log.v("interface", percent + ", " + true);
    }

    public final void onMultiFilesChunkSent(String node, String channel, String fileName, String taskId, int index, String type, 
            long fileSize, long offset, long chunkSize)
    {
        // Same percentage calculation as for received chunks, but flagged as sending.
        int percent = (int)(100L * offset / fileSize);
        service.callback.updateProgress(node, index, percent, true, true);
        Log.v("interface", "onMultiFilesChunkSent service");
    }

    public final void onMultiFilesFailed(String node, String channel, String fileName, String taskId, int index, int reason)
    {
        // The code's logs label 2001 as rejected, 2002 as canceled and 2005 as timed out, but
        // every branch shows the same toast and only the log text differs.
        switch(reason)
        {
        case 2001:
            Log.v("myChordService", "    >onMultiFilesFailed()\n     : REJECTED - " + taskId + " " + index);
            service.callback.showToast("File transfer failed");
            break;
    
        case 2002:
            Log.v("myChordService", "    >onMultiFilesFailed()\n     : CANCELED - " + taskId + " " + index);
            service.callback.showToast("File transfer failed");
            break;
    
        case 2005:
            // The timeout branch logs the file name instead of the task id and the index.
            Log.v("myChordService", "    >onMultiFilesFailed()\n     : TIME OUT - " + fileName);
            service.callback.showToast("File transfer failed");
            break;
    
        default:
            Log.v("myChordService", "    >onMultiFilesFailed()\n     : Error[" + reason + "] - " + taskId + " " + index);
            service.callback.showToast("File transfer failed");
            break;
    }
        // After the toast, the failed file's progress is closed at 100 percent and marked as no
        // longer in progress. The whole task is then reported as failed by its taskId.
        service.callback.updateProgress(node, index, 100, false, false);
        service.callback.onTransferFailed(taskId);
    }

    public final void onMultiFilesFinished(String node, String channel, String taskId, int reason)
    {
        // Only reason 2006 counts as success and triggers onTransfersComplete; 2001 shows a
        // rejection message and every other code shows a failure toast.
        switch(reason)
        {
        case 2001:
            Log.v("myChordService", "    >onMultiFilesFinished()\n     : REJECTED - " + taskId);
            service.callback.showToast("User rejected the file transfer");
            break;
    
        case 2002:
            Log.v("myChordService", "    >onMultiFilesFinished()\n     : CANCELED - " + taskId);
            service.callback.showToast("File transfer failed");
            break;
    
        case 2006:
            Log.v("myChordService", "    >onMultiFilesFinished()");
            service.callback.showToast("File transfer completed succesfully");
            service.callback.onTransfersComplete();
            break;
    
        default:
            Log.v("myChordService", "    >onMultiFilesFinished()\n     : Error[" + reason + "] - " + taskId);
            service.callback.showToast("File transfer failed");
            break;
    }
    }

    public final void onMultiFilesReceived(String node, String channel, String fileName, String taskId, int index, String type, 
            long fileSize, String tmpFilePath)
    {
        service.callback.updateProgress(node, index, 100, false, false);
        // The callback gets the value returned by saveReceivedFile for the temporary path, not the
        // fileName the sender used.
        service.callback.onTransferFinished(node, channel, ChordService.saveReceivedFile(fileName, tmpFilePath), false);
    }

    public final void onMultiFilesSent(String node, String channel, String fileName, String taskId, int index, String type)
    {
        service.callback.updateProgress(node, index, 100, false, true);
        service.callback.onTransferFinished(node, channel, fileName, true);
    }

    public final void onMultiFilesWillReceive(String node, String channel, String fileName, String taskId, int count, String type, 
            long totalSize)
    {
        Log.v("myChordService", "    >onMultiFilesWillReceive()\n     : " + taskId + " " + count);
        // The whole batch is accepted or refused on its totalSize. When there is room, the user
        // sees the request and the callback receives the expected file count.
        if(ChordService.hasEnoughSpace(totalSize))
        {
            service.callback.showIncomingRequest(node, count, totalSize, taskId, channel);
            service.callback.setTotalCount(count);
        } else
        {
            // The refusal goes through the joined channel that the offer arrived on, looked up by
            // name.
            service.chordManager.getJoinedChannel(channel).rejectMultiFiles(taskId);
            Log.v("myChordService", "    >onMultiFilesWillReceive()\n     : There is not enough storage available. Reject receiving.");
        }
    }

    public final void onNodeJoined(String node, String channel)
    {
        Log.v("myChordService", "    >onNodeJoined(" + node + ")");
        service.callback.onNodeAdded(node, channel);
    }

    public final void onNodeLeft(String node, String channel)
    {
        Log.v("myChordService", "    >onNodeLeft(" + node + ")");
        // Only the node id is passed on when a node leaves; the channel name is dropped.
        service.callback.onNodeRemoved(node);
    }

    
}
