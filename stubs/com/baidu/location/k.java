// Stand-in for the Baidu location SDK (com.baidu.location): the client options (obfuscated name k).
package com.baidu.location;

public class k {
	boolean openGps = false;
	String coorType = "gcj02";
	String addrType = "";
	boolean withAddress = false;

	// Use GPS as well as the network.
	public void a() {
		openGps = true;
	}

	// Coordinate system of the fixes.
	public void a(String coorType) {
		// Stored here but never applied to any fix in this stub.
		this.coorType = coorType;
	}

	// "all" asks for the address with each fix.
	public void b(String addrType) {
		this.addrType = addrType;
	}

	public void b() {
		withAddress = true;
	}
}
