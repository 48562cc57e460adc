/*
 * Sends one HTTP request through the Apache client and turns the reply into a BaseResponse.
 * execute builds a GET, POST or PUT from the method name and serialises any body to JSON with
 * Gson. It then sets headers and the timeouts read once from string resources, and for status 200,
 * 201 or 400 reads the body and parses it as a BaseResponse. Any other status, and each specific
 * exception caught below, leaves a fresh BaseResponse carrying the request error message. The
 * request and its outcome are logged at the end.
 */
package la.droid.lib.zapper.remote.http;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;

import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.ErrorCode;
import la.droid.lib.zapper.constant.HttpVerb;
import la.droid.lib.zapper.remote.objects.BaseResponse;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpRequestExecutor implements RequestExecutor {

	private Context context;
	/**
	 * Shared by all instances, where zero means not yet loaded, so the constructor parses the
	 * resource only for the first instance, or again if it parsed to zero. A non-numeric resource
	 * makes the constructor throw NumberFormatException.
	 */
	private static int connectTimeout = 0;
	private static int socketTimeout = 0;
	public HttpRequestExecutor(Context context) {
		this.context = context;
		if (connectTimeout == 0)
			connectTimeout = Integer.parseInt(this.context
					.getString(StringIds2.connectionTimeout));
		
		if (socketTimeout == 0)
			socketTimeout = Integer.parseInt(this.context
					.getString(StringIds2.socketTimeout));
	}
	
	@Override 
	public BaseResponse execute(URL url, Object requestBody, String method) {
		BaseResponse response = new BaseResponse();
		HttpClient httpClient = null;
		// Stays 0 in the final log when the request fails before a reply arrives.
		int statusCode = 0;
		
		try {
			httpClient = new DefaultHttpClient();

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
			
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
			
			Gson requestGson = new Gson();
			HttpRequestBase httpRequest = null;

			// valueOf throws on a name that is no HttpVerb constant, and a verb other than these
			// three leaves httpRequest null so setURI throws; both land in the last catch, which
			// only logs and leaves the response without an error message.
			if (HttpVerb.valueOf(method) == HttpVerb.GET)
				httpRequest = new HttpGet();
			else if (HttpVerb.valueOf(method) == HttpVerb.POST) {
				HttpPost post = new HttpPost();
				httpRequest = post;
				Gson gson = new Gson();
				// POST bytes are UTF-8; PUT below uses a StringEntity with an explicit UTF-8
				// charset.
				byte[] json = gson.toJson(requestBody).getBytes("UTF8");

				ByteArrayEntity se = new ByteArrayEntity(json);
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				post.setEntity(se);

			} else if (HttpVerb.valueOf(method) == HttpVerb.PUT) {
				HttpPut put = new HttpPut();
				httpRequest = put;
				StringEntity se = new StringEntity(
						new Gson().toJson(requestBody), HTTP.UTF_8);
				se.setContentType("application/json");
				put.setEntity(se);
			}



			httpRequest.setURI(url.toURI());
			
			// Requests to this one host are sent without the JSON Content-Type and Accept headers.
			if (!url.toExternalForm().contains("ipinfodb.com")) {
				httpRequest.setHeader("Content-Type", "application/json");
				httpRequest.setHeader("Accept", "application/json");
			}
			
			httpRequest.setHeader("Accept-Charset", HTTP.ISO_8859_1 + ",utf-8;q=0.7,*;q=0.3");
			httpRequest.setHeader("Accept-Language", CommonUtil.getLocaleCode(context));

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
			params.setParameter("Content-Type", "application/json; charset=UTF-8");
			httpRequest.setParams(params);
		
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			
			// A 400 reply is read and parsed just as a success reply is, so its body reaches the
			// caller inside the response.
			if (statusCode == HttpStatus.SC_OK
					|| statusCode == HttpStatus.SC_CREATED
					|| statusCode == HttpStatus.SC_BAD_REQUEST) {
				
				String json;
				StringBuilder builder = new StringBuilder();
				// The reader charset comes from a string resource, not from the reply's headers.
				String enc = context.getString(StringIds2.responseEncoding);
				BufferedReader br = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent(), enc));

				String sResponse;
				while ((sResponse = br.readLine()) != null) {
					builder.append(sResponse);
				}
				
				// Example: a body of [{...}] loses its outer brackets and is parsed as the single
				// object inside. An empty body makes Gson return null, which is turned into an
				// IOException so the catch sets the error message.
				try {
					json = builder.toString();
					
					// Strip a surrounding JSON array.
					if (json.startsWith("[") && json.endsWith("]"))
						json = json.substring(1, json.length() - 1);	
					
					BaseResponse parsed = requestGson.fromJson(json, BaseResponse.class);
					if (parsed == null) {
						throw new IOException("Expected json response unparsable");
					}
					response = parsed;
					
					// The raw JSON text is kept on the response and printed by the final log line.
					response.setExtraInfo(json);
						
				} catch (Exception e) {
					
					CommonUtil.logError("HttpClient",
							"Exception occurred while tyring to read response.", e);
					response.setErrorMessage(context.getString(StringIds2.requestError));
				}

			} else {
				// Both branches set the same message, so every status outside 200, 201 and 400
				// ends the same way.
				if (httpResponse.getStatusLine().getStatusCode() == ErrorCode.HTTP_SERVICE_UNAVAILABLE.getCode()) {
					response.setErrorMessage(context.getString(StringIds2.requestError));
					
				} else {
					response.setErrorMessage(context.getString(StringIds2.requestError));
				}
			}

			httpClient.getConnectionManager().shutdown();
			
		} catch (URISyntaxException e) {
			CommonUtil.logError("HttpClient",
					"Exception occurred while tyring to read response.", e);
			response.setErrorMessage(context.getString(StringIds2.requestError));

		} catch (UnsupportedEncodingException e) {

			CommonUtil.logError("HttpClient",
					"Exception occurred while tyring to read response.", e);
			response.setErrorMessage(context.getString(StringIds2.requestError));

		} catch (ClientProtocolException e) {

			CommonUtil.logError("HttpClient",
					"Exception occurred while tyring to read response.", e);
			response.setErrorMessage(context.getString(StringIds2.requestError));

		} catch (IOException e) {

			CommonUtil.logError("HttpClient",
					"Exception occurred while tyring to read response.", e);
			response.setErrorMessage(context.getString(StringIds2.requestError));
		
		} catch (Exception e2) {
			
			CommonUtil.logError("HttpClient",
					"Exception occurred while tyring to read response.", e2);
			
		}
		
		// Runs after every branch, including the caught failures.
		CommonUtil.logMessage("HttpClient", "[" + method + "] " + ((url == null) ? "null" : url.toExternalForm()));
		CommonUtil.logMessage("HttpClient", "[" + statusCode + "] " + ((response == null) ? "null" : response.getExtraInfo()));
		return response;
	}
}
