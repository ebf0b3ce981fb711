/*
 * Starts a JDK HttpServer on loopback that answers with JSON bodies read from test resources. The
 * constructor points the weatherlove.wwo.url system property at the server, and stop puts the
 * earlier value back and shuts the server down, so every instance needs a matching stop. Each
 * request picks its body from replies by path, or by path plus its tp parameter. Tests may swap
 * entries in replies between requests to change what later requests get.
 */
package com.dorneno.weatherlove.core;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves stored weather API replies on loopback, chosen by path and "tp=" of the request, and
 * points the app at them through the "weatherlove.wwo.url" setting.
 */
public class StoredReplies {

    private final HttpServer server;

    /**
     * Captured before the constructor overwrites the property, so stop can restore it.
     */
    private final String setting = System.getProperty("weatherlove.wwo.url");

    /**
     * Keys are a bare path, or a path followed by "?tp=" and a number. The map is package-visible
     * so tests can replace a body.
     */
    final Map<String, String> replies = new HashMap<>();

    StoredReplies() throws IOException {
        replies.put("tz.ashx", read("wwo/tz.json"));
        replies.put("weather.ashx?tp=3", read("wwo/weather_tp3.json"));
        replies.put("weather.ashx?tp=24", read("wwo/weather_tp24.json"));
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getQuery();
            // Keeps the digits after "&tp=", e.g. "q=48.21,16.37&tp=24" gives "24". This only
            // matches when tp follows another parameter.
            String tp = query.replaceAll(".*&tp=(\\d+).*", "$1");
            // An exact path wins, so tz.ashx answers the same for any tp, while weather.ashx is
            // chosen by tp.
            String body = replies.containsKey(path) ? replies.get(path) : replies.get(path + "?tp=" + tp);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, so the reply has a fixed length rather than a chunked
            // body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("weatherlove.wwo.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    void stop() {
        System.setProperty("weatherlove.wwo.url", setting);
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Reads a whole classpath resource in 8 KB chunks and decodes it as UTF-8.
     */
    static String read(String resource) throws IOException {
        try (InputStream in = StoredReplies.class.getClassLoader().getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
