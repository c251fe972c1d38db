/*
 * Wraps an open HttpURLConnection; asString reads the body into memory on the first call and
 * disconnects, and later calls return the stored text.
 */
package com.telnotra.ads;

import com.telnotra.ads.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * An ad server's answer; the body is read once and kept.
 */
public class Response {
	private final HttpURLConnection connection;
	private String body;

	public Response(HttpURLConnection connection) {
		this.connection = connection;
	}

	public int getStatusCode() throws IOException {
		return connection.getResponseCode();
	}

	public String asString() throws IOException {
		if (body == null) {
			try {
				body = StringUtil.readFully(connection.getInputStream());
			} finally {
				// In finally, so the connection is closed even when reading throws.
				connection.disconnect();
			}
		}
		return body;
	}

	public JSONObject asJSONObject() throws IOException, JSONException {
		return new JSONObject(asString());
	}
}
