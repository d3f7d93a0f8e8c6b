/*
 * Decodes one contact entry of the search index blob into an id, names and per-name flag values.
 * readFrom fills names and frequencies in step, so index i of each belongs to the same name. It
 * returns the offset after the terminator, so a caller can walk concatenated entries by feeding
 * that offset back in.
 */
package cn.beldano.um2.toolKits;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * One contact of the search index: added through ContactSearch.addContact and read back from the
 * search output. Both use the blob layout of addContact: int id, then per name a long, int byte
 * length and UTF-16LE bytes padded to 4; closed by the long 0x8000000000000000L. In a search
 * result the long of each name holds its match flags (bit 62 - i set when character i matched).
 */
public class SearchResult {

	final ContactSearch search;
	public int id;
	public ArrayList names = new ArrayList();
	public ArrayList frequencies = new ArrayList();
	public Object value;

	public SearchResult(ContactSearch search) {
		this.search = search;
	}

	/** Parses one entry from buf and returns the offset just after it. */
	public int readFrom(byte[] buf, int offset, int length) {
		// wrap with an offset starts the position at offset on the same array, so in.position() is
		// an index into buf that new String below can use directly.
		ByteBuffer in = ByteBuffer.wrap(buf, offset, length);
		in.order(ByteOrder.LITTLE_ENDIAN);
		id = in.getInt();
		long flags;
		// A blob without the terminator runs into the limit, and getLong throws
		// BufferUnderflowException.
		while ((flags = in.getLong()) != 0x8000000000000000L) {
			int len = in.getInt();
			names.add(new String(buf, in.position(), len, StandardCharsets.UTF_16LE));
			frequencies.add(Long.valueOf(flags));
			// Skips the text rounded up to a multiple of 4: a 6-byte name advances (6 + 3) / 4 * 4
			// = 8 bytes.
			in.position(in.position() + (len + 3) / 4 * 4);
		}
		return in.position();
	}
}
