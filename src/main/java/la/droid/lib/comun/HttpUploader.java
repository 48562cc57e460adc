package la.droid.lib.comun;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Posts form fields, and files when there are any, to a server script and returns its reply.
 * Without files the body is application/x-www-form-urlencoded; with files it is
 * multipart/form-data, each file under the field name "archivo" plus its index ("archivo0", ...).
 * A failed request gives an empty body, which every caller treats as "no answer".
 */
public class HttpUploader {
	private static final String BOUNDARY = "----QrFormBoundary7MA4YWxkTrZu0gW";
	private static final String CRLF = "\r\n";

	public static class Response {
		/** The reply text, "" when the request failed or the server answered with an error. */
		public final String body;

		Response(String body) {
			this.body = body;
		}
	}

	/**
	 * The address on the app's web server: the system property "la.droid.qr.server" (a base URL
	 * ending in "/"), when set, takes the place of the server the callers name.
	 */
	public static String server(String url) {
		String server = System.getProperty("la.droid.qr.server");
		return server == null ? url : url.replaceFirst("^https://ssl\\.[a-z]+\\.example/", server);
	}

	public static Response upload(String url, Hashtable<String, String> parameters, ArrayList<File> files) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(server(url)).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(60000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			byte[] body;
			if (files == null || files.isEmpty()) {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = formBody(parameters);
			} else {
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				body = multipartBody(parameters, files);
			}
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			if (connection.getResponseCode() / 100 != 2) {
				CommonUtil.logMessage("HttpUploader", url + " answered " + connection.getResponseCode());
				return new Response("");
			}
			return new Response(read(connection.getInputStream()));
		} catch (Exception e) {
			CommonUtil.logError("HttpUploader", "upload " + url, e);
			return new Response("");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] formBody(Hashtable<String, String> parameters) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (parameters != null) {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return sb.toString().getBytes("UTF-8");
	}

	private static byte[] multipartBody(Hashtable<String, String> parameters, ArrayList<File> files) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		if (parameters != null) {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				out.write(("--" + BOUNDARY + CRLF
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF
						+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF).getBytes("UTF-8"));
				out.write(entry.getValue().getBytes("UTF-8"));
				out.write(CRLF.getBytes("UTF-8"));
			}
		}
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			out.write(("--" + BOUNDARY + CRLF
					+ "Content-Disposition: form-data; name=\"archivo" + i + "\"; filename=\"" + file.getName() + "\"" + CRLF
					+ "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] chunk = new byte[8192];
				int n;
				while ((n = in.read(chunk)) != -1) {
					out.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
			out.write(CRLF.getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
		out.flush();
		return buffer.toByteArray();
	}

	private static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return buffer.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
