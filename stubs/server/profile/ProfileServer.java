package profile;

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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import la.droid.lib.comun.Crypter;

/**
 * Stand-in for the profile and payment server that la.droid.lib.zapper.remote.ZapperRemoteClient
 * talks to (not part of the app; a test source). A payment and sign-in service is not rebuilt: this
 * one moves no money and checks nothing beyond what its replies need. It listens on 127.0.0.1 under
 * /api and keeps what a test's own calls give it (question definitions, picker lists, currencies,
 * countries, merchant sites with their questions, registration sessions, orders, the version
 * status) and what the app sends: the encrypted registrations and logins of a session, answered on
 * poll with the site's reply encrypted with the session's secret (the app's own Crypter); payments,
 * each with an id, processing until the next status poll and then paid, or, at a site that
 * requires 3-D Secure, status 6 with the page it serves under /3ds/ until that page is completed
 * (its form leads to .../verifycomplete, as TDSecure expects); restaurant registrations, which the
 * version check's restaurant feature lists; prefilled answers are taken and not kept. Point the
 * app at it with the system property la.droid.qr.zapper.port set to port() (host and path come
 * from res: localhost, /api).
 */
public class ProfileServer {
	public static final int PROCESSING = 5, PAID = 1, SECURE = 6;

	/** A merchant site: what its code lookups answer, the questions it asks, its 3-D Secure rule. */
	public static class Site {
		public final int merchantId;
		public final int siteId;
		public final String name;
		public final int currencyId;
		public final String token = UUID.randomUUID().toString();
		public final JsonArray questions = new JsonArray();
		public volatile boolean requires3DSecure;

		Site(int merchantId, int siteId, String name, int currencyId) {
			this.merchantId = merchantId;
			this.siteId = siteId;
			this.name = name;
			this.currencyId = currencyId;
		}

		public Site question(int questionId, int groupId, boolean required) {
			JsonObject q = new JsonObject();
			q.addProperty("QuestionId", questionId);
			q.addProperty("QuestionGroupId", groupId);
			q.addProperty("IsRequired", required);
			questions.add(q);
			return this;
		}
	}

	/** A registration session: its secret, what the app sent in it (decrypted), the reply on poll. */
	public static class Session {
		public final String secret;
		public JsonObject received;
		String reply;

		Session(String secret) {
			this.secret = secret;
		}
	}

	/** A payment received: the request as sent and its status. */
	public static class Payment {
		public final int id;
		public final JsonObject request;
		public int status;
		boolean verified;

		Payment(int id, JsonObject request, int status) {
			this.id = id;
			this.request = request;
			this.status = status;
		}
	}

	private static final Pattern SITE_PATH = Pattern.compile("/merchants/(\\d+)/sites/(\\d+)/(questions|qrcode|restaurant)");
	private static final Pattern SESSION_PATH = Pattern.compile("/(registrations|logins)/([^/]+)(/poll)?");
	private static final Pattern SECURE_PATH = Pattern.compile("/3ds/(\\d+)(/verifycomplete)?");

	private final JsonArray questions = new JsonArray();
	private final JsonArray pickerLists = new JsonArray();
	private final JsonArray currencies = new JsonArray();
	private final JsonArray countries = new JsonArray();
	private final Map<String, Site> sites = new LinkedHashMap<String, Site>();
	private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	private final Map<String, String> keys = new LinkedHashMap<String, String>();
	private final Map<Integer, Payment> payments = new LinkedHashMap<Integer, Payment>();
	private final List<JsonObject> restaurantRegistrations = new ArrayList<JsonObject>();
	private final Map<String, JsonArray> orders = new LinkedHashMap<String, JsonArray>();
	private final List<String> requests = new ArrayList<String>();
	/** The version status the check answers: 1 current, 2 update available, 3 update required. */
	public volatile int versionStatus = 1;
	private int nextPayment = 5001;
	private HttpServer server;
	private int port;

