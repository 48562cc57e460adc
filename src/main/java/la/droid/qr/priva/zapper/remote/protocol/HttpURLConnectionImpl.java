/*
 * Sends one request with HttpURLConnection: the model is serialized by Gson and written as the
 * body whatever the verb, and the reply is read as text. Without an active or connecting network
 * it returns null instead of a BaseResponse, so callers must handle both. A 200 or 201 reply is
 * parsed into BaseResponse with the raw text attached. Other outcomes yield a BaseResponse whose
 * error message is the zl_error string, or the exception text if closing a stream fails.
 */
package la.droid.qr.priva.zapper.remote.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.constant.ErrorCode;
import la.droid.qr.priva.zapper.remote.objects.BaseResponse;

public class HttpURLConnectionImpl implements IHttpConnection {

	/**
	 * Supplies the connectivity service and the string resources for timeouts, charset and
	 * messages.
	 */
	private Context context;

	public HttpURLConnectionImpl(Context context) {
		this.context = context;
	}

	@Override
	public BaseResponse executeRequest(URL generatedUrl, Object model,
			String httpverb) {
		String jsonRequest;

		if (!isNetworkAvailable()) {
			return null;
		}

		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;

		// Both timeouts are string resources parsed as milliseconds; a non-integer value throws
		// NumberFormatException here, outside the try block.
		int readTimeout = Integer.parseInt(context
				.getString(R.string.settings_async_request_readtimeout));
		int connectTimeout = Integer.parseInt(context
				.getString(R.string.settings_async_request_connecttimeout));

		BaseResponse baseResponse = new BaseResponse();
		try {

			Gson gson = new Gson();
			StringBuilder stringBuffer = new StringBuilder();
			int responseCode;

			conn = (HttpURLConnection) generatedUrl.openConnection();
			conn.setReadTimeout(readTimeout);
			conn.setConnectTimeout(connectTimeout);

			conn.addRequestProperty("Content-Type", "application/json");
			// setRequestMethod throws ProtocolException for a method name it does not know, caught
			// below.
			conn.setRequestMethod(httpverb);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			/* Servicios con Request */
			os = conn.getOutputStream();
			jsonRequest = gson.toJson(model);
			// getBytes uses the platform default charset, while the reply is decoded with the
			// configured one.
			os.write(jsonRequest.getBytes());
			os.flush();
			responseCode = conn.getResponseCode();

			is = conn.getInputStream();
			String tempBuf = null;
			BufferedReader bufferedReader;

			String encoding = context.getString(R.string.settings_encoding);
			bufferedReader = new BufferedReader(new InputStreamReader(is,
					encoding));

			while ((tempBuf = bufferedReader.readLine()) != null) {
				stringBuffer.append(tempBuf);
			}

			bufferedReader.close();

			if (responseCode == 200 || responseCode == 201) {

				try {
					BaseResponse actualResponse = gson.fromJson(stringBuffer.toString(),
							BaseResponse.class);
					// Gson returns null on empty text, turning an empty 200 body into the error
					// message.
					if (actualResponse == null) {
						throw new IOException("Expected json response unparsable");
					}
					baseResponse = actualResponse;
					baseResponse.setString(stringBuffer.toString());
				} catch (Exception e) {
					baseResponse.setErrorMessage(this.context.getString(R.string.zl_error));
				}

			} else if (responseCode == ErrorCode.HTTP_SERVICE_UNAVAILABLE.getCode()) {
				baseResponse.setErrorMessage(context.getString(R.string.zl_error));
			} else {
				baseResponse.setErrorMessage(context.getString(R.string.zl_error));
			}

		} catch (MalformedURLException e) {
			baseResponse.setErrorMessage(context.getString(R.string.zl_error));
		} catch (ProtocolException e) {
			baseResponse.setErrorMessage(context.getString(R.string.zl_error));
		} catch (FileNotFoundException e) {
			baseResponse.setErrorMessage(context.getString(R.string.zl_error));
		} catch (IOException e) {
			baseResponse.setErrorMessage(context.getString(R.string.zl_error));
		} finally {

			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// A close failure replaces any earlier error message, even after a successful
					// parse.
					baseResponse.setErrorMessage(e.toString());
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					baseResponse.setErrorMessage(e.toString());
				}
			}
		}

		return baseResponse;
	}

	/**
	 * Verifica si hay algún tipo de conexión a la red.
	 * 
	 * @return
	 * 		True en caso de que exista conexión.
	 */
	private boolean isNetworkAvailable() {
		// Connecting counts as available, so a request may still fail to connect and end in the
		// IOException catch.
		ConnectivityManager connectivityManager 
		      = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

}
