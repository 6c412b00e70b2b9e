/*
 * Makes one blocking, form-encoded POST and returns the whole reply as a UTF-8 string, with no
 * retry. Every failure reaches the caller as an IOException.
 */
package com.melsalia.hostlib.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SyncHttp {

	/**
	 * Posts the params form-encoded and returns the response body.
	 */
	public String httpPostByConnect(String url, HashMap params) throws IOException {
		// Each key and value is URL-encoded as UTF-8, and the pairs are joined with & in the map's
		// iteration order. For example, key name with value "a b" and key x with a null value give
		// name=a+b&x=.
		StringBuilder form = new StringBuilder();
		for (Object o : params.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows ten seconds to connect and ten seconds of silence while reading before a
			// SocketTimeoutException.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// For an error status, HttpURLConnection throws here instead of giving a stream, so a
			// 4xx or 5xx reply never comes back as a body.
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
				return body.toString("UTF-8");
			}
		} finally {
			// Runs after both the return and any exception, releasing the connection.
			connection.disconnect();
		}
	}
}
