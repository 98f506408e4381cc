/*
 * Relays UDP datagrams from one socket to a broadcast address. The constructor binds a server
 * socket on port 7200 and opens a client socket with broadcasting enabled, and it rethrows if
 * either fails. run() holds a full wake lock and loops: it receives a datagram, readdresses it to
 * the configured address on port 9006, and sends it. The loop ends only when a socket call throws,
 * for example after stopReceiver() closes the sockets from another thread. The finally block then
 * closes any socket still open and releases the lock.
 */
package com.samsung.chord.udp;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;

public class UdpUnicastReceiver extends Thread {

    private Context context = null;
    private PowerManager.WakeLock wakeLock = null;

    private DatagramSocket clientSocket = null;
    private DatagramSocket serverSocket = null;
    // The relay target; the system property udp.relay.address points it elsewhere
    private String broadcastAddress = System.getProperty("udp.relay.address", "10.0.2.255");
    
    public UdpUnicastReceiver(Context context) throws SocketException {
        this.context = context;
        try {

            // The socket is created unbound so that address reuse can be set before bind; set
            // after binding, it would have no effect, and a second socket could not share port
            // 7200.
            serverSocket = new DatagramSocket(null);
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(7200));

            clientSocket = new DatagramSocket();
            clientSocket.setReuseAddress(true);
            clientSocket.setBroadcast(true);

        } catch (SocketException e) {
            System.out.println("Exception in UDPUnicastReceiver():" + e.getMessage());
            throw e;
        }
    }

    /**
     * Called only at the start of run(), so each running thread holds the lock once.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Chord Wake Lock");
            Log.d("UDPUnicastReceiver", "acqureWakeLock : new");
        }

        // Wake locks are reference counted by default, so a held lock is released before acquiring
        // again. This keeps the count at one, and the single release in releaseWakeLock() frees
        // it.
        if (wakeLock.isHeld()) {
            Log.w("UDPUnicastReceiver", "acqureWakeLock : already acquire");
            wakeLock.release();
        }
        Log.d("UDPUnicastReceiver", "acqureWakeLock : acquire");
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.d("UDPUnicastReceiver", "releaseWakeLock");
            wakeLock.release();
        }
    }

    /**
     * Stop the receiver manually by closing both sockets.
     */
    public void stopReceiver() {

        // A receive blocked in run() throws once its socket is closed here, which ends the loop.
        // The finally block then sees the nulled fields and skips them.
        Log.d("UDPUnicastReceiver", "stopThread for UnicastReceiver");
        /* Close and null UDP mServerSocket and Client Socket */
        try {
            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
            }

            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }

            Log.d("UDPUnicastReceiver",
                    "UDPUnicastReceiver ::mServerSocket and Client Socket  closed");

        } catch (Exception e) {
            Log.d("UDPUnicastReceiver", "Exception while closing UDP mServerSocket and Client Socket ");
        }
    }

    @Override
    public void run() {

        acquireWakeLock();

        // Datagrams longer than 1500 bytes are cut to the buffer size on receive.
        byte[] BuffForDataToReceive = new byte[1500];

        DatagramPacket receiverDatagramPacket = new DatagramPacket(
                BuffForDataToReceive, BuffForDataToReceive.length);

        try {
            InetAddress InetaddressForDst = InetAddress.getByName(broadcastAddress);

            Log.i("UDPUnicastReceiver", "started UDP server to listen discovery packets from "+"HOST_RELAY_SERVER");
            
            // Relay each received packet as a broadcast inside the emulator network
            while (true) {
                serverSocket.receive(receiverDatagramPacket);
                // The received packet is reused as the outgoing one with the same data and length;
                // the sender's address is overwritten and not kept.
                receiverDatagramPacket.setAddress(InetaddressForDst);
                receiverDatagramPacket.setPort(9006);
                Log.i("UDPUnicastReceiver", "Broadcast discovery packet inside AVD network at port: 9006");
                clientSocket.send(receiverDatagramPacket);
                // getData() returns this same buffer, so after these calls it holds only zeros
                // before the next receive.
                Arrays.fill(BuffForDataToReceive, (byte) 0);
                Arrays.fill(receiverDatagramPacket.getData(), (byte) 0);
            }

        } catch (Exception e) {
            Log.e("-----------------EXCEPTION--------------", "Exception" + e.getMessage());

        } finally {
            Log.d("UDPUnicastReceiver",
                    "UDPUnicastREceiver::socket closer & clenaup for UDP Server and Client port");
            try {
                if (clientSocket != null) {
                    clientSocket.close();
                    clientSocket = null;
                }

                if (serverSocket != null) {
                    serverSocket.close();
                    serverSocket = null;
                }

                releaseWakeLock();
                // Dropping the reference makes any later acquireWakeLock() create a new lock.
                wakeLock = null;

            } catch (Exception e) {
                Log.d("UDPUnicastReceiver",
                        "UDPUnicastREceiver::Exception while closing socket for or UDP Server and Client port"
                                + e.getMessage());
            }
        }
    }
}
