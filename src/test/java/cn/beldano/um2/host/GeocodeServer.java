/*
 * Serves one reverse-geocode path with the JDK HttpServer on a loopback port the OS chooses. Each
 * request parses latlng from the query and picks the entry in places with the smallest
 * straight-line distance in degrees. It answers 200 with a small JSON body. places is read at each
 * request, so entries may be added before or after start(). start() publishes the bound port in
 * um.geocode, and stop() removes it again.
 */
package cn.beldano.um2.host;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reverse-geocode web service the map screen asks for an address ("/maps/api/geocode/json?latlng=lat,lng",
 * JSON with status and results[0].formatted_address), on loopback: it answers with the nearest of the
 * places it has been told, and ZERO_RESULTS when it knows none. The app finds it through the setting
 * um.geocode, which start() sets.
 */
public final class GeocodeServer {
	/** Known places: address -> {lat, lng}. */
	public final Map<String, double[]> places = new ConcurrentHashMap<String, double[]>();
	/**
	 * The backlog of 0 leaves the queue length to the system default.
	 */
	private final HttpServer server;

	public GeocodeServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/maps/api/geocode/json", exchange -> {
			// The whole raw query is decoded first, so an escaped comma (%2C) between lat and lng
			// becomes a real comma before the split.
			String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
			// The regex keeps only the latlng value, up to the next '&'. For example,
			// "latlng=36.067082,120.38264&sensor=true" splits into "36.067082" and "120.38264". A
			// query without latlng leaves the whole query in place, and parseDouble then throws.
			String[] at = query.replaceAll(".*latlng=([^&]*).*", "$1").split(",");
			double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
			String best = null;
			double bestDistance = Double.MAX_VALUE;
			for (Map.Entry<String, double[]> place : places.entrySet()) {
				// Worked example: a fix at (36.067082, 120.38264) is hypot(0.007082, 0.00264) ≈
				// 0.0076 from (36.06, 120.38) and ≈ 5.5 from (39.90, 116.39), so the first place
				// wins. The strict < keeps the first of equally near places in map iteration
				// order.
				double d = Math.hypot(place.getValue()[0] - lat, place.getValue()[1] - lng);
				if (d < bestDistance) {
					bestDistance = d;
					best = place.getKey();
				}
			}
			// An empty places map leaves best null, which gives ZERO_RESULTS; both cases are sent
			// with HTTP status 200.
			String json = best == null ? "{\"status\":\"ZERO_RESULTS\",\"results\":[]}"
					: "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + best + "\"}]}";
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			// The byte length is known in advance, so the response is sent with a fixed
			// Content-Length.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	public GeocodeServer start() {
		server.start();
		// The port is read after binding, so it is the one the OS chose for port 0.
		System.setProperty("um.geocode", "http://127.0.0.1:" + server.getAddress().getPort());
		return this;
	}

	public void stop() {
		server.stop(0);
		// Clearing the property after stopping means a later app finds no geocoder address until
		// another start().
		System.clearProperty("um.geocode");
	}
}
