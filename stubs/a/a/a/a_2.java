// Stand-in for the obfuscated FTP client library (a.a.a): exception "a_2", thrown when the server gave a reply it could not read.
package a.a.a;

public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
