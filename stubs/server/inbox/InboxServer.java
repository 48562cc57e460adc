package inbox;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the inbox server that com.melrerel's MelrerelClient posts to (not part of the app;
 * a test source). It listens on 127.0.0.1 and serves one app: JSON requests to /api/ (each signed
 * in "auth" with the app's SDK key and secret: MD5 of timestamp + secret + key + random) for the
 * app's configuration, device registration, the server time, the device's messages ("Persistent":
 * all of them, "Regular": those updated since latestMessageDate) and the open reports; and the
 * feedback and more-apps pages the SDK shows in a WebView. It keeps devices, messages, reports,
 * feedback and every request. Point the SDK at it with Configuration.SetServerUrl(url()).
 */
public class InboxServer {
	static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/** A registered device: its key and the fields of its last registration. */
	public static class Device {
		public final String key;
		public JsonObject registration;
		public final List<Long> openedGroups = new ArrayList<Long>();
		public final List<Long> pushOpened = new ArrayList<Long>();

		Device(String key) {
			this.key = key;
		}
	}

	/** A posted message; deviceKey null sends it to every device. */
	public static class Message {
		public final long id;
		public final long groupId;
		public final String deviceKey;
		public final String header;
		public final String description;
		public final String link;
		public final Date posted;

		Message(long id, long groupId, String deviceKey, String header, String description, String link, Date posted) {
			this.id = id;
			this.groupId = groupId;
			this.deviceKey = deviceKey;
			this.header = header;
			this.description = description;
			this.link = link;
			this.posted = posted;
		}
	}

	private final String sdkKey;
	private final String secret;
	private final long appId;
	private final String title;
	private final String projectId;
	public volatile boolean feedbackEnabled;
	public volatile boolean moreAppsEnabled;
	/** The apps the more-apps page lists: name to store package. */
	public final Map<String, String> moreApps = new LinkedHashMap<String, String>();

	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final List<Message> messages = new ArrayList<Message>();
	private final List<JsonObject> requests = new ArrayList<JsonObject>();
	private final List<String> feedback = new ArrayList<String>();
	private long nextId = 1;
	private long nextGroupId = 100;
	private HttpServer server;

	public InboxServer(String sdkKey, String secret, long appId, String title, String projectId) {
		this.sdkKey = sdkKey;
		this.secret = secret;
		this.appId = appId;
		this.title = title;
		this.projectId = projectId;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		server.stop(0);
	}

	/** The base URL, ending in a slash. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Posts a message to one device (or to every device with null) and returns its id. */
	public synchronized long post(String deviceKey, String header, String description, String link) {
		Message m = new Message(nextId++, nextGroupId++, deviceKey, header, description, link, new Date());
		messages.add(m);
		return m.id;
	}

	public synchronized Device device(String key) {
		return devices.get(key);
	}

	public synchronized Message message(long id) {
		for (Message m : messages) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** The requests received with this action, oldest first. */
	public synchronized List<JsonObject> requests(String action) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject r : requests) {
			if (action.equals(r.get("action").getAsString())) {
				found.add(r);
			}
		}
		return found;
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		String reply;
		String type = "text/html; charset=UTF-8";
		int status = 200;
		synchronized (this) {
			if (path.equals("/api/") && "POST".equals(exchange.getRequestMethod())) {
				reply = api(read(exchange.getRequestBody())).toString();
				type = "application/json; charset=UTF-8";
			} else if (path.endsWith("/feedback/feedback.aspx") && String.valueOf(appId).equals(query.get("appID"))) {
				if ("POST".equals(exchange.getRequestMethod())) {
					feedback.add(query.get("key") + ": " + form(read(exchange.getRequestBody())).get("text"));
					reply = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=melrerel://closeWindow\"></head></html>";
				} else {
					reply = "<html><body><h1>" + title + "</h1><form method=\"post\"><textarea name=\"text\"></textarea>"
							+ "<input type=\"submit\"></form></body></html>";
				}
			} else if (path.matches("/+MoreApps/" + appId)) {
				StringBuilder page = new StringBuilder("<html><body><h1>" + title + "</h1><ul>");
				for (Map.Entry<String, String> app : moreApps.entrySet()) {
					page.append("<li><a href=\"market://details?id=").append(app.getValue()).append("\">")
							.append(app.getKey()).append("</a></li>");
				}
				reply = page.append("</ul></body></html>").toString();
			} else {
				status = 404;
				reply = "<html><body>Not found</body></html>";
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JsonObject api(String body) {
		JsonObject request;
		try {
			request = JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			return error("bad request", 400);
		}
		if (!signed(request.getAsJsonObject("auth"))) {
			return error("bad signature", 401);
		}
		requests.add(request);
		String action = request.has("action") ? request.get("action").getAsString() : "";
		JsonObject reply = new JsonObject();
		reply.addProperty("response", "Success");
		switch (action) {
		case "getApplicationConfiguration":
			JsonObject conf = new JsonObject();
			conf.addProperty("AppID", appId);
			conf.addProperty("mailboxTitle", title);
			conf.addProperty("RTL", false);
			conf.addProperty("moreAppsEnabled", moreAppsEnabled);
			conf.addProperty("feedbackEnabled", feedbackEnabled);
			JsonObject android = new JsonObject();
			android.addProperty("projectId", projectId);
			conf.add("android", android);
			reply.add("result", conf);
			break;
		case "RegisterDevice":
			JsonObject registration = request.getAsJsonObject("RegisterDevice");
			deviceFor(registration.get("key").getAsString()).registration = registration;
			break;
		case "getServerTime":
			reply.addProperty("result", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
			break;
		case "getDeviceMessages":
			JsonObject query = request.getAsJsonObject("getDeviceMessages");
			Date since;
			try {
				since = "Regular".equals(query.get("queryType").getAsString())
						? new SimpleDateFormat(DATE_FORMAT).parse(query.get("latestMessageDate").getAsString()) : new Date(0);
			} catch (ParseException e) {
				return error("bad latestMessageDate", 400);
			}
			JsonArray list = new JsonArray();
			String key = query.get("key").getAsString();
			for (Message m : messages) {
				// seconds are the date's precision, so a message of the same second is sent again
				if ((m.deviceKey == null || m.deviceKey.equals(key)) && m.posted.getTime() / 1000 >= since.getTime() / 1000) {
					list.add(toJson(m));
				}
			}
			reply.add("result", list);
			break;
		case "ReportDeviceMessageActionOpen":
			JsonObject open = request.getAsJsonObject(action);
			deviceFor(open.get("key").getAsString()).openedGroups.add(open.get("messageGroupID").getAsLong());
			break;
		case "ReportDevicePushOpen":
			JsonObject push = request.getAsJsonObject(action);
			deviceFor(push.get("key").getAsString()).pushOpened.add(push.get("messageGroupID").getAsLong());
			break;
		case "ReportApplicationActive":
			deviceFor(request.getAsJsonObject(action).get("key").getAsString());
			break;
		default:
			return error("unknown action " + action, 404);
		}
		return reply;
	}

	private Device deviceFor(String key) {
		Device d = devices.get(key);
		if (d == null) {
			d = new Device(key);
			devices.put(key, d);
		}
		return d;
	}

	private JsonObject toJson(Message m) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		JsonObject json = new JsonObject();
		json.addProperty("MessageID", m.id);
		json.addProperty("MessageGroupID", m.groupId);
		json.addProperty("AppID", appId);
		json.addProperty("type", "inbox");
		json.addProperty("MessageLink", m.link);
		json.addProperty("MessageHeader", m.header);
		json.addProperty("MessageDescription", m.description);
		json.addProperty("MessagePostDate", format.format(m.posted));
		json.addProperty("MessageUpdateDate", format.format(m.posted));
		return json;
	}

	private boolean signed(JsonObject auth) {
		if (auth == null || !auth.has("AppSDKKey") || !sdkKey.equals(auth.get("AppSDKKey").getAsString())) {
			return false;
		}
		String text = auth.get("timestamp").getAsLong() + secret + sdkKey + auth.get("random").getAsString();
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString().equals(auth.get("signature").getAsString());
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
	}

	private static JsonObject error(String message, int code) {
		JsonObject reply = new JsonObject();
		reply.addProperty("response", "Error");
		reply.addProperty("message", message);
		reply.addProperty("code", String.valueOf(code));
		return reply;
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return values;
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
