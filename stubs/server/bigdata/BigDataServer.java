package bigdata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics server that com.zenlaro.bigdata.io.RestClient posts to (not part of
 * the app; a test source). It listens on 127.0.0.1, takes the JSON request SendTask builds
 * ({"Parameters":[{"Name":"data","Value":"[{...envelope, "data":[item, ...]}]"}],
 * "EndPointName":...}), keeps every batch with its items, and answers {"Result":"[...]"} with
 * one result per item received, in order (an error for those refuseNext names). Point the SDK at
 * it with the system property zenlaro.bigdata.server set to url().
 */
public class BigDataServer {

	/** One posted request: the path and endpoint name, the device that sent it, its items. */
	public static class Batch {
		public final String path;
		public final String endPointName;
		public final String deviceId;
		public final List<JsonObject> items;

		Batch(String path, String endPointName, String deviceId, List<JsonObject> items) {
			this.path = path;
			this.endPointName = endPointName;
			this.deviceId = deviceId;
			this.items = items;
		}
	}

	private final List<Batch> batches = Collections.synchronizedList(new ArrayList<Batch>());
	private HttpServer server;
	private int port;
	private volatile int refused;

	/** The test's own call: the next count items are answered with an error (responseId 500). */
	public void refuseNext(int count) {
		refused = count;
	}

	/** Starts on a free port, or again on the port it had before stop(). */
	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		port = server.getAddress().getPort();
	}

	/** Closes the port: clients then fail to connect. */
	public synchronized void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + port;
	}

	public List<Batch> batches() {
		synchronized (batches) {
			return new ArrayList<Batch>(batches);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status;
		String reply;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				throw new IllegalArgumentException("POST only");
			}
			JsonObject request = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
			JsonArray results = new JsonArray();
			for (JsonElement parameter : request.getAsJsonArray("Parameters")) {
				if (!"data".equals(parameter.getAsJsonObject().get("Name").getAsString())) {
					continue;
				}
				String value = parameter.getAsJsonObject().get("Value").getAsString();
				for (JsonElement envelope : JsonParser.parseString(value).getAsJsonArray()) {
					List<JsonObject> items = new ArrayList<JsonObject>();
					for (JsonElement item : envelope.getAsJsonObject().getAsJsonArray("data")) {
						items.add(item.getAsJsonObject());
						JsonObject result = new JsonObject();
						boolean refuse = refused > 0;
						if (refuse) {
							refused--;
						}
						result.addProperty("responseId", refuse ? "500" : "200");
						result.addProperty("statusDescription", refuse ? "Error" : "OK");
						results.add(result);
					}
					JsonElement deviceId = envelope.getAsJsonObject().get("deviceId");
					batches.add(new Batch(exchange.getRequestURI().getPath(),
							request.get("EndPointName").getAsString(),
							deviceId == null ? null : deviceId.getAsString(), items));
				}
			}
			JsonObject response = new JsonObject();
			response.addProperty("Result", results.toString());
			status = 200;
			reply = response.toString();
		} catch (RuntimeException e) {
			status = 400;
			reply = "{\"Result\":\"[]\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
