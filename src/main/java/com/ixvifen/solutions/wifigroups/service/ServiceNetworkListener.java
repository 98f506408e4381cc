/*
 * Relays Chord network connect and disconnect events for the interface the service is using: it
 * shows a toast, notifies the callback, and on disconnect clears the service's connected flag. A
 * connect on any interface while the service is unconnected and has no interface chosen
 * (interfaceType -1) starts Chord initialization.
 */
package com.ixvifen.solutions.wifigroups.service;

import com.samsung.chord.ChordManager;

final class ServiceNetworkListener implements ChordManager.INetworkListener
{

    final ChordService service;
    ServiceNetworkListener(ChordService service)
    {
        super();
        this.service = service;
    }

	@Override
	public void onConnected(int interfaceType)
	{
		if(interfaceType == service.interfaceType)
		{
            service.callback.showToast(ChordService.interfaceTypeName(interfaceType) + " is connected");
            service.callback.onNetworkJoined();
		}
        if(!service.connected && service.interfaceType == -1)
        {
            // Starts initializing.
            service.initChord();
        }
	}

	@Override
	public void onDisconnected(int interfaceType)
	{
		if(interfaceType == service.interfaceType)
		{
			service.callback.showToast(ChordService.interfaceTypeName(interfaceType) + " is disconnected");
			service.callback.onNetworkLost();
			service.connected = false;
		}
	}
}
