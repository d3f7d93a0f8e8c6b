// Stand-in for the AMap map SDK (com.amap.mapapi): told when the user has moved the map (obfuscated name p).
package com.amap.mapapi.map;

public interface p {
	void a();
}
