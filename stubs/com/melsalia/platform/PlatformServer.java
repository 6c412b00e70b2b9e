/*
 * Stand-in for the platform's init and plugin-update server (platform.example, and
 * qa.platform.example in debug), which can't be had here: a small working replacement on 127.0.0.1.
 * start() points the JVM's http.proxyHost/http.proxyPort at it, so the SDK's URLs stay as written.
 * It knows its apps and patches from a data file (stubs/platform/platform.properties) and serves the
 * patch files of a folder (target/generated/patches, built by aapt).
 */
package com.melsalia.platform;

import com.melsalia.hostlib.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

	/** appID to app_key. */
	public final Map<String, String> appKeys = new HashMap<>();
	/** Each patch as {appID, patchVersion, type, file name}. */
	private final List<String[]> patches = new ArrayList<>();
	private final File patchDir;
	private HttpServer server;

	public PlatformServer(File dataFile, File patchDir) throws IOException {
		this.patchDir = patchDir;
		Properties data = new Properties();
		try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
			data.load(reader);
		}
		for (String key : data.stringPropertyNames()) {
			String value = data.getProperty(key).trim();
			if (key.startsWith("app.")) {
				appKeys.put(key.substring(4), value);
			} else if (key.startsWith("patch.")) {
				String[] parts = value.split(",");
				patches.add(new String[] {key.substring(6, key.lastIndexOf('.')), parts[0].trim(), parts[1].trim(), parts[2].trim()});
			}
		}
		patches.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
	}

	/** The server with the project's data file and the patches the build makes. */
	public PlatformServer() throws IOException {
		this(new File("stubs/platform/platform.properties"), new File("target/generated/patches"));
	}

	/** Starts on a free loopback port and routes the JVM's HTTP through it. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/init/android/sdk", exchange -> handle(exchange, true));
		server.createContext("/plugin/android/latest", exchange -> handle(exchange, false));
		server.createContext("/patch/", this::servePatch);
		server.start();
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange exchange, boolean init) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String host = exchange.getRequestHeaders().getFirst("Host");
		try {
			JSONObject answer = init ? init(form) : latest(form, host);
			send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			send(exchange, 500, new byte[0]);
		}
	}

	/** Checks the signature MD5(appID + app_key) and tells the newest patch version. */
	private JSONObject init(Map<String, String> form) throws JSONException {
		String appId = form.get("appID");
		String key = appKeys.get(appId);
		if (key == null || !MD5.encode(appId + key).equals(form.get("signature"))) {
			return new JSONObject().put("result", 0).put("msg", "signature error");
		}
		int newest = 0;
		for (String[] patch : patches) {
			if (patch[0].equals(appId)) {
				newest = Math.max(newest, Integer.parseInt(patch[1]));
			}
		}
		return new JSONObject().put("result", 1).put("data", new JSONObject().put("patchVersion", newest));
	}

	/** The patches newer than the request's patchVersion, newest first, signed; code 0 with none. */
	private JSONObject latest(Map<String, String> form, String host) throws JSONException, IOException {
		String appId = form.get("appID");
		String key = appKeys.get(appId);
		if (key == null) {
			return new JSONObject().put("result", 0).put("msg", "unknown app");
		}
		int installed = Integer.parseInt(form.getOrDefault("patchVersion", "0"));
		JSONArray list = new JSONArray();
		for (String[] patch : patches) {
			if (patch[0].equals(appId) && Integer.parseInt(patch[1]) > installed) {
				byte[] file = Files.readAllBytes(new File(patchDir, patch[3]).toPath());
				list.put(new JSONObject().put("filename", patch[3]).put("url", "http://" + host + "/patch/" + patch[3])
						.put("md5", md5(file)).put("type", Integer.parseInt(patch[2]))
						.put("patchVersion", Integer.parseInt(patch[1]))
						.put("size", String.format("%.2f", file.length / 1048576.0)));
			}
		}
		if (list.length() == 0) {
			return new JSONObject().put("result", 1).put("code", 0);
		}
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String channel = form.get("channelMasterID");
		return new JSONObject().put("result", 1).put("code", 1).put("data", new JSONObject()
				.put("timestamp", timestamp).put("sign", MD5.encode(appId + channel + timestamp + key)).put("patch", list));
	}

	private void servePatch(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/patch/".length());
		File file = new File(patchDir, name);
		if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
			send(exchange, 404, new byte[0]);
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
