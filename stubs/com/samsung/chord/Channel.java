// Stand-in for Samsung Chord: a small working network inside one process; the Wi-Fi device itself
// is not rebuilt.
package com.samsung.chord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.LongConsumer;

/**
 * One node's membership of one channel. Transfers are offers kept in a static map until the
 * receiver accepts or rejects them on its own channel object; the copy then runs inside the
 * accept call and only the events wait for the loopers.
 */
final class Channel implements IChordChannel{

	static final int								REJECTED		= 2001;

	static final int								FAILED			= 2003;

	static final int								FINISHED		= 2006;

	private static final long						DEFAULT_CHUNK	= 307200L;

	/** Pending offers by exchange or task id, guarded by ChordManager.LOCK. */
	private static final Map<String, Offer>			OFFERS			= new HashMap<>();

	final ChordManager								owner;

	final String									node;

	final String									channelName;

	final IChordChannelListener						listener;

	Channel(ChordManager owner, String node, String channelName, IChordChannelListener listener){
		this.owner = owner;
		this.node = node;
		this.channelName = channelName;
		this.listener = listener;
	}

	/** A file or set of files waiting for the receiver's answer. */
	private static final class Offer{

		final Channel		from;

		final Channel		to;

		final String		type;

		final String		hash;

		final List<String>	paths;

		final boolean		multi;

		Offer(Channel from, Channel to, String type, String hash, List<String> paths, boolean multi){
			this.from = from;
			this.to = to;
			this.type = type;
			this.hash = hash;
			this.paths = paths;
			this.multi = multi;
		}
	}

	/** Posts a call to this node's listener, dropped if the channel has been left by then. */
	void event(Consumer<IChordChannelListener> call){
		owner.post(() -> {
			if(owner.holds(this)){
				call.accept(listener);
			}
		});
	}

	/** Drops the offers sent from or to a channel that is being left. */
	static void forgetOffers(Channel channel){
		synchronized(ChordManager.LOCK){
			OFFERS.values().removeIf(o -> o.from == channel || o.to == channel);
		}
	}

	/** The other node's channel object, or null when it (or this node) is not in the channel. */
	private Channel peer(String toNode){

		synchronized(ChordManager.LOCK){
			Map<String, Channel> members = ChordManager.CHANNELS.get(channelName);
			if(toNode == null || members == null || !owner.holds(this)){
				return null;
			}
			Channel peer = members.get(toNode);
			return peer == this ? null : peer;
		}
	}

	/** Removes and returns the offer id made to this channel, or null. */
	private Offer take(String id, boolean multi){

		synchronized(ChordManager.LOCK){
			Offer offer = OFFERS.get(id);
			if(offer == null || offer.to != this || offer.multi != multi){
				return null;
			}
			OFFERS.remove(id);
			return offer;
		}
	}

	@Override
	public boolean sendData(String toNode, String type, byte[][] payload){

		Channel to = peer(toNode);
		if(to == null || payload == null){
			return false;
		}
		byte[][] copy = new byte[payload.length][];
		for(int i = 0; i < payload.length; i++){
			copy[i] = payload[i] == null ? null : payload[i].clone();
		}
		to.event(l -> l.onDataReceived(node, channelName, type, copy));
		return true;
	}

	@Override
	public String sendFile(String toNode, String type, String path, long timeout){

		Channel to = peer(toNode);
		if(to == null || path == null){
			return null;
		}
		File file = new File(path);
		String hash = sha1(file);
		long size = file.length();
		String id = ChordManager.newId("exchange");
		synchronized(ChordManager.LOCK){
			OFFERS.put(id, new Offer(this, to, type, hash, List.of(path), false));
		}
		to.event(l -> l.onFileWillReceive(node, channelName, file.getName(), hash, type, id, size));
		return id;
	}

	@Override
	public boolean acceptFile(String exchangeId, long chunkTimeout, int retries, long chunkSize){

		Offer offer = take(exchangeId, false);
		if(offer == null){
			return false;
		}
		Channel from = offer.from;
		String path = offer.paths.get(0);
		File src = new File(path);
		String name = src.getName();
		long size = src.length();
		File tmp = owner.tempFile(exchangeId);
		try{
			copy(src, tmp, chunkSize, offset -> {
				event(l -> l.onFileChunkReceived(from.node, channelName, name, offer.hash,
						offer.type, exchangeId, size, offset));
				from.event(l -> l.onFileChunkSent(node, channelName, path, offer.hash, offer.type,
						exchangeId, size, offset, chunkSize));
			});
		}catch(IOException e){
			tmp.delete();
			event(l -> l.onFileFailed(from.node, channelName, name, offer.hash, exchangeId, FAILED));
			from.event(l -> l.onFileFailed(node, channelName, path, offer.hash, exchangeId, FAILED));
			return true;
		}
		String tmpPath = tmp.getPath();
		event(l -> l.onFileReceived(from.node, channelName, name, offer.hash, offer.type,
				exchangeId, size, tmpPath));
		from.event(l -> l.onFileSent(node, channelName, path, offer.hash, offer.type, exchangeId));
		return true;
	}

