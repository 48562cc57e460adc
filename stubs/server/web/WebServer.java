package web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's own web server (not part of the app; a test source), written from its
 * callers: CommonUtil (image upload i/load/load.php, hosted codes qr/ and qr/file.php, short URLs
 * qr.ai/create.php and edit.php, qr/ and qr.ai/ delete.php, the URL check gsb/), the statistics
 * pages EstadisticasDetalle loads (qr/, qr.ai/ and xqr/ stats.php; an editable code's scans are
 * its clicks), the editable codes of la.droid.lib.comun.Validator (xqr/create.php, edit.php,
 * delete.php, scan.php) and the user messages of GcmUtil (message/register.php, new_message2.php,
 * get_messages.php).
 * It keeps what it is sent and answers each request from that state; a wrong key, check value or
 * hash is refused (403, which the app reads as no answer). The short links' host is served at the
 * root: /CODE opens a short URL (a click, then a redirect to its address), /qID a hosted code (a
 * click, then its image or content); uploaded images are served at the URL the upload answers.
 * As a JUnit rule it listens on 127.0.0.1 and sets the system properties la.droid.qr.server and
 * la.droid.qr.xqr.server to itself for the test.
 */
public class WebServer extends ExternalResource {

	/** The check keys of the editable codes' requests (create and edit; scan and delete). */
	static final String KEY_CREATE = "(qR@r01d*Zs_";
	static final String KEY_SCAN = "dR0id_7a";
	/** What the URL check's salt is made of: the app's urlCheckKey (empty) and its first signing certificate. */
	static final String URL_CHECK_KEY = "";
	static final String SIGNATURE = "GJEaNyiHOxYRXaYmliJ7RTzbHAg=";

	/** A hosted code (qr/, qr/file.php), a short URL (qr.ai/create.php) or an editable code, with its clicks. */
	public static class Link {
		public final String code;
		public final String key;
		/** The short URL's address, or the hosted or editable code's content. */
		public String target;
		public byte[] image;
		public final List<Long> clicks = new ArrayList<Long>();

		Link(String code, String key, String target) {
			this.code = code;
			this.key = key;
			this.target = target;
		}
	}

	/** A registered device of the user messages. */
	public static class Device {
		public final int id;
		public final String salt = random();
		/** Handed with each of its messages; a reply to it sends it back. */
		public final String key = random();
		public final Map<String, String> registration;

		Device(int id, Map<String, String> registration) {
			this.id = id;
			this.registration = registration;
		}
	}

	/** A user message; the content travels Base64-encoded, as the app sends it. */
	public static class Message {
		public final int id;
		public final int author;
		public final int destination;
		public final String content;
		public final int time = (int) (System.currentTimeMillis() / 1000);

		Message(int id, int author, int destination, String content) {
			this.id = id;
			this.author = author;
			this.destination = destination;
			this.content = content;
		}

		public String text() {
			return new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
		}
	}

	private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
	private final Map<String, Long> imageExpiry = new LinkedHashMap<String, Long>();
	private final Map<String, Link> hosted = new LinkedHashMap<String, Link>();
	private final Map<String, Link> shortUrls = new LinkedHashMap<String, Link>();
	private final Map<String, Link> xqrCodes = new LinkedHashMap<String, Link>();
	private final Map<Integer, Device> devices = new LinkedHashMap<Integer, Device>();
	private final List<Message> messages = new ArrayList<Message>();
	private final Set<String> threats = new HashSet<String>();
	private int next = 1;
	private HttpServer server;

