// Stand-in for the obfuscated FTP client library (a.a.a): exception "n", thrown when the transfer was aborted.
package a.a.a;

public class n extends Exception {
	public n(String message) {
		super(message);
	}
}
