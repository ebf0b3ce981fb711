/*
 * Stand-in for the 500px Android SDK's PxApi, which no Maven registry serves.
 * Here get(path) does a real HTTP GET of base URL + path, with the consumer key added as the
 * query parameter consumer_key, and parses the JSON body. The base URL is the system property
 * weatherlove.px.url (default https://api.500px.com/v1), so the app can be pointed at a local
 * photo-search server. A client made with an access token sends the same request: requests are
 * not OAuth-signed here (the photo search needs only the consumer key).
 */
package com.fivehundredpx.api;

import com.fivehundredpx.api.auth.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PxApi {

	private static final String DEFAULT_BASE_URL = "https://api.500px.com/v1";
	private static final int TIMEOUT_MS = 15000;

	private final String consumerKey;

	public PxApi(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	/** The token and the secret are not used: requests are not signed here (see above). */
	public PxApi(AccessToken accessToken, String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
	}

	/**
	 * GETs path (e.g. "/photos/search?term=rain") and returns the JSON object of the reply. Throws
	 * FiveHundredException when the request fails, the server answers other than 2xx, or the body
	 * is not a JSON object.
	 */
	public JSONObject get(String path) throws FiveHundredException {
		String url = buildUrl(path);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestProperty("Accept", "application/json");
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				InputStream err = connection.getErrorStream();
				String body = err != null ? readAll(err) : "";
				throw new FiveHundredException("HTTP " + code + " for " + path + (body.length() > 0 ? ": " + body : ""));
			}
			return new JSONObject(readAll(connection.getInputStream()));
		} catch (IOException e) {
			throw new FiveHundredException("Request failed: " + path, e);
		} catch (JSONException e) {
			throw new FiveHundredException("Reply is not a JSON object: " + path, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String buildUrl(String path) {
		String base = System.getProperty("weatherlove.px.url", DEFAULT_BASE_URL);
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		StringBuilder url = new StringBuilder(base);
		if (!path.startsWith("/")) {
			url.append('/');
		}
		url.append(path);
		if (consumerKey != null) {
			url.append(path.indexOf('?') >= 0 ? '&' : '?');
			url.append("consumer_key=").append(encode(consumerKey));
		}
		return url.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
