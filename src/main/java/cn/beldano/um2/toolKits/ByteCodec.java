/*
 * Converts text fields to UTF-8 bytes and back. The byte-array overloads return their argument
 * unchanged. Every Java platform supports UTF-8, so the catch branches that return empty values
 * are not reached.
 */
package cn.beldano.um2.toolKits;

import java.io.UnsupportedEncodingException;

/**
 * Text fields of the packets marked as encoded go through here: UTF-8 on the wire, the same in
 * both directions.
 */
public final class ByteCodec {

	public static byte[] encode(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	public static byte[] encode(byte[] data) {
		return data;
	}

	public static String decode(byte[] data) {
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static byte[] decodeBytes(byte[] data) {
		return data;
	}

	/**
	 * Hex dump of the first len bytes, for the log.
	 */
	public static String bytesToString(byte[] data, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len && i < data.length; i++) {
			// With %02x a negative Byte prints as its unsigned value, so -1 prints as ff.
			sb.append(String.format("%02x ", data[i]));
		}
		return sb.toString();
	}
}
