// Stand-in for the AMap map SDK (com.amap.mapapi): the SDK's exception (obfuscated name a_2).
package com.amap.mapapi.core;

public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