	/** Listens on a free port of 127.0.0.1 and points the app's properties at it. */
	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("la.droid.qr.server", url());
		System.setProperty("la.droid.qr.xqr.server", url() + "xqr/");
	}

	@Override
	protected void after() {
		System.clearProperty("la.droid.qr.server");
		System.clearProperty("la.droid.qr.xqr.server");
		server.stop(0);
	}

	/** The base URL, ending in a slash. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Puts an address on the URL check's threat list. */
	public synchronized void listThreat(String url) {
		threats.add(url);
	}

	public synchronized Link shortUrl(String code) {
		return shortUrls.get(code);
	}

	public synchronized Link hostedCode(String id) {
		return hosted.get(id);
	}

	/** The content an editable code holds (Base64), null when there is none. */
	public synchronized String xqrContent(String code) {
		return xqrCodes.containsKey(code) ? xqrCodes.get(code).target : null;
	}

	/** Registers another device, as its app would; returns its id. */
	public synchronized int register() {
		Device device = new Device(next++, new LinkedHashMap<String, String>());
		devices.put(device.id, device);
		return device.id;
	}

	public synchronized Device device(int id) {
		return devices.get(id);
	}

	/** Sends a message from one device to another, as the author's app would; returns its id. */
	public synchronized int send(int author, int destination, String text) {
		Message m = new Message(next++, author, destination,
				Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
		messages.add(m);
		return m.id;
	}

	public synchronized List<Message> messagesTo(int destination) {
		List<Message> found = new ArrayList<Message>();
		for (Message m : messages) {
			if (m.destination == destination) {
				found.add(m);
			}
		}
		return found;
	}

	/** An answer: status, type, body and, for a redirect, where to. */
	private static class Reply {
		int status = 200;
		String type = "text/plain; charset=UTF-8";
		byte[] body;
		String location;

		Reply(String text) {
			body = text.getBytes(StandardCharsets.UTF_8);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> query = new LinkedHashMap<String, String>();
		fields(exchange.getRequestURI().getRawQuery(), query);
		Map<String, String> form = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		byte[] body = read(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), form, files);
		} else {
			fields(new String(body, StandardCharsets.UTF_8), form);
		}
		Reply reply;
		synchronized (this) {
			try {
				reply = answer(path, query, form, files);
			} catch (RuntimeException e) {
				reply = refused();
			}
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.location != null) {
			exchange.getResponseHeaders().set("Location", reply.location);
		}
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply answer(String path, Map<String, String> query, Map<String, String> form, Map<String, byte[]> files) {
		switch (path) {
		case "i/load/load.php":
			String name = (next++) + "." + form.get("ext");
			images.put(name, files.get("archivo0"));
			// Kept for "horas" hours; 0 keeps it with no expiry
			long hours = Long.parseLong(form.get("horas"));
			imageExpiry.put(name, hours == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + hours * 3600000L);
			return new Reply(url() + "i/" + name);
		case "qr/":
		case "qr/file.php":
			Link code = new Link(String.valueOf(next++), random(), form.get("dato"));
			code.image = files.get("archivo0");
			hosted.put(code.code, code);
			return new Reply(code.code + "|" + code.key);
		case "qr.ai/create.php":
			Link link = new Link(code(), random(), form.get("url"));
			shortUrls.put(link.code, link);
			return new Reply(link.code + "|" + link.key);
		case "qr.ai/edit.php":
			owned(shortUrls, form.get("codigo"), form.get("clave")).target = form.get("url");
			return new Reply(form.get("codigo"));
		case "qr/delete.php":
		case "qr.ai/delete.php":
			Map<String, Link> links = path.startsWith("qr/") ? hosted : shortUrls;
			owned(links, form.get("codigo"), form.get("clave"));
			links.remove(form.get("codigo"));
			return new Reply(form.get("codigo"));
		case "qr/stats.php":
		case "qr.ai/stats.php":
			return stats(path.startsWith("qr/") ? hosted : shortUrls, query);
		case "gsb/":
			String salt = md5(md5(md5("la.droid.qr.widgets") + URL_CHECK_KEY) + SIGNATURE);
			JsonObject check = new JsonObject();
			check.addProperty("success", md5(form.get("url") + "|" + salt).equals(form.get("hash")));
			check.addProperty("threat", threats.contains(form.get("url")));
			return new Reply(check.toString());
		case "xqr/create.php":
			checked(form.get("content"), KEY_CREATE, form.get("md5"));
			Link xqr = new Link(code(), random(), form.get("content"));
			xqrCodes.put(xqr.code, xqr);
			return new Reply(xqr.code + "|" + xqr.key);
		case "xqr/edit.php":
			checked(form.get("content"), KEY_CREATE, form.get("md5"));
			owned(xqrCodes, form.get("code"), form.get("key")).target = form.get("content");
			return new Reply(form.get("code"));
		case "xqr/delete.php":
			checked(form.get("code"), KEY_SCAN, form.get("md5"));
			owned(xqrCodes, form.get("code"), form.get("key"));
			xqrCodes.remove(form.get("code"));
			return new Reply(form.get("code"));
		case "xqr/scan.php":
			checked(form.get("code"), KEY_SCAN, form.get("md5"));
			Link scanned = xqrCodes.get(form.get("code"));
			if (scanned == null) {
				return new Reply("NOT_FOUND");
			}
			scanned.clicks.add(System.currentTimeMillis());
			return new Reply(scanned.target);
		case "xqr/stats.php":
			return stats(xqrCodes, query);
		case "message/register.php":
			Device device = new Device(next++, form);
			devices.put(device.id, device);
			return new Reply(device.id + "|" + device.salt);
		case "message/new_message2.php":
			Device author = signed(form.get("device"), form.get("message"), form.get("hash"));
			int destination = Integer.parseInt(form.get("destination"));
			String key = form.get("destination_key");
			if (destination != -2 && (devices.get(destination) == null
					|| key.length() > 0 && !key.equals(devices.get(destination).key))) {
				return refused();
			}
			Message m = new Message(next++, author.id, destination, form.get("message"));
			messages.add(m);
			return new Reply(author.id + "|" + m.id);
		case "message/get_messages.php":
			Device reader = signed(form.get("device"), "T" + form.get("time"), form.get("hash"));
			JsonArray list = new JsonArray();
			for (Message each : messagesTo(reader.id)) {
				if (each.id > Integer.parseInt(form.get("last_id"))) {
					JsonObject item = new JsonObject();
					item.addProperty("id", each.id);
					item.addProperty("time", each.time);
					item.addProperty("content", each.content);
					item.addProperty("author", each.author);
					item.addProperty("destination_key", devices.get(each.author).key);
					list.add(item);
				}
			}
			return new Reply(list.toString());
		default:
			return open(path);
		}
	}

	/** A short link opened (a click), or an uploaded image fetched before it expires. */
	private Reply open(String path) {
		Link link = path.matches("q\\d+") ? hosted.get(path.substring(1)) : shortUrls.get(path);
		Reply reply = new Reply("");
		if (link != null) {
			link.clicks.add(System.currentTimeMillis());
			if (link.image != null) {
				reply.body = link.image;
				reply.type = "image/png";
			} else if (link == shortUrls.get(path)) {
				reply.status = 302;
				reply.location = link.target;
			} else {
				reply = new Reply(link.target);
			}
		} else if (path.startsWith("i/") && images.containsKey(path.substring(2))
				&& imageExpiry.get(path.substring(2)) > System.currentTimeMillis()) {
			reply.body = images.get(path.substring(2));
			reply.type = "image/" + path.substring(path.lastIndexOf('.') + 1);
		} else {
			reply.status = 404;
		}
		return reply;
	}

	/**
	 * A link's clicks of the last "dias" days, one row a day; a wrong code or key goes to the ERROR
	 * page and a period without clicks to the SIN_DATOS page, as the app's page client reads them.
	 */
	private Reply stats(Map<String, Link> links, Map<String, String> query) {
		Link link = links.get(query.get("codigo"));
		long since = System.currentTimeMillis() - Long.parseLong(query.get("dias")) * 86400000L;
		Map<String, Integer> days = new LinkedHashMap<String, Integer>();
		int total = 0;
		for (long click : link == null ? new ArrayList<Long>() : link.clicks) {
			if (click >= since) {
				String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(click));
				days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
				total++;
			}
		}
		Reply reply = new Reply("");
		if (link == null || !link.key.equals(query.get("clave")) || total == 0) {
			reply.status = 302;
			reply.location = url() + "stats/" + (link == null || !link.key.equals(query.get("clave")) ? "ERROR" : "SIN_DATOS");
			return reply;
		}
		StringBuilder page = new StringBuilder("<html><body><h1>" + link.target + "</h1><p>Clicks: " + total + "</p><table>");
		for (Map.Entry<String, Integer> day : days.entrySet()) {
			page.append("<tr><td>").append(day.getKey()).append("</td><td>").append(day.getValue()).append("</td></tr>");
		}
		reply = new Reply(page.append("</table></body></html>").toString());
		reply.type = "text/html; charset=UTF-8";
		return reply;
	}

	private static Reply refused() {
		Reply reply = new Reply("");
		reply.status = 403;
		return reply;
	}

	private static Link owned(Map<String, Link> links, String code, String key) {
		if (!links.get(code).key.equals(key)) {
			throw new SecurityException("wrong key");
		}
		return links.get(code);
	}

	/** The editable codes' check value: part of MD5(key + MD5(value)). */
	private static void checked(String value, String key, String check) {
		if (!md5(key + md5(value)).substring(7, 23).equals(check)) {
			throw new SecurityException("wrong check value");
		}
	}

	/** The device, when the hash is MD5(MD5(text) + its salt). */
	private Device signed(String id, String text, String hash) {
		Device device = devices.get(Integer.parseInt(id));
		if (!md5(md5(text) + device.salt).equals(hash)) {
			throw new SecurityException("wrong hash");
		}
		return device;
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new short code: letters and digits. */
	private String code() {
		return Integer.toString(1296 + next++, 36);
	}

	private static String random() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	private static void fields(String text, Map<String, String> into) throws IOException {
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** The parts of a multipart/form-data body: text fields, and files by field name. */
	private static void multipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (head < 0 || nameAt < 0 || nameAt > head) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=\"")) {
				files.put(name, value);
			} else {
				form.put(name, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
