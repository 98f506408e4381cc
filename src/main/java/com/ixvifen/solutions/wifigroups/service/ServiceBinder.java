/*
 * Wraps a ChordService in an Android Binder so a locally bound client can call getService to reach
 * it.
 */
package com.ixvifen.solutions.wifigroups.service;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
    final ChordService service;

    public ServiceBinder(ChordService chordservice)
    {
        super();
        service = chordservice;
    }

    public final ChordService getService()
    {
        return service;
    }
}