	@Override
	public String sendMultiFiles(String toNode, String type, List<String> paths, int timeout)
			throws FileNotFoundException{

		long total = 0;
		for(String path : paths){
			File file = new File(path);
			if(!file.isFile() || !file.canRead()){
				throw new FileNotFoundException(path);
			}
			total += file.length();
		}
		Channel to = peer(toNode);
		if(to == null || paths.isEmpty()){
			return null;
		}
		List<String> list = new ArrayList<>(paths);
		String first = new File(list.get(0)).getName();
		long totalSize = total;
		String id = ChordManager.newId("task");
		synchronized(ChordManager.LOCK){
			OFFERS.put(id, new Offer(this, to, type, "", list, true));
		}
		to.event(l -> l.onMultiFilesWillReceive(node, channelName, first, id, list.size(), type,
				totalSize));
		return id;
	}

	@Override
	public boolean acceptMultiFiles(String taskId, int chunkTimeout, int retries, long chunkSize){

		Offer offer = take(taskId, true);
		if(offer == null){
			return false;
		}
		Channel from = offer.from;
		for(int i = 1; i <= offer.paths.size(); i++){
			int index = i;
			String path = offer.paths.get(i - 1);
			File src = new File(path);
			String name = src.getName();
			long size = src.length();
			File tmp = owner.tempFile(taskId + "_" + index);
			try{
				copy(src, tmp, chunkSize, offset -> {
					event(l -> l.onMultiFilesChunkReceived(from.node, channelName, name, taskId,
							index, offer.type, size, offset));
					from.event(l -> l.onMultiFilesChunkSent(node, channelName, path, taskId, index,
							offer.type, size, offset, chunkSize));
				});
			}catch(IOException e){
				tmp.delete();
				event(l -> l.onMultiFilesFailed(from.node, channelName, name, taskId, index, FAILED));
				from.event(l -> l.onMultiFilesFailed(node, channelName, path, taskId, index, FAILED));
				return true;
			}
			String tmpPath = tmp.getPath();
			event(l -> l.onMultiFilesReceived(from.node, channelName, name, taskId, index,
					offer.type, size, tmpPath));
			from.event(l -> l.onMultiFilesSent(node, channelName, path, taskId, index, offer.type));
		}
		event(l -> l.onMultiFilesFinished(from.node, channelName, taskId, FINISHED));
		from.event(l -> l.onMultiFilesFinished(node, channelName, taskId, FINISHED));
		return true;
	}

	@Override
	public boolean rejectMultiFiles(String taskId){

		Offer offer = take(taskId, true);
		if(offer == null){
			return false;
		}
		offer.from.event(l -> l.onMultiFilesFinished(node, channelName, taskId, REJECTED));
		return true;
	}

	/**
	 * Copies src to dst in chunks of chunkSize bytes, telling chunkDone the bytes done after each
	 * one. An empty file has no chunks.
	 */
	private static void copy(File src, File dst, long chunkSize, LongConsumer chunkDone)
			throws IOException{

		int length = (int) Math.min(chunkSize > 0 ? chunkSize : DEFAULT_CHUNK, 1 << 24);
		byte[] buffer = new byte[length];
		long done = 0;
		try(InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)){
			while(true){
				int n = 0;
				int r;
				while(n < length && (r = in.read(buffer, n, length - n)) > 0){
					n += r;
				}
				if(n == 0){
					break;
				}
				out.write(buffer, 0, n);
				done += n;
				chunkDone.accept(done);
			}
		}
	}

	/** Hex SHA-1 of the file, or "" when it can't be read. */
	private static String sha1(File file){

		try(InputStream in = new FileInputStream(file)){
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] buffer = new byte[8192];
			int n;
			while((n = in.read(buffer)) > 0){
				digest.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for(byte b : digest.digest()){
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}catch(IOException | NoSuchAlgorithmException e){
			return "";
		}
	}
}