	/** Starts on a free port, or again on the port it had before stop(). */
	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		port = server.getAddress().getPort();
	}

	/** Closes the port: the app then finds the server out of reach. */
	public synchronized void stop() {
		server.stop(0);
	}

	public int port() {
		return port;
	}

	public synchronized void question(int id, String text, int dataTypeId, boolean storeEncrypted, int pickerListId) {
		JsonObject q = new JsonObject();
		q.addProperty("Id", id);
		q.addProperty("Text", text);
		q.addProperty("QuestionDataTypeId", dataTypeId);
		q.addProperty("StoreEncrypted", storeEncrypted);
		q.addProperty("QuestionPickerListId", pickerListId);
		questions.add(q);
	}

	public synchronized void pickerList(int id, String name, String... values) {
		JsonObject list = new JsonObject();
		list.addProperty("Id", id);
		list.addProperty("Name", name);
		JsonArray options = new JsonArray();
		for (String value : values) {
			JsonObject option = new JsonObject();
			option.addProperty("Id", options.size() + 1);
			option.addProperty("PickerValue", value);
			options.add(option);
		}
		list.add("Values", options);
		pickerLists.add(list);
	}

	public synchronized void currency(int id, String code, String symbol) {
		JsonObject c = new JsonObject();
		c.addProperty("Id", id);
		c.addProperty("Code", code);
		c.addProperty("Symbol", symbol);
		currencies.add(c);
	}

	public synchronized void country(int id, String name, String code) {
		JsonObject c = new JsonObject();
		c.addProperty("Id", id);
		c.addProperty("Name", name);
		c.addProperty("Code", code);
		countries.add(c);
	}

	public synchronized Site site(int merchantId, int siteId, String name, int currencyId) {
		Site site = new Site(merchantId, siteId, name, currencyId);
		sites.put(merchantId + "/" + siteId, site);
		return site;
	}

	/** Opens a registration session, as a merchant site does before it shows its code. */
	public synchronized Session session(String id, String secret) {
		Session session = new Session(secret);
		sessions.put(id, session);
		return session;
	}

	/** The encryption key of an e-mail address, the same each time it is asked for. */
	public synchronized String key(String email) {
		return keys.computeIfAbsent(email, e -> UUID.randomUUID().toString());
	}

	public synchronized Session sessions(String id) {
		return sessions.get(id);
	}

	/** An order paid at a restaurant, for the waiter's device (installation id) that asks for its orders. */
	public synchronized void order(String deviceId, int id, int merchantId, int siteId, String siteName, String reference,
			double amount, int currencyId, String utcDate) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderDate", utcDate);
		o.addProperty("Id", id);
		o.addProperty("ExternalOrderId", 100 + id);
		o.addProperty("Reference", reference);
		o.addProperty("CurrencyId", currencyId);
		o.addProperty("MerchantId", merchantId);
		o.addProperty("MerchantSiteId", siteId);
		o.addProperty("MerchantSiteName", siteName);
		o.addProperty("Amount", amount);
		o.addProperty("Status", 1);
		orders.computeIfAbsent(deviceId, k -> new JsonArray()).add(o);
	}

	public synchronized List<Payment> payments() {
		return new ArrayList<Payment>(payments.values());
	}

	/** The requests received, oldest first, as "METHOD path?query". */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** The address of a payment's 3-D Secure page. */
	public String secureUrl(int paymentId) {
		return "http://127.0.0.1:" + port() + "/3ds/" + paymentId;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		String body = read(exchange.getRequestBody());
		int status = 200;
		String reply;
		String type = "application/json; charset=UTF-8";
		synchronized (this) {
			requests.add(method + " " + exchange.getRequestURI());
			Matcher secure = SECURE_PATH.matcher(path);
			if (secure.matches() && payments.containsKey(Integer.valueOf(secure.group(1)))) {
				type = "text/html; charset=UTF-8";
				Payment payment = payments.get(Integer.valueOf(secure.group(1)));
				if (secure.group(2) != null) {
					reply = "<html><body>Verified</body></html>";
				} else if ("POST".equals(method)) {
					// The bank's check passed: the payment is paid, and the page leads on to verifycomplete
					payment.verified = true;
					exchange.getResponseHeaders().set("Location", path + "/verifycomplete");
					status = 302;
					reply = "";
				} else {
					reply = "<html><body><h1>3-D Secure</h1><form method=\"post\" action=\"" + path + "\">"
							+ "<input name=\"code\"><input type=\"submit\" value=\"Verify\"></form></body></html>";
				}
			} else if (path.startsWith("/api/")) {
				JsonObject json = api(method, path.substring(4), query, body);
				if (json == null) {
					status = 404;
					reply = "{\"IsSuccess\":false,\"ErrorMessage\":\"Not found\"}";
				} else {
					reply = json.toString();
				}
			} else {
				status = 404;
				reply = "";
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The reply to a call under /api, or null for what is not here. */
	private JsonObject api(String method, String path, Map<String, String> query, String body) {
		JsonObject reply = new JsonObject();
		reply.addProperty("IsSuccess", true);
		Matcher site = SITE_PATH.matcher(path);
		Matcher session = SESSION_PATH.matcher(path);
		if (path.equals("/questions")) {
			reply.add("Questions", questions);
			reply.add("PickerLists", pickerLists);
		} else if (site.matches()) {
			Site s = sites.get(site.group(1) + "/" + site.group(2));
			if (s == null) {
				return null;
			} else if (site.group(3).equals("questions")) {
				reply.add("Questions", s.questions);
			} else if (site.group(3).equals("qrcode")) {
				JsonObject info = new JsonObject();
				info.addProperty("SiteName", s.name);
				info.addProperty("IsDisabled", false);
				info.addProperty("CurrencyId", s.currencyId);
				info.addProperty("ExternalMerchantId", s.merchantId);
				info.addProperty("ExternalMerchantToken", s.token);
				reply.add("SiteInfo", info);
				reply.add("DataChanges", new JsonArray());
			} else {
				JsonObject registration = JsonParser.parseString(body).getAsJsonObject();
				registration.addProperty("MerchantSiteId", s.siteId);
				restaurantRegistrations.add(registration);
				reply.addProperty("StatusId", 1);
			}
		} else if (path.equals("/currencies")) {
			reply.add("Currencies", currencies);
		} else if (path.equals("/countries")) {
			reply.add("Countries", countries);
		} else if (path.equals("/encryptionkey")) {
			String email = query.get("email");
			reply.addProperty("Email", email);
			reply.addProperty("EncryptionKey", key(email));
		} else if (path.equals("/answers/prefill")) {
			JsonParser.parseString(body);
		} else if (session.matches() && sessions.containsKey(session.group(2))) {
			Session s = sessions.get(session.group(2));
			if (session.group(3) != null) {
				JsonArray clientSessions = new JsonArray();
				if (s.reply != null) {
					JsonObject data = new JsonObject();
					data.addProperty("Data", s.reply);
					clientSessions.add(data);
				}
				reply.add("ClientSessions", clientSessions);
			} else {
				return register(s, JsonParser.parseString(body).getAsJsonObject(), reply);
			}
		} else if (path.equals("/payments")) {
			JsonObject request = JsonParser.parseString(body).getAsJsonObject();
			Site s = sites.get(request.get("MerchantId").getAsString() + "/" + request.get("SiteId").getAsString());
			JsonObject result = new JsonObject();
			if (s == null) {
				result.addProperty("statusId", 2);
				result.addProperty("message", "Unknown merchant site");
				return result;
			}
			Payment payment = new Payment(nextPayment++, request, s.requires3DSecure ? SECURE : PROCESSING);
			payments.put(payment.id, payment);
			return statuses(List.of(payment));
		} else if (path.equals("/payments/statuses")) {
			List<Payment> asked = new ArrayList<Payment>();
			for (JsonElement id : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("PaymentIds")) {
				Payment payment = payments.get(id.getAsInt());
				if (payment != null) {
					// A payment is processed by the time it is asked after; a 3-D Secure one once its page is done
					payment.status = payment.status == SECURE && !payment.verified ? SECURE : PAID;
					asked.add(payment);
				}
			}
			return statuses(asked);
		} else if (path.equals("/orders")) {
			JsonArray found = new JsonArray();
			boolean full = "1".equals(query.get("full"));
			for (String device : new String[] { query.get("installation"), query.get("push") }) {
				for (JsonElement o : orders.getOrDefault(device, new JsonArray())) {
					// The dates are ISO text in UTC, so they compare as text
					if (!found.contains(o) && (full || o.getAsJsonObject().get("OrderDate").getAsString().compareTo(query.get("since")) >= 0)) {
						found.add(o);
					}
				}
			}
			reply.add("Data", found);
		} else if (path.equals("/version")) {
			reply.addProperty("VersionStatus", versionStatus);
			JsonArray features = new JsonArray();
			JsonArray merchants = new JsonArray();
			for (JsonObject registration : restaurantRegistrations) {
				if (registration.get("deviceid").getAsString().equals(query.get("installation"))) {
					JsonObject merchant = new JsonObject();
					merchant.add("MerchantSiteId", registration.get("MerchantSiteId"));
					merchant.addProperty("IsEnabled", true);
					merchants.add(merchant);
				}
			}
			if (merchants.size() > 0) {
				JsonObject restaurant = new JsonObject();
				restaurant.addProperty("FeatureId", 1);
				restaurant.addProperty("Enabled", true);
				restaurant.add("Merchants", merchants);
				features.add(restaurant);
			}
			reply.add("Features", features);
		} else {
			return null;
		}
		return reply;
	}

	/**
	 * A login or registration of a session, its Data encrypted with the session's secret. The site
	 * accepts it: the reply on poll gives the user name (Key) and the password (Payload) of the
	 * site's account; a registration's user name is its e-mail answer.
	 */
	private JsonObject register(Session session, JsonObject request, JsonObject reply) {
		Crypter crypter = new Crypter(session.secret);
		JsonObject data;
		try {
			data = JsonParser.parseString(crypter.decrypt(request.get("Data").getAsString())).getAsJsonObject();
		} catch (Exception e) {
			reply.addProperty("IsSuccess", false);
			reply.addProperty("ErrorMessage", "Data not encrypted with the session's secret");
			return reply;
		}
		session.received = data;
		JsonObject result = new JsonObject();
		result.addProperty("IsSuccess", true);
		result.add("Key", data.get("Username"));
		for (JsonElement answer : data.has("Answers") ? data.getAsJsonArray("Answers") : new JsonArray()) {
			if (answer.getAsJsonObject().get("QuestionId").getAsInt() == 1) {
				result.add("Key", answer.getAsJsonObject().get("AnswerValue"));
			}
		}
		result.add("Payload", data.get("Password"));
		try {
			session.reply = crypter.encrypt(result.toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return reply;
	}

	private JsonObject statuses(List<Payment> list) {
		JsonObject result = new JsonObject();
		result.addProperty("statusId", 1);
		result.addProperty("message", "OK");
		JsonArray data = new JsonArray();
		for (Payment payment : list) {
			JsonObject d = new JsonObject();
			d.addProperty("PaymentId", payment.id);
			d.addProperty("PaymentStatusId", payment.status);
			d.addProperty("PaymentStatus", payment.status == PAID ? "Paid" : payment.status == SECURE ? "3-D Secure" : "Processing");
			if (payment.status == SECURE) {
				d.addProperty("SecureUrl", secureUrl(payment.id));
			}
			data.add(d);
		}
		result.add("data", data);
		return result;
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
