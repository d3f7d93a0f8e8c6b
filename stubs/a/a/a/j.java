// Stand-in for the obfuscated FTP client library (a.a.a): exception "j", thrown when a data transfer broke off.
package a.a.a;

public class j extends Exception {
	public j(String message) {
		super(message);
	}
}
