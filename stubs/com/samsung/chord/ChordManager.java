// Stand-in for Samsung Chord: a small working network inside one process; the Wi-Fi device itself
// is not rebuilt.
package com.samsung.chord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One node of the network, one per Context. The started nodes of the process meet in the static
 * channel registry below, so two services in one process behave as two phones on one Wi-Fi.
 * Every listener call is posted to the event looper and dropped if, by the time it runs, the node
 * has closed or left the channel.
 */
public class ChordManager{

	/** Hears the interface coming up or going down. */
	public interface INetworkListener{

		void onConnected(int interfaceType);

		void onDisconnected(int interfaceType);
	}

	/** Guards the registry and every node's joined channels. */
	static final Object								LOCK				= new Object();

	/** Channel name to the nodes in it, in joining order. */
	static final Map<String, Map<String, Channel>>	CHANNELS			= new HashMap<>();

	private static final Map<Context, ChordManager>	INSTANCES			= new WeakHashMap<>();

	private static int								nodeCount			= 0;

	private static int								idCount				= 0;

	private final Map<String, Channel>				joined				= new LinkedHashMap<>();

	private volatile String							nodeName			= null;

	private Handler									handler				= null;

	private String									tempDir				= null;

	private int										sendMultiFilesLimitCount	= 0;

	private boolean									secureModeEnabled	= false;

	private INetworkListener						networkListener		= null;

	private ChordManager(){

	}

	public static ChordManager getInstance(Context context){

		synchronized(LOCK){
			ChordManager manager = INSTANCES.get(context);
			if(manager == null){
				manager = new ChordManager();
				INSTANCES.put(context, manager);
			}
			return manager;
		}
	}

	public void setHandleEventLooper(Looper looper){
		handler = new Handler(looper);
	}

	/** Received files are written here before the app moves them. */
	public void setTempDirectory(String dir){
		tempDir = dir;
		if(dir != null){
			new File(dir).mkdirs();
		}
	}

	public void setSendMultiFilesLimitCount(int count){
		// Stored but never read, so this stub puts no limit on concurrent multi-file sends, unlike
		// Chord.
		sendMultiFilesLimitCount = count;
	}

	public void setSecureModeEnabled(boolean enabled){
		// Stored but never read, so nothing is encrypted here, unlike Chord's secure mode.
		secureModeEnabled = enabled;
	}

	public void setNetworkListener(INetworkListener listener){
		networkListener = listener;
	}

	/** Only Wi-Fi (0) is offered. */
	public List<Integer> getAvailableInterfaceTypes(){
		// This stub always offers Wi-Fi alone, whatever is connected, while Chord lists only the
		// interfaces that are up.
		return new ArrayList<>(Collections.singletonList(0));
	}

	/**
	 * Names the node and returns 0; onStarted and onConnected follow on the looper. Returns 3 when
	 * already started.
	 */
	public int start(int interfaceType, IChordManagerListener listener){

		String name;
		synchronized(LOCK){
			if(nodeName != null){
				return 3;
			}
			nodeCount++;
			name = "node" + nodeCount;
			nodeName = name;
		}
		post(() -> listener.onStarted(name, 0));
		post(() -> {
			INetworkListener network = networkListener;
			if(network != null){
				network.onConnected(interfaceType);
			}
		});
		return 0;
	}

	/** Leaves every channel and forgets the node; nothing more is delivered to it. */
	public void close(){

		synchronized(LOCK){
			for(String channel : new ArrayList<>(joined.keySet())){
				leaveChannel(channel);
			}
			nodeName = null;
		}
	}

	/** Returns the joined channel, or null when the node is not started. */
	public IChordChannel joinChannel(String channelName, IChordChannelListener listener){

		synchronized(LOCK){
			Channel channel = channelName == null ? null : joined.get(channelName);
			if(channel != null){
				return channel;
			}
			if(nodeName == null || channelName == null || listener == null){
				return null;
			}
			channel = new Channel(this, nodeName, channelName, listener);
			joined.put(channelName, channel);
			Map<String, Channel> members = CHANNELS.computeIfAbsent(channelName,
					k -> new LinkedHashMap<>());
			for(Channel other : members.values()){
				String me = nodeName;
				other.event(l -> l.onNodeJoined(me, channelName));
				channel.event(l -> l.onNodeJoined(other.node, channelName));
			}
			members.put(nodeName, channel);
			return channel;
		}
	}

	public void leaveChannel(String channelName){

		synchronized(LOCK){
			Channel channel = joined.remove(channelName);
			if(channel == null){
				return;
			}
			Map<String, Channel> members = CHANNELS.get(channelName);
			members.remove(channel.node);
			if(members.isEmpty()){
				CHANNELS.remove(channelName);
			}
			for(Channel other : members.values()){
				other.event(l -> l.onNodeLeft(channel.node, channelName));
			}
			Channel.forgetOffers(channel);
		}
	}

	public IChordChannel getJoinedChannel(String channelName){

		synchronized(LOCK){
			return joined.get(channelName);
		}
	}

	/** A process-wide unique id such as "task7". */
	static String newId(String prefix){

		synchronized(LOCK){
			idCount++;
			return prefix + idCount;
		}
	}

	/** True while channel is the one this node holds under its name. */
	boolean holds(Channel channel){

		synchronized(LOCK){
			return joined.get(channel.channelName) == channel;
		}
	}

	/** Posts r to the event looper; it is dropped if this node has closed by then. */
	void post(Runnable r){

		String node = nodeName;
		if(node == null){
			return;
		}
		if(handler == null){
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(() -> {
			if(node.equals(nodeName)){
				r.run();
			}
		});
	}

	/** A file in the temp folder named after id, which is unique in the process. */
	File tempFile(String id){

		File dir = new File(tempDir != null ? tempDir : System.getProperty("java.io.tmpdir"));
		dir.mkdirs();
		return new File(dir, "chord_" + id + ".tmp");
	}
}
