// Stand-in for the obfuscated FTP client library (a.a.a): the transfer listener (obfuscated name k).
package a.a.a;

public interface k {
	// Transfer started.
	void d();

	// This many more bytes were transferred.
	void a(int transferred);

	// Transfer aborted.
	void a();

	// Transfer completed.
	void b();

	// Transfer failed.
	void c();
}
