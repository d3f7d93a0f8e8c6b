/*
 * Builds a presence reply by hand in little-endian order and passes it straight to
 * PartUserStatusProtocol.handle, then checks the map that a registered listener receives. Each
 * number in a group becomes a key whose ChoiceSetting carries the umid as its index and the
 * group's state byte as its mode.
 */
package cn.beldano.um2.calls;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.protocol.PartUserStatusListener;
import cn.beldano.um2.protocol.PartUserStatusProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenceReplyTest {

	/** Reply 12: result, the size of all groups, then up to two groups of state, length, "number:umid:…". */
	@Test
	public void presenceReplyWithAnOnlineAndAnOfflineGroupGivesEachNumberItsUmidAndState() {
		byte[] online = "13900000001:10001".getBytes(StandardCharsets.UTF_8);
		byte[] offline = "13900000002:10002:13900000003:10003".getBytes(StandardCharsets.UTF_8);
		ByteBuffer reply = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
		// The total counts each group's five header bytes (the state byte and the four-byte
		// length) plus its text: 5 + 17 + 5 + 35 = 62.
		reply.put((byte) 12).put((byte) 0).putInt(5 + online.length + 5 + offline.length);
		reply.put((byte) 0).putInt(online.length).put(online);
		reply.put((byte) 1).putInt(offline.length).put(offline);

		// A one-slot array lets the lambda store the map, because a local variable it captures
		// must be effectively final.
		final HashMap[] got = new HashMap[1];
		PartUserStatusProtocol protocol = new PartUserStatusProtocol();
		protocol.listeners.put("test", (PartUserStatusListener) (status, map) -> got[0] = map);
		// The whole 128-byte array is passed, but the length is the position, so handle sees only
		// the bytes written.
		protocol.handle(reply.array(), reply.position());

		// One pair in the state-0 group and two in the state-1 group give three entries.
		assertEquals(3, got[0].size());
		ChoiceSetting first = (ChoiceSetting) got[0].get("13900000001");
		assertEquals(10001, first.getIndex());
		// Mode 0 comes from the first group's state byte.
		assertEquals(0, first.getMode());
		ChoiceSetting third = (ChoiceSetting) got[0].get("13900000003");
		assertEquals(10003, third.getIndex());
		// This number sits in the second group, so its mode is that group's state byte, 1.
		assertEquals(1, third.getMode());
	}
}
