package com.ixvifen.solutions.wifigroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.PowerManager;

import com.samsung.chord.udp.UdpUnicastReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Job 17: UdpUnicastReceiver relays each datagram from port 7200 to port 9006 of the set address;
 * stopReceiver ends it and releases its wake lock; a port that is taken is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class UdpRelayTest {

	@After
	public void tearDown() {
		// Runs after a failure too, so later tests see no relay address.
		System.clearProperty("udp.relay.address");
	}

	@Test
	public void datagramIsRelayedUntilTheReceiverStops() throws Exception {
		System.setProperty("udp.relay.address", "127.0.0.1");
		// Both sockets close at the end of this block; the check below binds 7200 again only after
		// the receiver has stopped.
		try (DatagramSocket listener = new DatagramSocket(9006); DatagramSocket sender = new DatagramSocket()) {
			// A lost datagram fails after 10 s with SocketTimeoutException instead of hanging the
			// run.
			listener.setSoTimeout(10000);
			UdpUnicastReceiver receiver = new UdpUnicastReceiver(RuntimeEnvironment.getApplication());
			receiver.start();
			byte[] packet = "discovery".getBytes();
			sender.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 7200));
			// 1500 bytes; a longer datagram would be cut to fit.
			DatagramPacket relayed = new DatagramPacket(new byte[1500], 1500);
			listener.receive(relayed);
			assertEquals("discovery", new String(relayed.getData(), 0, relayed.getLength()));

			receiver.stopReceiver();
			receiver.join(10000);
			assertFalse(receiver.isAlive());
			// The latest wake lock is taken to be the receiver's.
			PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
			assertFalse(wakeLock.isHeld());
		}
		// A port that is taken is reported to the caller
		try (DatagramSocket busy = new DatagramSocket(7200)) {
			assertThrows(SocketException.class, () -> new UdpUnicastReceiver(RuntimeEnvironment.getApplication()));
		}
	}
}
