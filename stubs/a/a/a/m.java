// Stand-in for the obfuscated FTP client library (a.a.a): exception "m", thrown when the server answered with an error.
package a.a.a;

public class m extends Exception {
	public m(String message) {
		super(message);
	}
}
