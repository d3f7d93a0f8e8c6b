/*
 * Drives one outgoing chat text through the send monitor's timeout path against an in-process
 * server and a scripted peer. The peer gets the text but never answers, the looper clock moves
 * past a minute, and the monitor is run by hand, so the message must reach status 4 and show
 * "Sending failed". A manual resend is then acknowledged by the peer, which must move the status
 * to 2 and keep the failure text away.
 */
package cn.beldano.um2.message;

import static cn.beldano.um2.message.MessagesTest.ME;
import static cn.beldano.um2.message.MessagesTest.PEER;
import static cn.beldano.um2.message.MessagesTest.PEER_PHONE;
import static cn.beldano.um2.message.MessagesTest.detailStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.ui.MessageDetailActivity;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import umserver.UmServer;

/**
 * The send monitor's minute: the app stamps and ages its pending sends with
 * System.currentTimeMillis, which follows the looper's clock only in instrumented classes, so this
 * class instruments the data package (its own sandbox, apart from MessagesTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.beldano.um2.data")
public class SendMonitorTest {
	UmServer server;
	MessagesTest.Peer peer;

	@After
	public void stop() throws Exception {
		// The peer stays null if the test fails before connecting it, and then only the server is
		// stopped.
		if (peer != null) {
			peer.socket.close();
		}
		server.stop();
	}

	@Test
	public void unansweredTextFailsAfterAMinuteAndIsResent() throws Exception {
		server = Host.startServer();
		Host.allowTabs();
		MessagesTest.signIn(server);
		peer = new MessagesTest.Peer(server, PEER, PEER_PHONE);
		MessageDetailActivity chat = MessagesTest.openChat(PEER, PEER_PHONE);
		EditText input = (EditText) chat.findViewById(R.id.editText_messageDetail);
		shadowOf(chat).setCurrentFocus(input);
		input.setText("lunch at noon?");
		chat.findViewById(R.id.send_messageDetail).performClick();
		ByteBuffer first = peer.next(14, 3000);
		assertNotNull("the peer gets it but does not answer", first);
		// The int at offset 9 is the sequence number, kept to tell this first delivery from the
		// later resend.
		int firstSeq = first.getInt(9);

		// A minute passes and the send monitor's timer ticks: it sends once more, then gives up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// Idling the looper only advances the clock, so the monitor is invoked directly and its
		// check then sees the aged send.
		MyApp.instance.messageMonitor.run();
		// Polls in 50 ms steps for at most 60 rounds, about three seconds, before the assertions.
		for (int i = 0; i < 60 && !Host.screenText(chat).contains("Sending failed"); i++) {
			Host.run(50);
		}
		assertEquals("failed", 4, detailStatus("lunch at noon?"));
		assertTrue(Host.screenText(chat), Host.screenText(chat).contains("Sending failed"));

		chat.findViewById(R.id.resend_messageDetail_to).performClick();
		ByteBuffer again;
		// Packets that still carry the first sequence number are the monitor's own repeat and are
		// skipped until the resend arrives with a new one.
		do {
			again = peer.next(14, 3000);
			assertNotNull("the peer gets the resent text", again);
		} while (again.getInt(9) == firstSeq);
		int seq = again.getInt(9);
		// The body length is the int at offset 13, and the UTF-8 text follows from offset 17.
		byte[] body = new byte[again.getInt(13)];
		again.position(17);
		again.get(body);
		assertEquals("lunch at noon?", new String(body, StandardCharsets.UTF_8));
		// The peer answers with a 16 packet that echoes the resent sequence number, which should
		// move the message to status 2.
		peer.send(peer.packet(16).putInt(PEER).putInt(ME).put((byte) 0).putInt(seq));
		for (int i = 0; i < 60 && detailStatus("lunch at noon?") != 2; i++) {
			Host.run(50);
		}
		assertEquals("received", 2, detailStatus("lunch at noon?"));
		// Runs a little longer so that a late failure from the monitor would still show up on
		// screen.
		Host.run(200);
		assertFalse(Host.screenText(chat).contains("Sending failed"));
	}
}
