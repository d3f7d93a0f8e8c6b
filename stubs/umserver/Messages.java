// Part of the UM server stand-in: messages: relaying chat messages, stored and delivered replies, offline messages.
package umserver;

final class Messages {

	static void register(UmServer server) {
	}
}
