package la.droid.lib.comun;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Resolves links of URL shorteners to the address they redirect to, so previews and checks see
 * the real target. Links of other hosts come back unchanged.
 */
public class UrlExpander {

	private static final String[] REDIRECTOR_HOSTS = new String[] {
		"bit.ly", "tinyurl.com", "goo.gl", "ow.ly", "t.co", "x.co", "is.gd", "tr.im", "cli.gs",
		"twurl.nl", "sn.im", "u2r.in", "short.example"
	};

	/** Redirect chains longer than this are cut and the last address reached is returned. */
	private static final int MAX_HOPS = 5;

	/**
	 * Asks the shortener with a HEAD request that does not follow redirects and returns the
	 * Location of its answer. Network errors are thrown to the caller, which keeps the original.
	 */
	public static String expand(String url) throws Exception {
		String current = url;
		for (int hop = 0; hop < MAX_HOPS && isRedirector(current); hop++) {
			HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
			try {
				connection.setInstanceFollowRedirects(false);
				connection.setRequestMethod("HEAD");
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				int status = connection.getResponseCode();
				String location = connection.getHeaderField("Location");
				if (status < 300 || status >= 400 || location == null) {
					break;
				}
				// A relative Location is resolved against the address that sent it.
				current = new URL(new URL(current), location).toString();
			} finally {
				connection.disconnect();
			}
		}
		return current;
	}

	private static boolean isRedirector(String url) {
		if (url == null) {
			return false;
		}
		String host;
		try {
			URL parsed = new URL(url);
			if (!"http".equals(parsed.getProtocol()) && !"https".equals(parsed.getProtocol())) {
				return false;
			}
			host = parsed.getHost().toLowerCase(Locale.US);
		} catch (Exception e) {
			return false;
		}
		for (String redirector : REDIRECTOR_HOSTS) {
			if (host.equals(redirector) || host.endsWith("." + redirector)) {
				return true;
			}
		}
		return false;
	}
}
