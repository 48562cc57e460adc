package com.zenlaro.bigdata.io;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlaro.bigdata.log.Logger;
import com.zenlaro.bigdata.constant.ApiConstants;
import com.zenlaro.bigdata.constant.ErrorCode;
import com.zenlaro.bigdata.io.object.Response;
import com.zenlaro.bigdata.io.object.Result;

import la.droid.lib.zapper.constant.HttpVerb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends JSON requests over HTTP and parses replies into Response objects. Any non-success outcome
 * yields null.
 */
public class RestClient {

    public RestClient(Context context) {
        Logger.initialize(context);
    }


    public Response post(URL url, String postRequestBody, String user, String pass) {
        return execute(url, postRequestBody, HttpVerb.POST.getValue(), user, pass);
    }



    /**
     * The method string must match a HttpVerb constant name, because valueOf throws on anything
     * else. Returns null on errors, on failed parsing and on any status other than 200, 201 and
     * 400.
     */
    public Response execute(URL url, String request, String method, String user, String pass) {
        final Response response = new Response();
        Response wlResponse = response;
        HttpClient client;
        HttpRequestBase httpRequest;
        HttpResponse httpResponse;
        StringEntity postMessageEntity;
        int responseCode = 0;

        try {
            client = new DefaultHttpClient();
            // apache 4
            HttpParams params = client.getParams();
            // These timeouts are set on the client's own params, so they are the ones used when
            // the request is executed.
            HttpConnectionParams.setConnectionTimeout(params, ApiConstants.CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, ApiConstants.SOCKET_TIMEOUT);

            final Gson gson = new Gson();
            if (HttpVerb.valueOf(method) == HttpVerb.GET) {
                httpRequest = new HttpGet();
            } else if (HttpVerb.valueOf(method) == HttpVerb.POST) {
                httpRequest = new HttpPost();
                // Encodes the body as UTF-8 bytes so that non-ASCII characters survive in POST
                // requests.
                ByteArrayEntity entity = new ByteArrayEntity(request.getBytes("UTF8"));
                entity.setContentEncoding(new BasicHeader("Content-Type", "text/json"));
                ((HttpPost) httpRequest).setEntity(entity);
            } else if (HttpVerb.valueOf(method) == HttpVerb.PUT) {
                postMessageEntity = new StringEntity(request, "UTF-8");
                postMessageEntity.setContentType("text/json");
                httpRequest = new HttpPut();
                ((HttpPut) httpRequest).setEntity(postMessageEntity);
            } else {
                httpRequest = null;
            }
            // When the verb is neither GET, POST nor PUT the request is null here. The resulting
            // exception is caught by the final catch, which logs it and returns the empty
            // Response.
            httpRequest.setURI(url.toURI());
            httpRequest.setHeader("Content-type", "text/json");
            httpRequest.setHeader("Accept", "application/json");
            httpRequest.setHeader("charset", ApiConstants.CHARSET);
            if (user != null && pass != null) {
                httpRequest.setHeader(BasicScheme.authenticate(
                        new UsernamePasswordCredentials(user, pass), "UTF-8", false));
            }
            // These calls write to the client's params again with the two timeouts swapped, and
            // the new httpParams object is attached to the request empty.
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, ApiConstants.SOCKET_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, ApiConstants.CONNECT_TIMEOUT);
            httpRequest.setParams(httpParams);

            for (Header header : httpRequest.getAllHeaders()) {
                Logger.log("Header", header == null ? "null" : header.getName());
            }
            Logger.log("executeRequest", url.toExternalForm());
            Logger.log("executeRequest", request);

            httpResponse = client.execute(httpRequest);
            Logger.log("httpResponse", httpResponse == null ? "null" : "" + httpResponse.toString());
            responseCode = httpResponse.getStatusLine().getStatusCode();
            Logger.log("httpResponse", "Response: " + responseCode);
            // A 400 reply is read and parsed the same way as a success, so its per-item results
            // still reach the caller.
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_CREATED
                    || responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                final StringBuilder buffer = new StringBuilder();

                final BufferedReader tokenStream = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent(), ApiConstants.CHARSET));

                String s;
                while ((s = tokenStream.readLine()) != null) {
                    buffer.append(s);
                }

                try {

                    final String body = buffer.toString();

                    Logger.log("httpResponse", body);

                    // A body that Gson reads as null is turned into an exception so that it gives
                    // the same null return as any other parse failure.
                    wlResponse = gson.fromJson(body, Response.class);

                    if (wlResponse == null) {
                        throw new IOException("Expected json response unparsable\n"
                                + response.getResult());
                    }

                    wlResponse.setRawBody(body);

                    // The result field is parsed a second time as an array of Result, one per item
                    // sent.
                    wlResponse.setResults(gson.fromJson(wlResponse.getResult(), Result[].class));

                } catch (Exception e) {
                    Logger.log("HttpClient", "Exception occurred while trying to read response.", e);

                    return null;
                }

                // The connection manager is only shut down after a successfully parsed response
                client.getConnectionManager().shutdown();
            } else if (httpResponse.getStatusLine().getStatusCode() == ErrorCode.HTTP_SERVICE_UNAVAILABLE
                    .getCode()) {
                Logger.log("httpResponse", "Response: HTTP_SERVICE_UNAVAILABLE");
                return null;
            } else {
                Logger.log("httpResponse", "Response: OTHER_ERROR");
                return null;
            }

        } catch (URISyntaxException e) {
            Logger.log("HttpClient", "Exception occurred while tyring to read response.", e);
            return null;
        } catch (UnsupportedEncodingException e) {
            Logger.log("HttpClient", "Exception occurred while tyring to read response.", e);
            return null;
        } catch (ClientProtocolException e) {
            Logger.log("HttpClient", "Exception occurred while tyring to read response.", e);
            return null;
        } catch (IOException e) {
            Logger.log("HttpClient", "Exception occurred while tyring to read response.", e);
            return null;
        } catch (Exception e) {
            Logger.log("HttpClient", "Exception", e);
        }

        Logger.log("HttpClient", "[" + responseCode + "] " + (wlResponse == null ? "null" : wlResponse
                .getRawBody()));
        return wlResponse;
    }
}
