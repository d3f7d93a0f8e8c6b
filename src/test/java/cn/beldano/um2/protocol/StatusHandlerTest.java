/*
 * Feeds StatusHandler raw little-endian packets and checks which ones reach its listeners and
 * which ones it claims.
 */
package cn.beldano.um2.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StatusHandlerTest {

	@Test
	public void deliveryStatusPacketReachesEveryListenerAndOtherTypesPass() {
		StatusHandler handler = new StatusHandler();
		List<String> seen = new ArrayList<String>();
		handler.listeners.put("a", (StatusListener) (umid, type, clientType, seq) -> seen.add(umid + ":" + type + ":" + clientType + ":" + seq));

		ByteBuffer bb = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
		// The byte 15, the int 70001, two zero bytes and the int 42; the listener gets 70001, 0, 0
		// and 42.
		bb.put((byte) 15).putInt(70001).put((byte) 0).put((byte) 0).putInt(42);
		assertTrue(handler.handle(bb.array(), 11));
		assertEquals("[70001:0:0:42]", seen.toString());

		// At 7 bytes the seq is cut off, so handle returns true but calls no listener.
		assertTrue("a short packet is still consumed", handler.handle(bb.array(), 7));
		assertEquals(1, seen.size());
		// A first byte of 16 is not claimed.
		assertFalse(handler.handle(new byte[] { 16, 0, 0, 0, 0 }, 5));
	}
}
