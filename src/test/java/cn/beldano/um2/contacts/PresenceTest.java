/*
 * Checks how presence data from the server reaches ContactRegistry and the address book badges,
 * with Peer objects acting as other users on their own sockets. Peer's constructor registers a
 * number in two request-and-reply steps and keeps the umid from the second reply; login, send and
 * read use the same framing. The test polls with Host.run until a registry entry appears, then
 * reads its index, which holds the umid, and its mode.
 */
package cn.beldano.um2.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;

import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.host.ContactsProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.protocol.UserByTelProtocol;
import cn.beldano.um2.ui.AddressBookActivity_Ver3;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import umserver.UmServer;

/** Presence and the number directory: contact changes, status queries, lookups and pushes. */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest {
	UmServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startPhone();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Another UM client on its own socket: registers a number by SMS code, logs in later. */
	static final class Peer {
		final Socket socket;
		final OutputStream out;
		final DataInputStream in;
		/**
		 * Read from bytes 2 to 5 of the second reply, little-endian.
		 */
		int umid;

		Peer(UmServer server, String phone) throws Exception {
			// Connects to the running server's port on the loopback address.
			socket = new Socket("127.0.0.1", server.getPort());
			out = socket.getOutputStream();
			in = new DataInputStream(socket.getInputStream());
			byte[] p = phone.getBytes(StandardCharsets.UTF_8);
			// Allocates exactly 6 + number length bytes: type, 0, length byte, number, then three
			// zero bytes; for an 11-digit number that is 17 bytes.
			send(ByteBuffer.allocate(6 + p.length).put((byte) 52).put((byte) 0).put((byte) p.length).put(p).put((byte) 0)
					.put((byte) 0).put((byte) 0));
			// Every request is answered, and reading each reply keeps the stream in step for the
			// next read.
			read();
			send(ByteBuffer.allocate(7 + p.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 53).put((byte) 0)
					.put((byte) p.length).put(p).putInt(server.smsCode(phone)));
			umid = read().position(2).getInt();
		}

		void login() throws Exception {
			// Eight bytes: type, umid as a little-endian int, and three zero bytes.
			send(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put((byte) 8).putInt(umid).put((byte) 0).put((byte) 0)
					.put((byte) 0));
			read();
		}

		void send(ByteBuffer b) throws Exception {
			// The whole backing array is written with no length prefix added, so each caller must
			// allocate exactly as many bytes as it puts.
			out.write(b.array());
			out.flush();
		}

		ByteBuffer read() throws Exception {
			// Replies start with a 2-byte little-endian length; the left read happens first and is
			// the low byte, so bytes 0x05 0x01 give 5 | 256 = 261.
			int len = in.readUnsignedByte() | in.readUnsignedByte() << 8;
			byte[] b = new byte[len];
			in.readFully(b);
			// Returns only the body, at position 0 and little-endian to match the server.
			return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		}
	}

	private static ChoiceSetting registry(String number) {
		// Null when the registry has no entry for the number.
		return (ChoiceSetting) ContactRegistry.getInstance().getContacts().get(number);
	}

	/** Whether the address book's row of the name shows the UM badge. */
	private static boolean badge(AddressBookActivity_Ver3 book, String name) {
		ListView list = (ListView) book.findViewById(R.id.contactsList_addressBook);
		// Only attached rows are searched, so the name must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView text = (TextView) row.findViewById(R.id.contactName_contact);
			if (text != null && name.equals(text.getText().toString())) {
				// True only when that row's status view is VISIBLE.
				return row.findViewById(R.id.status_contact).getVisibility() == View.VISIBLE;
			}
		}
		throw new AssertionError(name + " not shown: " + Host.screenText(book));
	}

	@Test
	public void changesStatusLookupsAndPushesReachTheRegistry() throws Exception {
		Peer alice = new Peer(server, "13800000011");
		Peer bob = new Peer(server, "13800000033");
		bob.login();
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Alice", "13800000011");
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Bob", "13800000033");
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Carol", "13900000022");
		AddressBookTest.signIn(10500, "13800000005");
		AddressBookActivity_Ver3 book = AddressBookActivity_Ver3.instance;

		// 10 from the start: the phone's numbers go to the server at the first status poll; it
		// answers who is a UM user, and the address book shows their badges.
		for (int i = 0; i < 80 && (registry("13800000011") == null || registry("13800000011").getIndex() == 0); i++) {
			Host.run(100);
		}
		// The loop above allows up to 80 rounds of 100 ms while Alice's entry is missing or still
		// has index 0; this extra time lets the rest of the answer arrive.
		Host.run(300);
		assertEquals(alice.umid, registry("13800000011").getIndex());
		assertEquals("offline UM user", 1, registry("13800000011").getMode());
		// Carol is not a UM user: her mode is 2 and her row shows no badge.
		assertEquals(2, registry("13900000022").getMode());
		assertEquals("the online group after the offline one", bob.umid, registry("13800000033").getIndex());
		assertEquals(0, registry("13800000033").getMode());
		assertTrue(badge(book, "Alice") && badge(book, "Bob") && !badge(book, "Carol"));

		// 22: Alice logs in, the server tells the clients that hold her number.
		alice.login();
		Host.run(500);
		assertEquals("online", 0, registry("13800000011").getMode());

		// 12 and 13: status of typed numbers, and the number of a umid.
		ContactRegistry.getInstance().getContacts().clear();
		// Several numbers are joined by colons in one query.
		PartUserStatusProtocol.queryPartUserStatus("13800000011:13900000022");
		Host.run(500);
		assertEquals(0, registry("13800000011").getMode());
		ContactRegistry.getInstance().getContacts().clear();
		UserByTelProtocol.sendUserQuery(alice.umid);
		Host.run(500);
		assertNotNull(registry("13800000011"));
		assertEquals(alice.umid, registry("13800000011").getIndex());
	}
}
