// Part of the UM server stand-in: contacts: presence and the number directory, the cloud address book, profiles, avatars and cards.
package umserver;

final class Contacts {

	static void register(UmServer server) {
	}
}
