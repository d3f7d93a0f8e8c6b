/*
 * Uses one datagram socket both for a default remote address and for explicit targets such as P2P
 * candidates. open sets the default address and starts run on a new thread. run passes every
 * datagram first to session.handlePacket and delivers it to the listener only when that returns 0
 * or no session is set. Sends from any thread go through sendTo, which counts the bytes and
 * silently skips an empty host or port 0.
 */
package cn.beldano.um2.nat;

import android.util.Log;

import cn.beldano.um2.data.MyApp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;

public final class UdpConnection implements Runnable {

    public DatagramSocket socket;
    public UdpListener listener;
    public String remoteHost = "";
    public int remotePort = 0;
    private boolean running;
    public AgentManager session;

    /**
     * Codes used here are 513 for socket errors and 514 for other I/O errors.
     */
    private void onError(int error) {

        if (listener != null)
            listener.onError(error);
    }

    private void deliver(byte[] buf, int len) {
        listener.onData2(buf, len);
    }

    /**
     * Constructs a new UDP connection.
     * 
     * @param l
     *            listener object
     */
    public UdpConnection(UdpListener l) {

        listener = l;

        // On failure socket stays null and 513 is reported; run creates a socket later, on a
        // different local port.
        try {
            socket = new DatagramSocket();
            running = false;
        } catch (SocketException e1) {
            onError(513);
            e1.fillInStackTrace();
        }
    }

    /**
     * Sets the remote address and starts the receive thread once.
     */
    public final void open(String host, int port) {
        remoteHost = host;
        remotePort = port;
        // Only the first call starts the thread and calls onReady; later calls only change the
        // default address used by sendLength.
        if (running == false) {
            running = true;
            new Thread(this).start();
            listener.onReady();
        }
    }

    public final void send(byte[] buf) {
        sendLength(buf, buf.length);
    }

    public final void sendLength(byte[] buf, int len) {
        sendTo(buf, len, remoteHost, remotePort);
    }

    public final void sendTo(byte[] buf, int len, String host, int port) {

        MyApp.instance.flowStats.firstSeq += len;
        MyApp.instance.flowStats.lostPackets += len;

        if (MyApp.getNetworkInfo().equals("mobile")) {
            MyApp.instance.flowStats.startTime += len;
            MyApp.instance.flowStats.jitter += len;
        } else if (MyApp.getNetworkInfo().equals("WIFI")) {
            MyApp.instance.flowStats.minRtt += len;
            MyApp.instance.flowStats.dropped += len;
        }

        // The copy bounds the packet to len bytes, e.g. 14 bytes of P2PAgent's 32-byte buffer.
        byte[] temp = new byte[len];
        System.arraycopy(buf, 0, temp, 0, len);
        try {
            // Before open the defaults fail this test, so sendLength drops the data without an
            // error.
            if (!host.equals("") && port != 0) {
                InetSocketAddress addr = new InetSocketAddress(host, port);
                DatagramPacket packet = new DatagramPacket(temp, len, addr);
                socket.send(packet);
            }
        } catch (SocketException e) {
            onError(513);
            e.printStackTrace();
        } catch (IOException e) {
            onError(514);
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {

        Log.v("mylog", "udp run " + running + remoteHost + remotePort);
        try {
            // receive truncates datagrams longer than 1024 bytes; the buffer is shared with
            // handlePacket and the listener and is refilled in place, so neither may keep it past
            // the call.
            byte[] buf = new byte[1024];
            InetSocketAddress addr = new InetSocketAddress(remoteHost,
                    remotePort);

            DatagramPacket packet = new DatagramPacket(buf, buf.length, addr);
            // The loop exits only when receive or socket creation throws, which reports 513 or 514
            // and ends the thread.
            while (running) {
                if (socket == null)
                    socket = new DatagramSocket();
                socket.receive(packet);
                if (packet.getLength() > 0) {
                    if (session != null) {
                        if (session.handlePacket(buf, packet.getLength(),
                                packet) == 0) {
                            deliver(buf, packet.getLength());
                            // Zeroing the buffer and resetting the data after delivery restores
                            // the full buffer length for the next receive.
                            Arrays.fill(buf, (byte) 0);
                            packet.setData(buf, 0, buf.length);
                        }
                    } else {
                        deliver(buf, packet.getLength());
                        Arrays.fill(buf, (byte) 0);
                        packet.setData(buf, 0, buf.length);
                    }
                }
            }
        } catch (SocketException e) {
            onError(513);
            e.printStackTrace();
        } catch (IOException e) {
            onError(514);
            e.printStackTrace();
        }

    }

}
