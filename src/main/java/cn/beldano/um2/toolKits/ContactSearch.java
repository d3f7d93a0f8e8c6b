/*
 * Wraps a native contact index from the "cs" library: addContact serialises a contact for the
 * native add and keeps its value in valueMap by id; searchContacts parses native search output
 * into SearchResult objects, reattaching values from valueMap. handle, the size given to init,
 * goes to add and search.
 */
package cn.beldano.um2.toolKits;

import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class ContactSearch {

	private native int search(byte[] keyword, int length, int mode, byte[] result, int size);
	private native void add(byte[] contactBlob, int length, int size);
	private native int hasHanzi(byte[] chars, int length);
	private native void init(int size);
	public SparseArray valueMap;
	private int handle;
	
	static {
		System.loadLibrary("cs");
	}
	
	public ContactSearch(int size) {
		handle = size;
		init(size);
		this.valueMap = new SparseArray();
	}
	
	public final ArrayList searchContacts(String keyword, int mode) throws UnsupportedEncodingException {
		ArrayList result = new ArrayList();
		byte[] keywordUtf = keyword.getBytes("UTF-8");
		byte[] keywordUnicode = keywordUtf;
		byte[] output = new byte[512*1024];
		// In mode 0 a nonzero hasHanzi result switches to mode 2 with UTF-16LE bytes; otherwise
		// UTF-8 is searched in mode 0.
		if (mode == 0) {
			keywordUnicode = keyword.getBytes("UTF-16LE");
			if (0 != hasHanzi(keywordUnicode, keywordUnicode.length)) {
				mode = 2;
			} else {
				keywordUnicode = keywordUtf;
			}
		}
		int offset = 0;
		int len = search(keywordUnicode, keywordUnicode.length, mode, output, handle);
		// readFrom returns the next offset; parsing stops once it reaches the byte count search
		// returned.
		while (offset < len) {
			SearchResult searchResult = new SearchResult(this);
			offset = searchResult.readFrom(output, offset, len - offset);
			searchResult.value = valueMap.get(searchResult.id);
			result.add(searchResult);
		}
		return result;
	}
	
	public final void addContact(SearchResult contact)  
			throws UnsupportedEncodingException {
		// A contact whose encoding exceeds 32 KB makes ByteBuffer throw BufferOverflowException.
		byte[] buffer = new byte[32*1024];
		ByteBuffer buf = ByteBuffer.wrap(buffer, 0, buffer.length);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(contact.id);
		for (int i = 0; i < contact.names.size(); i++) {
			String name = (String)contact.names.get(i);
			Long freq = Long.valueOf(0);
			if (i < contact.frequencies.size()) {
				freq = (Long)contact.frequencies.get(i);
			}
			buf.putLong(freq.longValue());
			byte[] nameUnicode = name.getBytes("UTF-16LE");
			buf.putInt(nameUnicode.length);
			buf.put(nameUnicode);
			// pad each name to a 4-byte boundary
			int nameLen = nameUnicode.length;
			if (nameLen % 4 != 0) {
				// E.g. a 6-byte name needs 4 - 6 % 4 = 2 skipped bytes to reach 8.
				nameLen = 4 - nameLen % 4;
				buf.position(nameLen + buf.position());
			}
		}
		// end marker
		buf.putLong(0x8000000000000000L);
		buf.flip();
		add(buffer, buf.limit(), this.handle);
		this.valueMap.put(contact.id, contact.value);
	}
}
