// Part of the UM server stand-in: the More tab: update info, commands (password, name), id requests, recommended apps.
package umserver;

final class More {

	static void register(UmServer server) {
	}
}
