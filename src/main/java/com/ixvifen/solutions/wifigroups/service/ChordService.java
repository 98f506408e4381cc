/*
 * Android service that owns a Chord manager for sending messages and exchanging files.
 * initIfNeeded runs initChord once. initChord holds a wake lock, configures the manager and starts
 * it on the first available interface. ChordManagerListener then joins channels and reports
 * through the ServiceCallback passed to setCallback. Channel names are Base64-encoded on join and
 * leave, while the send, accept and reject methods look channels up by the name exactly as given.
 * onDestroy closes the manager and sets it back to null, so methods that dereference it without a
 * check need initIfNeeded first.
 */
package com.ixvifen.solutions.wifigroups.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;

import com.samsung.chord.ChordManager;
import com.samsung.chord.IChordChannel;
import com.samsung.chord.IChordChannelListener;
import com.samsung.chord.IChordManagerListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChordService extends Service{

	/**
	 * Service-type tag for the text payloads sent by sendData and sendDataToOne.
	 */
	static String							msgServiceType				= "chordMsgServiceType";
	/**
	 * Tag for multi-file sends; sendFile uses pictureServiceType instead.
	 */
	private static String											fileServiceType				= "chordFileServiceType";

	static String													pictureServiceType			= "chordPictureServiceType";

	/**
	 * Folder that sendFile reads from and moveReceivedFile writes into, computed once when the
	 * class loads.
	 */
	private static final String										filesDir					= Environment
																										.getExternalStorageDirectory()
																										.getAbsolutePath()
																										+ "/Android/data/com.ixvifen.solutions.wifigroups/files";

	/**
	 * Chord's temporary directory and the destination folder of saveReceivedFile.
	 */
	final static String												wifiGroupsDir				= Environment
																										.getExternalStorageDirectory()
																										.getAbsolutePath()
																										+ "/WifiGroups";

	/**
	 * Null until initChord and again after onDestroy. initIfNeeded, leaveChannel and the two
	 * send-data methods test it; the other channel methods assume it is set.
	 */
	ChordManager													chordManager				= null;

	ServiceCallback													callback					= null;

	/**
	 * Stays -1 until initChord picks an interface, then holds the type passed to start, even if
	 * start failed.
	 */
	int																interfaceType				= -1;

	/**
	 * Set by ChordManagerListener when a user start joins the public channel, or on a reconnection
	 * start.
	 */
	boolean															started						= false;

	/**
	 * Set by ChordManagerListener on any start; neither that listener nor this class clears it.
	 */
	boolean															connected					= false;

	private WakeLock												wakeLock					= null;

	private final IBinder											binder						= new ServiceBinder(this);

	private IChordManagerListener									managerListener				= new ChordManagerListener(
																										this);

	IChordChannelListener											channelListener				= new ServiceChannelListener(
																										this);

	public ChordService(){

	}

	// creates the WifiGroups folder if needed and checks its free space
	static boolean hasEnoughSpace(long size){

		File dir = new File(wifiGroupsDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		StatFs stat = new StatFs(wifiGroupsDir);
		// The cast makes the multiplication use long arithmetic. For example, 4096-byte blocks
		// times 1,000,000 free blocks gives 4,096,000,000, which would overflow an int.
		return (long) stat.getBlockSize() * stat.getAvailableBlocks() >= size;
	}

	static String interfaceTypeName(int interfaceType){

		// Maps the interface codes used in initChord to names for logging; any other value gives
		// UNKNOWN.
		return interfaceType == 0 ? "Wi-Fi"
				: 2 == interfaceType ? "Mobile AP"
						: 1 == interfaceType ? "Wi-Fi Direct"
								: "UNKNOWN";
	}

	public static void moveReceivedFile(String fileName, String tmpFilePath, String imageUrl){

		Log.v("myChordService", "onFileReceived imageUrl: " + imageUrl + " fileName: " + fileName
				+ " tmpFilePath: " + tmpFilePath);
		// imageUrl, not fileName, names the target; fileName only appears in the log.
		File targetFile = new File(filesDir, imageUrl);
		Log.v("myChordService", "targetFile: " + targetFile + " fileName: " + imageUrl);
		// A name such as ../x that resolves outside filesDir is refused, and the temp file stays
		// where it is.
		if(!isInsideDir(filesDir, targetFile)){
			Log.v("myChordService", "targetFile outside files folder: " + targetFile);
			return;
		}
		File srcFile = new File(tmpFilePath);
		Log.v("myChordService", "srcFile: " + srcFile + " tmpFilePath: " + tmpFilePath);

		srcFile.renameTo(targetFile);
	}

	final void initChord(){

		// The wake lock is created once and reused by later calls.
		if(wakeLock == null){
			PowerManager powerManager = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "ChordApiDemo Lock");
			Log.v("myChordService", "acqureWakeLock : new");
		}
		// Wake locks count acquisitions by default. Releasing a held lock first keeps repeated
		// initChord calls at one hold, which the single release in onDestroy can undo.
		if(wakeLock.isHeld()){
			Log.v("myChordService", "acqureWakeLock : already acquire");
			wakeLock.release();
		}
		Log.v("myChordService", "acqureWakeLock : acquire");
		wakeLock.acquire();
		chordManager = ChordManager.getInstance(this);
		Log.v("myChordService", "    getInstance");
		// Manager events are delivered on the main thread's looper.
		chordManager.setHandleEventLooper(this.getMainLooper());
		Log.v("myChordService", "    setLooper");
		chordManager.setTempDirectory(wifiGroupsDir);

		chordManager.setSendMultiFilesLimitCount(1);

		chordManager.setSecureModeEnabled(false);

		chordManager.setNetworkListener(new ServiceNetworkListener(this));

		List<Integer> interfaceTypeList = chordManager.getAvailableInterfaceTypes();

		if(interfaceTypeList.isEmpty()){
			Log.v("myChordService", "    There is no available connection.");
		}else{
			// Only the first listed interface is tried. With none available, nothing starts and
			// interfaceType stays -1.
			int _interfaceType = interfaceTypeList.get(0);

			int ret = chordManager.start(_interfaceType, managerListener);
			interfaceType = _interfaceType;
			Log.v("myChordService", "    start(" + interfaceTypeName(_interfaceType) + ")");

			// Result codes 1 to 4 are only logged and no retry is made. A successful start
			// continues in ChordManagerListener.onStarted.
			if(3 == ret){
				Log.v("myChordService", "    Invalid state!");
			}else if(4 == ret){
				Log.v("myChordService", "    Invalid connection!");
			}else if(2 == ret){
				Log.v("myChordService", "    Invalid argument!");
			}else if(1 == ret){
				Log.v("myChordService", "    Fail to start! - internal error ");
			}
		}
	}

	// moves a received file into the WifiGroups folder, adding _n before the extension while the name is taken,
	// and returns the name it was saved under
	static String saveReceivedFile(String fileName, String tmpFilePath){

		int index = 0;
		// The last dot splits the name from its extension: archive.tar.gz gives archive.tar and
		// .gz, notes has no extension, and .hidden gives an empty base.
		int dot = fileName.lastIndexOf(".");
		String extension;
		String baseName;
		if(dot == -1){
			extension = "";
			baseName = fileName;
		}else{
			baseName = fileName.substring(0, dot);
			extension = fileName.substring(dot);
		}
		File targetFile = new File(wifiGroupsDir, fileName);
		// The original name is tried first, then _0, _1 and so on. For example, if photo.jpg and
		// photo_0.jpg both exist, the file is saved as photo_1.jpg.
		while(targetFile.exists()){
			targetFile = new File(wifiGroupsDir, baseName + "_" + index + extension);
			index++;
		}
		// If the chosen name resolves outside the folder, nothing is moved and the original
		// fileName is returned.
		if(!isInsideDir(wifiGroupsDir, targetFile)){
			Log.v("myChordService", "targetFile outside WifiGroups folder: " + targetFile);
			return fileName;
		}
		new File(tmpFilePath).renameTo(targetFile);
		return targetFile.getName();
	}

	private static boolean isInsideDir(String baseDir, File target){

		try{
			String base = new File(baseDir).getCanonicalPath();
			String path = target.getCanonicalPath();
			// Canonical paths resolve .. and symbolic links first. Appending the separator rejects
			// the base folder itself and any sibling that shares its prefix, such as
			// /x/WifiGroups2 against /x/WifiGroups.
			return path.startsWith(base + File.separator);
		}catch(IOException e){
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	public final void initIfNeeded(){

		// Only the first call initialises. Once onDestroy has nulled chordManager, a later call on
		// the same instance starts Chord again.
		if(chordManager == null){
			Log.v("myChordService", "\n[A] Initialize Chord!");
			initChord();
		}

	}

	public final void setCallback(ServiceCallback callback){
		Log.v("myChordService", "Service Initialized()");
		// Must be set before Chord starts, because ChordManagerListener and sendMultiFiles call
		// the callback without a null check.
		this.callback = callback;
	}

	/**
	 * Base64.DEFAULT adds a trailing newline. Joining and leaving must both go through this method
	 * so their names match. getBytes uses the platform charset.
	 */
	static String encodeChannelName(String channel){
		return Base64.encodeToString(channel.getBytes(), Base64.DEFAULT);
	}

	public final void joinChannel(String channelName){

		// fall back to the public channel

		if(channelName == null || channelName.equals("")){
			channelName = "com.ixvifen.solutions.myPublicChannel";
		}

		channelName = encodeChannelName(channelName);
		Log.v("myChordService", "    joinChannel(" + channelName + ")");
		// A failed join is only logged. Unlike the public-channel join in
		// ChordManagerListener.onStarted, this path never sets started.
		IChordChannel channel = chordManager.joinChannel(channelName, channelListener);
		if(channel == null){
			Log.v("myChordService", "    Fail to joinChannel");
		}
	}

	public final void acceptFile(String channelName, String exchangeId){

		// The channel is looked up by channelName unchanged, without encodeChannelName.
		IChordChannel channel = chordManager.getJoinedChannel(channelName);
		if(channel == null){
			Log.v("myChordService", "onFileWillReceive : invalid channel instance");
			return;
		}

		channel.acceptFile(exchangeId, 30000L, 2, 307200L);

		Log.v("myChordService", "    acceptFile()");
	}

	public final void sendFile(String toNode, String channelName, String fileName){
		IChordChannel channel = chordManager.getJoinedChannel(channelName);
		if(channel == null){
			Log.v("myChordService", "onNodeJoined : invalid channel instance");
		}else{

			// The file is read from filesDir, with fileName appended after a slash.
			String filePath = filesDir + "/" + fileName;
			channel.sendFile(toNode, pictureServiceType, filePath, 60000L);
		}
	}

	public final void sendMultiFiles(String channelName, String toNode, ArrayList<String> fileList){

		IChordChannel channel = chordManager.getJoinedChannel(channelName);
		if(channel == null){
			Log.v("myChordService", "onFileWillReceive : invalid channel instance");
		}else{
			try{
				// The catch only prints the trace, so setTotalCount below still runs after a
				// FileNotFoundException.
				channel.sendMultiFiles(toNode, fileServiceType, fileList, 60000);
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}
			callback.setTotalCount(fileList.size());
		}
	}

	/**
	 * Returns true only when the channel accepts the send. A missing manager, an unjoined channel
	 * or a null destination each log and return false.
	 */
	public final boolean sendData(String channelName, byte[] message, String des){

		boolean result = false;
		if(chordManager == null){
			Log.v("myChordService", "sendData : mChord IS NULL  !!");

		}else{

			IChordChannel channel = chordManager.getJoinedChannel(channelName);
			if(channel == null){
				Log.v("myChordService", "sendData : invalid channel instance");
			}else{
				if(des == null){
					Log.v("myChordService", "sendData : NODE Name IS NULL !!");
				}else{

					byte[][] payload = new byte[1][];
					payload[0] = message;
					// new String(message) decodes with the platform charset, only for the log
					// line.
					Log.v("myChordService", "sendData : " + new String(message) + ", des : " + des);
					if(!channel.sendData(des, msgServiceType, payload)){
						Log.v("myChordService", "sendData : fail to sendData");
					}else{
						result = true;
					}
				}
			}
		}
		return result;
	}

	public final void leaveChannel(String channelName){
		// Does nothing before initChord or after onDestroy.
		if(chordManager != null){

			channelName = encodeChannelName(channelName);
			Log.v("myChordService", "    leaveChannel(" + channelName + ")");
			chordManager.leaveChannel(channelName);
		}
	}

	public final void acceptMultiFiles(String channelName, String taskId){

		IChordChannel channel = chordManager.getJoinedChannel(channelName);
		if(channel == null){
			Log.v("myChordService", "onFileWillReceive : invalid channel instance");
		}else{
			channel.acceptMultiFiles(taskId, 30000, 2, 307200L);
			Log.v("myChordService", "    acceptMultiFiles()");

		}
	}

	/**
	 * Same checks, one-element payload and service type as sendData; only the log text differs.
	 */
	public final boolean sendDataToOne(String channelName, byte[] message, String des){

		boolean result = false;
		if(chordManager == null){
			Log.v("myChordService", "sendDataToOne : mChord IS NULL  !!");

		}else{

			IChordChannel channel = chordManager.getJoinedChannel(channelName);
			if(channel == null){
				Log.v("myChordService", "sendDataToAll : invalid channel instance");
			}else{
				if(des == null){
					Log.v("myChordService", "sendData : NODE Name IS NULL !!");
				}else{

					byte[][] payload = new byte[1][];
					payload[0] = message;
					Log.v("myChordService", "sendDataToOne : " + new String(message));
					if(!channel.sendData(des, msgServiceType, payload)){
						Log.v("myChordService", "sendData : fail to sendData");
					}else{
						result = true;
					}
				}
			}
		}
		return result;
	}

	public final void rejectMultiFiles(String channelName, String taskId){

		IChordChannel channel = chordManager.getJoinedChannel(channelName);
		if(channel == null){
			Log.v("myChordService", "onFileWillReceive : invalid channel instance");
		}else{

			channel.rejectMultiFiles(taskId);
			Log.v("myChordService", "    rejectMultiFiles()");

		}
	}

	@Override
	public IBinder onBind(Intent arg0){
		Log.v("myChordService", "onBind()");
		return binder;
	}

	@Override
	public void onCreate(){
		Log.v("myChordService", "onCreate()");
		super.onCreate();
	}

	@Override
	public void onDestroy(){
		Log.v("myChordService", "onDestroy()");
		super.onDestroy();

		// The wake lock is released only when a manager existed. Nulling the manager lets
		// initIfNeeded set everything up again.
		if(chordManager != null){
			chordManager.close();
			chordManager = null;
			if(wakeLock != null){
				if(wakeLock.isHeld()){
					Log.v("myChordService", "releaseWakeLock");
					wakeLock.release();

				}
			}
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification with id 10 whether or not Chord was running.
		notificationManager.cancel(10);
	}

	@Override
	public void onRebind(Intent intent){
		Log.v("myChordService", "onRebind()");
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		Log.v("myChordService", "onStartCommand()");

		// Passes START_FLAG_REDELIVERY to the superclass in place of the flags that were received.
		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}

	@Override
	public boolean onUnbind(Intent intent){
		Log.v("myChordService", "onUnbind()");
		return super.onUnbind(intent);
	}

}
