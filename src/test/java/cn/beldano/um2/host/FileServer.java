package cn.beldano.um2.host;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The file servers the app puts picture, file and voice bodies on (user = umid, password = phone,
 * file name = MD5): a served FTP server on the loopback address the setting um.ftp names, every
 * user signed in to one shared folder.
 */
public final class FileServer {
	/**
	 * A new temporary folder for each instance, and the home directory of every user this server
	 * builds.
	 */
	public final File dir;
	private final FtpServer server;

	/**
	 * The app reads um.ftp when it starts: a test class calls this before its app is made. When the
	 * build gives no um.ftp, a free loopback port is taken.
	 */
	public static void setting() {
		if (System.getProperty("um.ftp") == null) {
			// Port 0 lets the OS pick a free port, with a backlog of 1. The socket closes at the
			// end of the try, so the FTP listener can bind the same port later.
			try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
				System.setProperty("um.ftp", "127.0.0.1:" + free.getLocalPort());
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public FileServer() throws Exception {
		// Throws a NullPointerException when setting() has not run and the build gave no um.ftp.
		String address = System.getProperty("um.ftp");
		dir = Files.createTempDirectory("umftp").toFile();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(address.substring(0, address.lastIndexOf(':')));
		listener.setPort(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		// Every name exists and authenticate never checks the password, so any username and
		// password pair logs in. The cast means any authentication other than username/password,
		// such as anonymous, throws ClassCastException.
		factory.setUserManager(new UserManager() {
			public User authenticate(Authentication auth) {
				return user(((UsernamePasswordAuthentication) auth).getUsername());
			}

			public User getUserByName(String name) {
				return user(name);
			}

			// No user is ever stored: delete and save do nothing, and each lookup builds a fresh
			// user through user().
			public String[] getAllUserNames() {
				return new String[0];
			}

			public void delete(String name) {
			}

			public void save(User user) {
			}

			public boolean doesExist(String name) {
				return true;
			}

			public String getAdminName() {
				return "admin";
			}

			public boolean isAdmin(String name) {
				return false;
			}
		});
		server = factory.createServer();
		server.start();
	}

	/**
	 * Builds a new BaseUser on every call, rooted at dir. WritePermission lets the app upload
	 * there. ConcurrentLoginPermission(0, 0) puts no cap on concurrent logins, per user or per IP.
	 */
	User user(String name) {
		BaseUser user = new BaseUser();
		user.setName(name);
		user.setHomeDirectory(dir.getAbsolutePath());
		user.setAuthorities(Arrays.asList(new WritePermission(), new ConcurrentLoginPermission(0, 0)));
		return user;
	}

	/**
	 * Stops the listener only; dir and its files stay on disk.
	 */
	public void stop() {
		server.stop();
	}
}
