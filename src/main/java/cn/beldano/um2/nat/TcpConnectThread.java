package cn.beldano.um2.nat;

import android.util.Log;

import cn.beldano.um2.data.MyApp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

final class TcpConnectThread extends Thread {

    final TcpConnection connection;

    TcpConnectThread(TcpConnection c) {
        super();
        connection = c;
    }

    @Override
    public final void run() {
        try {
            MyApp.instance.connectCount++;
            connection.socket = new Socket();
            connection.socket
                    .connect(new InetSocketAddress(connection.host,
                            connection.port), 0);
            new Thread(connection).start();
            connection.listener.onConnected();
        } catch (SocketException e) {
            // the failed socket is dropped, so the owner sees that this attempt has ended
            connection.close();
            // switch to the next of the three server hosts and retry; the retries stop when
            // connectCount reaches a multiple of three, so a round makes at most three attempts

            Log.i("netTCP",
                    MyApp.instance.serverHosts[MyApp.instance.connectCount % 3]);
            if (MyApp.instance.connectCount % 3 != 0) {
                connection.connect(
                        MyApp.instance.serverHosts[MyApp.instance.connectCount % 3],
                        connection.port);
            }
            String emsg = e.toString();
            if (emsg.indexOf("Host is unresolved") != -1) {
                connection.onError(257);
            } else if (emsg.toLowerCase().indexOf("network is unreachable") != -1) {
                connection.onError(257);
            } else {
                connection.onError(258);
            }
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            connection.close();
            connection.onError(258);
            e.printStackTrace();
        } catch (IOException e) {
            connection.close();
            connection.onError(259);
            e.printStackTrace();
        } catch (Exception e) {
            connection.onError(0);
            e.printStackTrace();
        }
    }
}
