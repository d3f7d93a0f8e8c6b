/*
 * Runs a UmServer on a free port with a raw CircleTest.Other client, and hands the server's
 * replies to the app's circle packet handlers to check which bean field each value lands in. Each
 * step sends a request, waits for the reply of the same type with Other.next, copies the full
 * packet out with bytes, and passes that array and its length to the handler's handle. A new
 * server and owner client are made before each test and closed after it.
 */
package cn.beldano.um2.circle;

import static org.junit.Assert.assertEquals;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.protocol.circle.CircleListListener;
import cn.beldano.um2.protocol.circle.CircleListRequest;
import cn.beldano.um2.protocol.circle.CircleMemberListener;
import cn.beldano.um2.protocol.circle.CircleMemberRequest;
import cn.beldano.um2.protocol.circle.ShakeProtocol;
import cn.beldano.um2.protocol.circle.ShakeResponseListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import umserver.UmServer;

/** The stand-in's circle answers as the app's packet handlers read them. */
@RunWith(RobolectricTestRunner.class)
public class CirclePacketsTest {
	/**
	 * OWNER creates the circle and reads the replies; MEMBER is added to it or shakes close to the
	 * owner.
	 */
	static final int OWNER = 20001, MEMBER = 10500;
	UmServer server;
	CircleTest.Other owner;
	/**
	 * Collects what the registered listeners deliver; the first test clears it between its two
	 * checks.
	 */
	final List<Object> got = new ArrayList<Object>();

	@Before
	public void start() throws Exception {
		// Port 0 lets the server take any free port, which getPort then reports to the clients.
		server = new UmServer(0).start();
		owner = new CircleTest.Other(server.getPort(), OWNER, "13900000001");
	}

	@After
	public void stop() throws Exception {
		// Closing the socket ends the client's reader thread through the exception its run loop
		// ignores.
		owner.socket.close();
		server.stop();
	}

	/**
	 * Reads from index 0 up to the limit, so the type byte that Other.next moved past is included
	 * again for the handler.
	 */
	static byte[] bytes(ByteBuffer b) {
		byte[] out = new byte[b.limit()];
		b.position(0);
		b.get(out);
		return out;
	}

	@Test
	public void theCircleListAndTheMembersCarryTheirFieldsWhereTheAppReadsThem() throws Exception {
		// The add below puts MEMBER in beside the owner, which makes the user count of 2 checked
		// later.
		int id = owner.create(OWNER, "球友", 3);
		owner.add(OWNER, id, MEMBER, "张三:0::::13800000005");
		owner.send(CircleTest.Other.packet(0x5d).putInt(OWNER).put((byte) 0).putInt(0));
		CircleListRequest list = new CircleListRequest();
		list.listeners.put("test", (CircleListListener) (result, size, beans) -> got.addAll(beans));
		ByteBuffer circles = owner.next(0x5d);
		// The handler gets the whole packet, type byte included, and its length.
		list.handle(bytes(circles), circles.limit());
		CircleBean circle = (CircleBean) got.get(0);
		assertEquals(id, circle.getCircleId());
		assertEquals("球友", circle.getCircleName());
		assertEquals(OWNER, circle.getCreateUmid());
		// The owner reading its own circle sees user type 1.
		assertEquals(1, circle.getUserType());
		assertEquals(2, circle.getUserCount());

		got.clear();
		owner.send(CircleTest.Other.packet(0x5e).putInt(OWNER).put((byte) 0).putInt(id).putInt(0));
		CircleMemberRequest members = new CircleMemberRequest();
		members.listeners.put("test", (CircleMemberListener) (result, beans, circleId, version) -> got.addAll(beans));
		ByteBuffer reply = owner.next(0x5e);
		members.handle(bytes(reply), reply.limit());
		// Entry 0 is the owner, with index 1; entry 1 is the added member, whose InfoBean holds
		// the circle id in count, the umid in sort, index 0 and the card text in info.
		InfoBean member = (InfoBean) got.get(1);
		assertEquals(id, member.getCount());
		assertEquals(MEMBER, member.getSort());
		assertEquals(0, member.getIndex());
		assertEquals("张三:0::::13800000005", member.getInfo());
		assertEquals(1, ((InfoBean) got.get(0)).getIndex());
	}

	@Test
	public void aShakeAnswerIsOnePersonACardAWhenAndADistance() throws Exception {
		CircleTest.Other nearby = new CircleTest.Other(server.getPort(), MEMBER, "13800000005");
		// The nearby user shakes first, 0.009 degrees of latitude south of where the owner shakes
		// next. Its own reply is drained, so the owner's reply is the one that lists it.
		nearby.send(CircleTest.Other.packet(84).putInt(MEMBER).put((byte) 1).putDouble(39.9042).putDouble(116.4074).putDouble(5));
		nearby.next(84);
		owner.send(CircleTest.Other.packet(84).putInt(OWNER).put((byte) 1).putDouble(39.9132).putDouble(116.4074).putDouble(5));
		ShakeProtocol shake = new ShakeProtocol();
		// The listener receives a list, so a method reference to addAll fits its shape.
		shake.listeners.put("test", (ShakeResponseListener) got::addAll);
		ByteBuffer reply = owner.next(84);
		shake.handle(bytes(reply), reply.limit());
		CircleInfoItem person = (CircleInfoItem) got.get(0);
		assertEquals(MEMBER, person.getId());
		// The record's first and sixth fields both hold the nearby user's phone as the server
		// sends it.
		assertEquals("13800000005", person.getRecord().getFirst());
		assertEquals("13800000005", person.getRecord().getSixth());
		// 0.009 degrees of latitude is about 1000 m at roughly 111 km per degree, and the check
		// allows 10 m either way.
		assertEquals(1000, person.getDistance(), 10);
		nearby.socket.close();
	}
}
