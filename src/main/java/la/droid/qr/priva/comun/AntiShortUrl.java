/*
 * Resolves links from known URL-shortener hosts by sending one HEAD request and reading the
 * redirect target. Only a single hop is followed.
 */
package la.droid.qr.priva.comun;

import android.net.http.AndroidHttpClient;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;

public class AntiShortUrl {

	private static final String BASE_QRAI = "http://qr.ai/u";
	private static final String BASE_QRAI_V = "http://qr.ai/v";
	
	private static final String[] REDIRECTOR_HOSTS = new String[] {
		"http://bit.ly/",
		"http://tinyurl.com/",
		"http://tr.im/",
		"http://goo.gl/",
		"http://ow.ly/",
		BASE_QRAI,
		"http://t.co/",
		"http://x.co/",
		"http://doiop.com/",
		"http://cli.gs/",
		"http://twurl.nl/",
		"http://is.gd/",
		"http://sn.im/",
		"http://doiop.com/",
		"http://readthisurl.com/",
		"http://memurl.com/",
		"http://dwarfurl.com/",
		"http://u2r.in/"
	};
	
	public static String unredirect(String url) throws Exception {
		if (isRedirector(url)) {
			// Any URL containing .qr.ai gets "?no" appended. That changed URL is the one
			// requested, and it is also returned when no redirect comes back.
			if (url.toLowerCase().contains(".qr.ai"))
				url = url + "?no";
			
			// Sends requests for the /u path to the /v path instead, before the request is made.
			HttpUriRequest request = new HttpHead(url.replace(BASE_QRAI, BASE_QRAI_V));
			AndroidHttpClient client = AndroidHttpClient.newInstance(null);
			HttpResponse response = client.execute(request);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Only 302 and 301 responses are treated as redirects; any other status falls through
			// and returns the URL unchanged.
			if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY || statusCode == HttpStatus.SC_MOVED_PERMANENTLY) {
				Header locationHeader = response.getFirstHeader("Location");
				if (locationHeader != null) {
					String location = locationHeader.getValue();
					if (location != null) {
						try { client.close(); } catch (Exception e) {}
						return location;
					}
				}
			}
			try { client.close(); } catch (Exception e) {}
		}
		return url;
	}

	private static boolean isRedirector(String url) {
		for(String host:REDIRECTOR_HOSTS) {
			if (url.toLowerCase().startsWith(host))
				return true;
		}
		// Catches .qr.ai subdomains that the prefix list misses, but excludes the www host.
		if (url.toLowerCase().contains(".qr.ai") && !url.toLowerCase().contains("www.qr.ai"))
			return true;
		
		return false;
	}
	
}
