/*
 * Routes each exchange in handle: a GET picks a stored byte array by the number in the last path
 * segment, a path ending in /upload stores the body, and anything else is parsed as JSON and
 * passed to answer. answer and the setup methods are synchronized, so accounts, topics and the
 * wallet change one request at a time; a freeze moves an amount from balance into a keyed entry,
 * which type 94 returns to balance and type 98 drops.
 */
package com.netease.eplay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the community server (a game's server, not rebuilt here), on 127.0.0.1 and a free
 * port. A POST to the root carries one request {"type":N,"params":{...}} and gets one reply
 * {"type":N,...}, computed from the request and the server's state: accounts (set by the caller),
 * topics (stored as posted), a wallet (balance and frozen amounts), and the lists that uploads
 * register. A POST to /upload stores the bytes and answers their URL; a GET serves them.
 */
public class CommunityServer implements HttpHandler {
	private final HttpServer server;
	private final HashMap<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final HashMap<String, String> passwords = new HashMap<String, String>();
	private final JSONArray topics = new JSONArray();
	private final ArrayList<byte[]> files = new ArrayList<byte[]>();
	private final HashMap<String, Integer> frozen = new HashMap<String, Integer>();
	private int balance;
	private int freezeCount;
	/** The server's status: 0 open, 1 down for maintenance; closed answers type 22. */
	public volatile int status;
	public volatile boolean closed;
	public final ArrayList<JSONObject> uploads = new ArrayList<JSONObject>();

	public CommunityServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addAccount(String account, String password, String nickname,
			String avatarUrl) throws JSONException {
		passwords.put(account, password);
		accounts.put(account, new JSONObject().put("uid", account).put("nickname", nickname)
				.put("avatarUrl", avatarUrl));
	}

	public synchronized void setBalance(int balance) {
		this.balance = balance;
	}

	/** Stores the bytes and returns the URL that serves them. */
	public synchronized String putFile(byte[] data) {
		files.add(data);
		return getUrl() + "/files/" + (files.size() - 1);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String path = exchange.getRequestURI().getPath();
		if ("GET".equals(exchange.getRequestMethod())) {
			body = files.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
		} else if (path.endsWith("/upload")) {
			body = putFile(read(exchange.getRequestBody())).getBytes("UTF-8");
		} else {
			try {
				JSONObject request = new JSONObject(new String(read(exchange.getRequestBody()), "UTF-8"));
				int type = request.getInt("type");
				JSONObject reply = answer(type, request.optJSONObject("params"));
				body = reply.put("type", reply.optInt("type", type)).toString().getBytes("UTF-8");
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized JSONObject answer(int type, JSONObject params) throws JSONException {
		JSONObject reply = new JSONObject();
		switch (type) {
		case 100:
			return closed ? reply.put("type", 22) : reply.put("status", status);
		case 18: {
			String account = params.optString("account");
			if (!accounts.containsKey(account)) {
				return reply.put("error", 19);
			}
			if (!passwords.get(account).equals(params.optString("password"))) {
				return reply.put("result", 19);
			}
			return reply.put("result", 0).put("user", accounts.get(account));
		}
		case 30:
			return reply.put("topics", topics);
		case 11:
			if (params.optString("title").isEmpty()) {
				return reply.put("result", 26);
			}
			topics.put(params);
			return reply.put("result", 0).put("topicId", params.optString("id"));
		case 93:
			return reply.put("result", String.valueOf(balance));
		case 97: {
			int amount = params.getInt("amount");
			if (amount > balance) {
				return reply.put("error", 5);
			}
			balance -= amount;
			String freezeId = "F" + (++freezeCount);
			frozen.put(freezeId, amount);
			return reply.put("result", freezeId);
		}
		case 94:
		case 98: {
			Integer amount = frozen.remove(params.optString("freezeId"));
			if (amount == null) {
				return reply.put("error", 21);
			}
			if (type == 94) {
				balance += amount;
			}
			return reply.put("result", String.valueOf(balance));
		}
		case 95:
			balance += params.getInt("amount");
			return reply.put("result", String.valueOf(balance));
		case 51:
			uploads.add(params);
			return reply;
		default:
			return reply.put("error", 1001);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
