/*
 * Two static file helpers: an MD5 content hash read in 8 KB chunks, and the file length as a
 * decimal string.
 */
package cn.beldano.um2.toolKits;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File digests (the MD5 hex of a file is its name on the file server) and voice-file facts.
 */
public final class AudioUtil {

	// The lower-case MD5 hex of the file's content; "" when it cannot be read.
	public static String getFileHash(String path) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
			in.close();
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// Masking to 0..255 with %02x gives two digits per byte, so a hash is always 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// The size of the recorded file in bytes.
	public static String readAudioInfo(String path) {
		// File.length gives 0 for a missing file, so a missing path reads as "0".
		return String.valueOf(new File(path).length());
	}
}
