/*
 * A second ChordService node for tests: it becomes its own service's callback and starts it, and
 * each callback it cares about appends a short text line to events, which heard searches by
 * prefix. The first node that joins becomes appNode, the address that send uses. Each join is
 * answered with this node's identity, file offers are accepted at once, and the latest multi-file
 * request is kept for the test to answer.
 */
package com.ixvifen.solutions.wifigroups;

import com.ixvifen.solutions.wifigroups.service.ChordService;
import com.ixvifen.solutions.wifigroups.service.ServiceCallback;

import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The other phone: a second ChordService node in the same process, with the test's own callback.
 * It speaks the app's protocol as far as the tests need: it answers a join with its identity
 * (Bob) and takes the avatars offered to it. Everything it hears is kept in events.
 */
final class Phone implements ServiceCallback {
	static final String INFO = "Bob:diahorismosdata:bob:diahorismosdata:bob.png";

	final ServiceController<ChordService> controller;
	final ChordService service;
	final List<String> events = new ArrayList<>();
	/**
	 * Null until the first onNodeAdded, so a send before any join passes null as the target node;
	 * later joins do not change it.
	 */
	String appNode;
	/**
	 * Set by showIncomingRequest to the latest multi-file request, so the test can accept or
	 * reject it.
	 */
	String taskId;
	String taskChannel;

	Phone(ServiceController<ChordService> controller) {
		this.controller = controller;
		service = controller.get();
		service.setCallback(this);
		service.initIfNeeded();
	}

	void send(String channel, String command, String text) {
		// The bytes are command, marker, INFO, marker, text and end marker; send(ch, "X", "hi")
		// sends X, the marker, INFO, the marker, hi and the end marker.
		service.sendData(channel, (command + ":leksidiahorismou:" + INFO + ":leksidiahorismou:" + text + ":diahorismosmesastokeimeno:").getBytes(), appNode);
	}

	boolean heard(String prefix) {
		for (String event : events) {
			if (event.startsWith(prefix)) return true;
		}
		return false;
	}

	@Override public void onNodeAdded(String node, String channel) {
		events.add("joined " + channel.trim());
		// The reply goes to the node that just joined and has an empty text part.
		if (appNode == null) appNode = node;
		service.sendData(channel, ("NEOSKOMVOSMPIKE:leksidiahorismou:" + INFO + ":leksidiahorismou::diahorismosmesastokeimeno:").getBytes(), node);
	}
	@Override public void onMessageReceived(String node, String channel, String message) { events.add("message " + message); }
	/**
	 * Accepting every offer at once lets avatar transfers finish with no step from the test.
	 */
	@Override public void onFileOffered(String channel, String exchangeId) { service.acceptFile(channel, exchangeId); }
	@Override public void onFileSaved(String fileName, String tmpPath, String node) { events.add("avatar " + fileName); }
	@Override public void showIncomingRequest(String node, int count, long size, String taskId, String channel) {
		events.add("request " + count);
		this.taskId = taskId;
		taskChannel = channel;
	}
	@Override public void updateProgress(String node, int index, int percent, boolean active, boolean sender) { events.add("progress " + percent); }
	@Override public void onTransferFinished(String node, String channel, String fileName, boolean sender) { events.add("finished " + fileName); }
	@Override public void onNodeRemoved(String node) { events.add("left " + node); }
	@Override public void showToast(String text) { events.add("toast " + text); }
	@Override public void onChordStarted() { }
	@Override public void onNetworkJoined() { }
	@Override public void onNetworkLost() { }
	@Override public void onServiceIdle() { }
	@Override public void setTotalCount(int count) { }
	@Override public void onTransfersComplete() { }
	@Override public void onTransferFailed(String taskId) { }
}
