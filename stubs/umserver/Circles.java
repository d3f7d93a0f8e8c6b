// Part of the UM server stand-in: circles: circles, members, requests, circle messages, shake and people nearby.
package umserver;

final class Circles {

	static void register(UmServer server) {
	}
}
