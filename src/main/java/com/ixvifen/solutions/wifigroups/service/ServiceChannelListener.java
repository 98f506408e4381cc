package com.ixvifen.solutions.wifigroups.service;

import android.util.Log;

import com.samsung.chord.IChordChannelListener;

/**
 * Relays Chord channel events to the owning service's callback; several handlers use
 * service.callback without a null check, so a callback must be set before a channel is joined.
 */
final class ServiceChannelListener implements IChordChannelListener
{
    final ChordService service;

    ServiceChannelListener(ChordService chordservice)
    {
        super();
        service = chordservice;
    }

    public final void onDataReceived(String s, String s1, String s2, byte abyte0[][])
    {
        // Only messages tagged with the service's own message type are forwarded; others on the
        // channel are ignored.
        if(ChordService.msgServiceType.equals(s2))
        {
            // Only the first payload is read, decoded with the platform default charset; an empty
            // payload array would throw here.
            byte abyte1[] = abyte0[0];
            // This is the only handler that tolerates a null callback.
            if(service.callback != null)
                service.callback.onMessageReceived(s, s1, new String(abyte1));
        }
    }
    
    public final void onFileChunkReceived(String s, String s1, String s2, String s3, String s4, String s5, 
            long l, long l1)
    {
    }

    public final void onFileChunkSent(String s, String s1, String s2, String s3, String s4, String s5, 
            long l, long l1, long l2)
    {
    }

    public final void onFileFailed(String s, String s1, String s2, String s3, String s4, int i)
    {
    }

    public final void onFileReceived(String s, String s1, String s2, String s3, String s4, String s5, 
            long l, String s6)
    {
        // The service type is the fifth argument here; comparing on it means a null type would
        // throw rather than be skipped.
        if(s4.equals(ChordService.pictureServiceType))
        {
            service.callback.onFileSaved(s2, s6, s);
        }
    }

    public final void onFileSent(String s, String s1, String s2, String s3, String s4, String s5)
    {
    }

    public final void onFileWillReceive(String s, String s1, String s2, String s3, String s4, String s5, 
            long l)
    {
        if(s4.equals(ChordService.pictureServiceType))
        {
            service.callback.onFileOffered(s1, s5);
        }
    }

    public final void onMultiFilesChunkReceived(String s, String s1, String s2, String s3, int i, String s4, 
            long l, long l1)
    {
        // Multiplying by 100 as a long before dividing keeps the percentage exact, e.g. 300 of
        // 1200 bytes gives 25; a zero total size would throw ArithmeticException.
        int percent = (int)(100L * l1 / l);
        service.callback.updateProgress(s, i, percent, true, false);
        Log.v("interface", (new StringBuilder(String.valueOf(String.valueOf(percent)))).append(", ").append(String.valueOf(true)).toString());
    }

    public final void onMultiFilesChunkSent(String s, String s1, String s2, String s3, int i, String s4, 
            long l, long l1, long l2)
    {
        int percent = (int)(100L * l1 / l);
        service.callback.updateProgress(s, i, percent, true, true);
        Log.v("interface", "onMultiFilesChunkSent service");
    }

    public final void onMultiFilesFailed(String s, String s1, String s2, String s3, int i, int j)
    {
        // Every branch shows the same toast; the codes only change what is logged.
        switch(j)
        {
        case 2001:
            Log.v("myChordService", (new StringBuilder("    >onMultiFilesFailed()\n")).append("     : REJECTED - ").append(s3).append(" ").append(i).toString());
            service.callback.showToast("File transfer failed");
            break;
    
        case 2002:
            Log.v("myChordService", (new StringBuilder("    >onMultiFilesFailed()\n")).append("     : CANCELED - ").append(s3).append(" ").append(i).toString());
            service.callback.showToast("File transfer failed");
            break;
    
        case 2005:
            // The timeout branch logs the fourth argument instead of the fifth and the index.
            Log.v("myChordService", (new StringBuilder("    >onMultiFilesFailed()\n")).append("     : TIME OUT - ").append(s2).toString());
            service.callback.showToast("File transfer failed");
            break;
    
        default:
            Log.v("myChordService", (new StringBuilder("    >onMultiFilesFailed()\n")).append("     : Error[").append(j).append("] - ").append(s3).append(" ").append(i).toString());
            service.callback.showToast("File transfer failed");
            break;
    }
        // Progress is pinned at 100 and marked inactive so the UI stops showing the failed
        // transfer as running.
        service.callback.updateProgress(s, i, 100, false, false);
        service.callback.onTransferFailed(s3);
    }

    public final void onMultiFilesFinished(String s, String s1, String s2, int i)
    {
        // Only code 2006 reports completion to the callback; all other codes just show a toast.
        switch(i)
        {
        case 2001:
            Log.v("myChordService", (new StringBuilder("    >onMultiFilesFinished()\n")).append("     : REJECTED - ").append(s2).toString());
            service.callback.showToast("User rejected the file transfer");
            break;
    
        case 2002:
            Log.v("myChordService", (new StringBuilder("    >onMultiFilesFinished()\n")).append("     : CANCELED - ").append(s2).toString());
            service.callback.showToast("File transfer failed");
            break;
    
        case 2006:
            Log.v("myChordService", "    >onMultiFilesFinished()");
            service.callback.showToast("File transfer completed succesfully");
            service.callback.onTransfersComplete();
            break;
    
        default:
            Log.v("myChordService", (new StringBuilder("    >onMultiFilesFinished()\n")).append("     : Error[").append(i).append("] - ").append(s2).toString());
            service.callback.showToast("File transfer failed");
            break;
    }
    }

    public final void onMultiFilesReceived(String s, String s1, String s2, String s3, int i, String s4, 
            long l, String s5)
    {
        // Progress is closed before the file is stored so the UI row finishes even if storing is
        // slow.
        service.callback.updateProgress(s, i, 100, false, false);
        service.callback.onTransferFinished(s, s1, ChordService.saveReceivedFile(s2, s5), false);
    }

    public final void onMultiFilesSent(String s, String s1, String s2, String s3, int i, String s4)
    {
        service.callback.updateProgress(s, i, 100, false, true);
        service.callback.onTransferFinished(s, s1, s2, true);
    }

    public final void onMultiFilesWillReceive(String s, String s1, String s2, String s3, int i, String s4, 
            long l)
    {
        Log.v("myChordService", (new StringBuilder("    >onMultiFilesWillReceive()\n")).append("     : ").append(s3).append(" ").append(i).toString());
        // The offer is shown and accepted only when there is room for the announced size;
        // otherwise it is rejected on the joined channel by transfer id without asking the user.
        if(ChordService.hasEnoughSpace(l))
        {
            service.callback.showIncomingRequest(s, i, l, s3, s1);
            service.callback.onTransferAccepted(i);
        } else
        {
            // getJoinedChannel returns the channel the offer arrived on; the rejection uses the
            // transfer id so only this offer is refused.
            service.chordManager.getJoinedChannel(s1).rejectMultiFiles(s3);
            Log.v("myChordService", "    >onMultiFilesWillReceive()\n     : There is not enough storage available. Reject receiving.");
        }
    }

    public final void onNodeJoined(String s, String s1)
    {
        Log.v("myChordService", (new StringBuilder("    >onNodeJoined(")).append(s).append(")").toString());
        service.callback.onNodeAdded(s, s1);
    }

    public final void onNodeLeft(String s, String s1)
    {
        Log.v("myChordService", (new StringBuilder("    >onNodeLeft(")).append(s).append(")").toString());
        service.callback.onNodeRemoved(s);
    }

    
}
