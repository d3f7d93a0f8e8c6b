/*
 * Wraps one TCP socket to the server and reports through a TcpListener. connect records the host
 * and port, closes any live socket and starts a TcpConnectThread, which replaces socket and then
 * runs run on its own thread to read. send and sendLength write on the caller's thread. close
 * nulls socket, which stops delivery in the reader and makes later sends fail through the
 * catch-all with code 0.
 */
package cn.beldano.um2.nat;

import android.util.Log;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Tcp Connection类
 * 
 */

public final class TcpConnection implements Runnable {

    /**
     * Replaced by TcpConnectThread on each connect; until then it holds an unconnected socket, so
     * a send fails and reports 259.
     */
    public Socket socket;
    public TcpListener listener;

    public String host = "";
    public int port = 0;

    public TcpConnection(TcpListener l) {
        socket = new Socket();
        listener = l;
    }

    /**
     * Forwards the code unchanged; codes come from TcpConnectThread and from the reader and writer
     * here.
     */
    void onError(int error) {
        listener.onError(error);
    }

    /**
     * 连接 Server
     * 
     * @param host
     *            - Server IP or Domain,
     * @param port
     *            - Server 端口
     */
    public final void connect(String host, int port) {
        Log.i("netTCP", "netTCP connectServer address:" + host + ":" + port);

        this.host = host;
        this.port = port;
        // Closing first makes a reader still on the old socket exit, either quietly on the "Socket
        // closed" error or through its null check.
        if (isConnected())
            close();

        new TcpConnectThread(this).start();
    }

    /**
     * 
     * 发送消息
     * 
     * @param buf
     *            要发送的消息
     * 
     */

    public final void send(byte[] buf) {
        sendLength(buf, buf.length);
    }

    public final void sendLength(byte[] buf, int len) {
        // Adds the length to two counters always and to two more chosen by the network type text;
        // any other type touches only the first two.
        MyApp.instance.flowStats.firstSeq += len;
        MyApp.instance.flowStats.lostPackets += len;
        if (MyApp.getNetworkInfo().equals("mobile")) {
            MyApp.instance.flowStats.startTime += len;
            MyApp.instance.flowStats.jitter += len;
        } else if (MyApp.getNetworkInfo().equals("WIFI")) {
            MyApp.instance.flowStats.minRtt += len;
            MyApp.instance.flowStats.dropped += len;
        }
        Logger.info("SEND:[length:" + len + "]" + ByteCodec.bytesToString(buf, len));
        try {
            OutputStream os = socket.getOutputStream();
            os.write(buf, 0, len);
            os.flush();
        } catch (IOException e) {
            onError(259);
            e.printStackTrace();
        } catch (Exception e) {
            onError(0);
            e.printStackTrace();
        }
    }

    /**
     * 
     * 连接状态
     * 
     * @return - 连接状态
     * 
     */

    public final boolean isConnected() {
        // All three checks are needed: socket is null after close, and a closed socket still
        // reports isConnected as true.
        return (socket != null && socket.isClosed() == false && socket
                .isConnected());
    }

    /**
     * 
     * 关闭连接
     * 
     */

    public final void close() {
        try {
            if (socket != null)
                socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Nulling in finally happens even if close throws.
            socket = null;
        }
    }

    @Override
    public final void run() {

        InputStream istr = null;
        byte readBuf[] = new byte[1024 * 32];
        try {
            istr = socket.getInputStream();
            Log.v("mylog", "netTCP running");
            while (true) {
                // read returns -1 at end of stream, which ends the loop; each positive chunk is
                // one read's worth of bytes, not a framed message.
                int read = istr.read(readBuf);
                if (read <= 0) {
                    Log.v("mylog", "netTCP out");
                    break;
                } else {
                    Logger.info("RECV:[length:" + read + "]"
                            + ByteCodec.bytesToString(readBuf, read));
                    // Once closed, what was read is dropped: the listener already frames the next
                    // connection's data.
                    if (socket == null)
                        break;
                    listener.onData(readBuf, read);

                    Log.v("mylog", "netTCP receive:" + read + "this:"
                            + this.toString());
                    // A fresh 32 KB buffer per chunk means the listener may keep the array it was
                    // given.
                    readBuf = new byte[1024 * 32];
                }
            }
        } catch (SocketException e) {
            // "Socket closed" is the error close() causes, so the reader ends without an error
            // callback.
            if (e.toString().indexOf("Socket closed") == -1)
                onError(258);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            onError(258);
            e.printStackTrace();
        } catch (IOException e) {
            onError(259);
            e.printStackTrace();
        } catch (Exception e) {
            onError(0);
            e.printStackTrace();
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
