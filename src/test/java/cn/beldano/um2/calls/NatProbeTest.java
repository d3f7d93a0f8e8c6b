/*
 * Checks how the NAT check classifies a STUN server that answers every request but never reports a
 * mapped address. A loopback UDP socket plays that server on a background thread, and the um.stun
 * system property points the checker at it. The test expects UDP_Unsupported. Afterwards the
 * property is restored and the socket closed, which makes receive throw and ends the reply thread.
 */
package cn.beldano.um2.calls;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.beldano.um2.nat.NatChecker;
import cn.beldano.um2.nat.NatType;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NatProbeTest {

	/** A server that answers each binding request with a bare header, without the mapped address. */
	@Test
	public void serverAnsweringWithoutTheMappedAddressCountsAsNoUdp() throws Exception {
		DatagramSocket stun = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		Thread answers = new Thread(() -> {
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
					stun.receive(p);
					byte[] header = new byte[20];
					// 0x0101 in the first two bytes is the STUN binding success response type;
					// nothing follows the 20-byte header.
					header[0] = 1;
					header[1] = 1;
					stun.send(new DatagramPacket(header, 20, p.getSocketAddress()));
				}
			} catch (Exception closed) {
				// the test is over
			}
		});
		answers.start();
		String setting = System.getProperty("um.stun");
		System.setProperty("um.stun", "127.0.0.1:" + stun.getLocalPort());
		try {
			NatChecker checker = new NatChecker(null);
			checker.timeout = 500;
			assertEquals(NatType.UDP_Unsupported, checker.checkNatType());
			assertEquals(1, NatChecker.natType);
		} finally {
			System.setProperty("um.stun", setting);
			stun.close();
		}
	}
}
