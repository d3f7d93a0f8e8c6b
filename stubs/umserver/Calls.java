// Part of the UM server stand-in: calls: the call relay, P2P addresses, call reports, call-back calls, balance and recharge.
package umserver;

final class Calls {

	static void register(UmServer server) {
	}
}
