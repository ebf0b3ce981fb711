// Part of the stand-in server that replaces the weather API, geocoding API and photo search hosts for this project.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's weather, geocoding and photo requests
 * from the CSV files and images of a data directory. Requests are dispatched by their whole path,
 * or else by the last path segment, so the weather API works under any base URL.
 */
public class StubServer {

	/** One request handler: gets the decoded query parameters, returns the reply. */
	interface Route {
		Reply handle(Map<String, String> query) throws Exception;
	}

	record Reply(int status, String contentType, byte[] body) {
		static Reply json(String body) {
			return new Reply(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}

		static Reply xml(String body) {
			return new Reply(200, "application/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(int status, String body) {
			return new Reply(status, "text/plain; charset=utf-8", (body + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Keys starting with "/" match the whole path, other keys the last path segment. */
	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final HttpServer server;

	private StubServer(int port, File dataDir) throws IOException {
		WeatherApi weather = new WeatherApi(dataDir);
		GeocodeApi geocode = new GeocodeApi(dataDir);
		PhotoApi photos = new PhotoApi(dataDir, () -> "http://127.0.0.1:" + getPort());
		routes.put("tz.ashx", weather::timeZone);
		routes.put("weather.ashx", weather::weather);
		routes.put("marine.ashx", weather::marine);
		routes.put("/maps/api/geocode/xml", geocode::geocode);
		routes.put("/v1/photos/search", photos::search);
		routes.put("/photo", photos::image);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
	}

	public static StubServer start(int port, File dataDir) throws IOException {
		if (!dataDir.isDirectory()) {
			throw new IOException("no data directory: " + dataDir);
		}
		StubServer stub = new StubServer(port, dataDir);
		stub.server.start();
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Route route = routes.get(path);
		if (route == null) {
			route = routes.get(path.substring(path.lastIndexOf('/') + 1));
		}
		Reply reply;
		if (route == null) {
			reply = Reply.text(404, "not found: " + path);
		} else {
			try {
				reply = route.handle(parseQuery(exchange.getRequestURI().getRawQuery()));
			} catch (Exception e) {
				reply = Reply.text(500, e.toString());
			}
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
				+ exchange.getProtocol() + " -> " + reply.status());
		if (reply.status() == 500) {
			System.out.print("  " + new String(reply.body(), StandardCharsets.UTF_8));
		}
		byte[] body = reply.body();
		exchange.getResponseHeaders().set("Content-Type", reply.contentType());
		exchange.sendResponseHeaders(reply.status(), body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Decodes "a=1&b=x+y%2Cz"; the first value of a repeated name wins. */
	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				query.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				// a malformed %-escape: the parameter is left out
			}
		}
		return query;
	}

	/** Arguments: [port] [dataDir], defaults 8089 and stubs/server/data. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
		StubServer stub = start(port, dataDir);
		String base = "http://127.0.0.1:" + stub.getPort();
		System.out.println("Stand-in server, data from " + dataDir.getAbsolutePath());
		System.out.println("  weather API base URL: " + base + "/   (-Dweatherlove.wwo.url=" + base + "/)");
		System.out.println("  geocoding API URL:    " + base + "/maps/api/geocode/xml?   (-Dweatherlove.geocode.url="
				+ base + "/maps/api/geocode/xml?)");
		System.out.println("  photo search base URL: " + base + "/v1   (-Dweatherlove.px.url=" + base + "/v1)");
	}
}
