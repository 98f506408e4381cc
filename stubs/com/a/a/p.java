// Stand-in for the crash reporter's (shrunk) callback interface, told when the app is about to go down on a crash.
package com.a.a;

public interface p {
	void onServiceStopped();
}
