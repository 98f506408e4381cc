/*
 * Reacts to Chord manager lifecycle events for a ChordService by setting its flags, joining
 * channels and forwarding to its callback. On a start logged as STARTED_BY_USER (reason 0), it
 * joins the public channel, then every stored group title except "Public". On a reconnection start
 * (reason 1), it only marks the service started. Errors and network loss are only logged.
 */
package com.ixvifen.solutions.wifigroups.service;

import android.util.Log;

import com.samsung.chord.IChordChannel;
import com.samsung.chord.IChordManagerListener;
import com.ixvifen.solutions.wifigroups.adapters.ChatDatabase;

final class ChordManagerListener implements IChordManagerListener{

	final ChordService	service;

	ChordManagerListener(ChordService service){
		this.service = service;
	}

	@Override
	public final void onError(int error){

		Log.v("myChordService", "    onError");
	}

	@Override
	public final void onNetworkDisconnected(){
		Log.v("myChordService", "    onNetworkDisconnected");
	}

	@Override
	public final void onStarted(String node, int reason){

		service.connected = true;

		if(reason == 0){
			// join default channel
			String channelName = "com.ixvifen.solutions.myPublicChannel";

			// Encoded the same way ChordService.joinChannel encodes names, so the public channel
			// can be left by its raw name.
			channelName = service.encodeChannelName(channelName);
			Log.v("myChordService", "    joinChannel(" + channelName + ")");
			IChordChannel channel = service.chordManager.joinChannel(channelName,
					service.channelListener);

			if(channel == null){
				Log.v("myChordService", "    Fail to joinChannel");
			}else{
				service.started = true;
			}
			// join every stored group except the public one
			ChatDatabase db = ChatDatabase.getInstance(service);
			String[] groups = db.getGroupTitles();
			// Each group goes through service.joinChannel, which encodes the title. The started
			// flag depends only on the public channel join.
			for(String g : groups){
				if(!g.equals("Public")){
					service.joinChannel(g);
				}
			}
			db.close();
			Log.v("myChordService", "    >onStarted(" + node + ", STARTED_BY_USER)");

		}else if(reason == 1){
			service.started = true;
			Log.v("myChordService", "    >onStarted(" + node + ", STARTED_BY_RECONNECTION)");

		}
		// The callback runs for every reason, including ones neither branch handles, so
		// setCallback must have run before the manager starts.
		service.callback.onChordStarted();
	}

	@Override
	public final void onStopped(int reason){

		if(1002 == reason){
			Log.v("myChordService", "    >onStopped(STOPPED_BY_USER)");

		}else if(1003 == reason){
			Log.v("myChordService", "    >onStopped(NETWORK_DISCONNECTED)");

		}
		service.callback.onServiceIdle();
	}
}
