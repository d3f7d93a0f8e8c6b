// Stand-in for a STUN server (classic binding requests) on loopback: it answers with the address a request came from, from its own address or, when asked to change, from its other address (127.0.0.2) and port.
package umserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class StunServer {
	/** By [other address][other port]: 127.0.0.1 or 127.0.0.2, the given port or a second one. */
	final DatagramSocket[][] sockets = new DatagramSocket[2][2];

	public StunServer(int port) throws IOException {
		InetAddress one = InetAddress.getByName("127.0.0.1"), two = InetAddress.getByName("127.0.0.2");
		sockets[1][1] = new DatagramSocket(new InetSocketAddress(two, 0));
		int other = sockets[1][1].getLocalPort();
		sockets[0][0] = new DatagramSocket(new InetSocketAddress(one, port));
		sockets[0][1] = new DatagramSocket(new InetSocketAddress(one, other));
		sockets[1][0] = new DatagramSocket(new InetSocketAddress(two, port));
	}

	public StunServer start() {
		for (int a = 0; a < 2; a++) {
			for (int p = 0; p < 2; p++) {
				final int ia = a, ip = p;
				Thread t = new Thread() {
					public void run() {
						byte[] buf = new byte[1024];
						while (!sockets[ia][ip].isClosed()) {
							DatagramPacket req = new DatagramPacket(buf, buf.length);
							try {
								sockets[ia][ip].receive(req);
								answer(ia, ip, req);
							} catch (Exception e) {
							}
						}
					}
				};
				t.setDaemon(true);
				t.start();
			}
		}
		return this;
	}

	public void stop() {
		for (DatagramSocket[] row : sockets) {
			for (DatagramSocket s : row) {
				s.close();
			}
		}
	}

	/** Binding request: type 1, length, 16-byte id, attributes; CHANGE-REQUEST (3) bit 4 other address, bit 2 other port. */
	void answer(int a, int p, DatagramPacket req) throws IOException {
		ByteBuffer in = ByteBuffer.wrap(req.getData(), 0, req.getLength());
		if (in.getShort() != 1) {
			return;
		}
		int length = in.getShort();
		byte[] id = new byte[16];
		in.get(id);
		int change = 0;
		while (in.position() < 20 + length) {
			int type = in.getShort(), len = in.getShort();
			// Only CHANGE-REQUEST is read and every other attribute is skipped in this stub, so a
			// RESPONSE-ADDRESS is ignored and the answer always goes back to the sender, and an
			// unknown mandatory attribute gets no error reply, unlike a classic STUN server, which
			// honours both.
			if (type == 3) {
				change = in.getInt();
			} else {
				in.position(in.position() + len);
			}
		}
		DatagramSocket from = sockets[a ^ ((change >> 2) & 1)][p ^ ((change >> 1) & 1)];
		InetSocketAddress src = (InetSocketAddress) req.getSocketAddress();
		ByteBuffer out = ByteBuffer.allocate(20 + 3 * 12);
		out.putShort((short) 0x0101).putShort((short) (3 * 12)).put(id);
		address(out, 1, src.getAddress(), src.getPort());
		address(out, 4, from.getLocalAddress(), from.getLocalPort());
		address(out, 5, sockets[1][1].getLocalAddress(), sockets[1][1].getLocalPort());
		from.send(new DatagramPacket(out.array(), out.position(), src));
	}

	static void address(ByteBuffer out, int type, InetAddress host, int port) {
		out.putShort((short) type).putShort((short) 8).put((byte) 0).put((byte) 1).putShort((short) port).put(host.getAddress());
	}
}
