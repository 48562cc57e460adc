/*
 * Sends one JSON request with the Apache HttpClient and turns the reply into a BaseResponse. The
 * verb name picks GET, POST or PUT, and POST and PUT carry the model serialized by Gson as a UTF-8
 * body. A 200 or 201 reply is read as text, parsed into BaseResponse and keeps the raw text too.
 * Other statuses and caught URI, encoding and I/O failures give the default BaseResponse with the
 * zl_error string as its error message.
 */
package la.droid.qr.priva.zapper.remote.protocol;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;

import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.constant.ErrorCode;
import la.droid.qr.priva.zapper.constant.HttpVerb;
import la.droid.qr.priva.zapper.remote.objects.BaseResponse;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientConnectionImpl implements IHttpConnection {

	/**
	 * Source of string resources: the reply charset and the error message.
	 */
	private Context context;

	public HttpClientConnectionImpl(Context context) {
		this.context = context;
	}

	@Override
	public BaseResponse executeRequest(URL generatedUrl, Object model,
			String httpverb) {

		HttpClient client;

		// Default result, returned with only an error message whenever parsing or the request
		// fails.
		BaseResponse baseResponse = new BaseResponse();
		try {
			client = new DefaultHttpClient();
			Gson gson = new Gson();
			HttpRequestBase request = null;
			// valueOf needs the exact enum constant name, e.g. "POST"; an unknown or null name
			// throws an unchecked exception that none of the catches below handle.
			if (HttpVerb.valueOf(httpverb) == HttpVerb.GET) {
				request = new HttpGet();
			} else if (HttpVerb.valueOf(httpverb) == HttpVerb.POST) {
				request = new HttpPost();
				StringEntity stringEntity = new StringEntity(new Gson()
						.toJson(model), "UTF-8");
				((HttpPost) request).setEntity(stringEntity);
			} else if (HttpVerb.valueOf(httpverb) == HttpVerb.PUT) {
				request = new HttpPut();
				StringEntity stringEntity = new StringEntity(new Gson()
						.toJson(model), "UTF-8");
				((HttpPut) request).setEntity(stringEntity);
			}

			new Gson().toJson(model);
			// toURI throws URISyntaxException for a URL that is not a valid URI, which is caught
			// below.
			request.setURI(generatedUrl.toURI());

			request.setHeader("Content-Type", "application/json");

			HttpResponse response = client.execute(request);
			final int status = response.getStatusLine().getStatusCode();

			if (status == 200 || status == 201) {

				StringBuilder stringBuffer = new StringBuilder();
				String tempBuf = null;
				BufferedReader bufferedReader;

				// The reply charset comes from a string resource, while the request body is always
				// UTF-8.
				String encoding = context.getString(R.string.settings_encoding);
				bufferedReader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(), encoding));

				// readLine strips line breaks, so the joined text is a single line; JSON parses
				// the same either way.
				while ((tempBuf = bufferedReader.readLine()) != null) {
					stringBuffer.append(tempBuf);
				}

				try {
					BaseResponse actualResponse = gson.fromJson(stringBuffer.toString(),
							BaseResponse.class);
					// Gson returns null for empty input, so an empty 200 body ends in the error
					// message rather than an empty response.
					if (actualResponse == null) {
						throw new IOException("Expected json response unparsable");
					}
					baseResponse = actualResponse;
					baseResponse.setString(stringBuffer.toString());
				} catch (Exception e) {
					baseResponse.setErrorMessage(this.context.getString(R.string.zl_error));
				}

			} else if (response.getStatusLine().getStatusCode() == ErrorCode.HTTP_SERVICE_UNAVAILABLE.getCode()) {
				baseResponse.setErrorMessage(context.getString(R.string.zl_error));
			} else {
				baseResponse.setErrorMessage(context.getString(R.string.zl_error));
			}

			// Reached only when no exception was thrown above.
			client.getConnectionManager().shutdown();

		} catch (URISyntaxException e) {
			baseResponse.setErrorMessage(context.getString(R.string.zl_error));
		} catch (UnsupportedEncodingException e) {
			baseResponse.setErrorMessage(context.getString(R.string.zl_error));
		} catch (ClientProtocolException e) {
			baseResponse.setErrorMessage(context.getString(R.string.zl_error));
		} catch (IOException e) {
			baseResponse.setErrorMessage(context.getString(R.string.zl_error));
		}

		return baseResponse;
	}

}
