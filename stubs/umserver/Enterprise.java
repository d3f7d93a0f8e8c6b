// Part of the UM server stand-in: the enterprise directory (87) and enterprise notices (89).
package umserver;

final class Enterprise {

	static void register(UmServer server) {
	}
}
