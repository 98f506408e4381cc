// Stand-in for Samsung Chord: a small working network inside one process; the Wi-Fi device itself
// is not rebuilt.
package com.samsung.chord;

/**
 * Hears the start and stop of a node. Calls arrive on the manager's event looper.
 */
public interface IChordManagerListener{

	/** The node is up under the given name; reason 0 is a start by the user. */
	void onStarted(String node, int reason);

	/** The node stopped; 1002 is a stop by the user, 1003 a lost network. */
	void onStopped(int reason);

	void onNetworkDisconnected();

	void onError(int error);
}
