// Stand-in for the obfuscated FTP client library (a.a.a): the FTP client (obfuscated name b_2), handing on to commons-net.
package a.a.a;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;
import org.apache.commons.net.io.CopyStreamException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class b_2 {
	private final FTPClient client = new FTPClient();

	private void check(boolean ok) throws m {
		if (!ok) {
			throw new m(client.getReplyString());
		}
	}

	// Connects to the host on port 21, or on the port after "host:".
	public void a(String host) throws IOException, m, n {
		int colon = host.lastIndexOf(':');
		client.connect(colon < 0 ? host : host.substring(0, colon), colon < 0 ? 21 : Integer.parseInt(host.substring(colon + 1)));
		check(FTPReply.isPositiveCompletion(client.getReplyCode()));
	}

	// Logs in and switches to passive binary transfers.
	public void a(String user, String password) throws IOException, m, n {
		check(client.login(user, password));
		client.enterLocalPassiveMode();
		check(client.setFileType(FTP.BINARY_FILE_TYPE));
	}

	// Size of the remote file, -1 when there is none.
	public long b(String name) throws IOException, m, n {
		FTPFile[] files = client.listFiles(name);
		return files != null && files.length > 0 ? files[0].getSize() : -1;
	}

	private void transfer(k listener, boolean ok) throws m {
		if (!ok) {
			if (listener != null) {
				listener.c();
			}
			throw new m(client.getReplyString());
		}
		if (listener != null) {
			listener.b();
		}
	}

	private void listen(final k listener) {
		client.setCopyStreamListener(listener == null ? null : new CopyStreamAdapter() {
			@Override
			public void bytesTransferred(long total, int bytes, long size) {
				listener.a(bytes);
			}
		});
		if (listener != null) {
			listener.d();
		}
	}

	// Uploads the stream as the remote file.
	public void a(String name, InputStream in, k listener) throws IOException, m, n, a_2, j {
		listen(listener);
		try {
			transfer(listener, client.storeFile(name, in));
		} catch (CopyStreamException e) {
			if (listener != null) {
				listener.c();
			}
			throw new j(e.getMessage());
		}
	}

	// Downloads the remote file into the local file.
	public void a(String name, File file, k listener) throws IOException, m, n, a_2, j {
		listen(listener);
		OutputStream out = new FileOutputStream(file);
		try {
			transfer(listener, client.retrieveFile(name, out));
		} catch (CopyStreamException e) {
			if (listener != null) {
				listener.c();
			}
			throw new j(e.getMessage());
		} finally {
			out.close();
		}
	}

	// Logs out and disconnects; nothing when not connected.
	public void a() throws IOException, m, n {
		if (client.isConnected()) {
			try {
				client.logout();
			} finally {
				client.disconnect();
			}
		}
	}
}
