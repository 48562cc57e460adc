package la.droid.lib.zapper.remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;

import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.HttpVerb;
import la.droid.lib.zapper.remote.http.HttpRequestExecutor;
import la.droid.lib.zapper.remote.http.RequestExecutor;
import la.droid.lib.zapper.remote.objects.BaseResponse;

/**
 * Placed before the Javadoc, the annotation still applies to the class.
 */
@SuppressLint("NewApi")
/**
 * Base class for remote clients. Keeps the request logic in one place.
 * 
 */
public class BaseRemoteClient {

	/** System property that replaces the plain port resource (a server of this machine on another port). */
	public static final String PORT_PROPERTY = "la.droid.qr.zapper.port";

	private String baseUrlString;
	private URL baseUrl;
	private boolean secure;
	private RequestExecutor requestExecutor;
	protected Context context;
	protected Gson gson;

	/**
	 * Creates a new instance of BaseRemoteClient. Builds the base url used by all 
	 * inheriting classes.
	 * 
	 * @param context Context used for resources and messages.
	 */
	public BaseRemoteClient(Context context) {
		this.context = context;
		this.gson = new Gson();
		requestExecutor = new HttpRequestExecutor(context);
		
	    // Network calls are allowed on the calling thread from here on, because the thread policy
	    // is replaced for the whole thread, not only for this client.
	    if (android.os.Build.VERSION.SDK_INT > 9) {
	      StrictMode.ThreadPolicy policy = 
	    		  new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      StrictMode.setThreadPolicy(policy);
	    }
	    
		// Any value other than "true" (ignoring case) gives false and selects the plain protocol
		// and port resources.
		secure = Boolean.parseBoolean(context.getString(StringIds2.serverSecure));
		String host = context.getString(StringIds2.serverHost);
		String path = context.getString(StringIds2.serverPath);
		String protocol = null;
		String port = null;

		if (secure) {
			protocol = context.getString(StringIds2.serverProtocolSecure);
			port = context.getString(StringIds2.serverPortSecure);
		} else {
			protocol = context.getString(StringIds2.serverProtocol);
			port = context.getString(StringIds2.serverPort);
			port = System.getProperty(PORT_PROPERTY, port);
		}
		
		// Path is appended straight after the port, so the path resource is expected to begin with
		// a slash, e.g. "https" + "://" + "h" + ":" + "443" + "/api".
		baseUrlString = protocol + "://" + host + ":" + port + path;
		try {
			baseUrl = new URL(baseUrlString);
		} catch (MalformedURLException e) {
			try {
				CommonUtil.showActivityToast((Activity) context, 
						context.getString(StringIds2.requestError));
			} catch (Exception ignored) {
			}
		}
	}
	
	/**
	 * Sends a request to the backend, or fails when no network is available.
	 * @param url URL to send
	 * @param requestBody Body of the request
	 * @param method HttpVerb to use
	 * @return BaseResponse containing the response
	 */
	private BaseResponse sendRequest(URL url, Object requestBody, String method) {
		BaseResponse response = new BaseResponse();
				
		// Only the active network's connected state is checked; no request is made while offline.
		if (isNetworkAvailable(context))
			return requestExecutor.execute(url, requestBody, method);
		else {
			response.setSuccess(false);
			response.setErrorMessage(context.getString(StringIds2.noNetworkConnection));
		}

		return response;
	}
	
	/**
	 * Retrieves a resource from the backend.
	 * 
	 * @param url URL to send
	 * @return BaseResponse containing the response
	 */
	protected BaseResponse getResource(URL url) {
		// GET sends an empty string as body; the executor does not attach a body for GET.
		return sendRequest(url, "", HttpVerb.GET.getValue());
	}

	/**
	 * Creates a resource in the backend.
	 * 
	 * @param url URL to send
	 * @param requestBody Resource to send
	 * @return BaseResponse containing th response
	 */
	protected BaseResponse postResource(URL url, Object requestBody) {
		return sendRequest(url, requestBody, HttpVerb.POST.getValue());
	}

	/**
	 * Updates a resource in the backend.
	 * 
	 * @param url URL to send
	 * @param requestBody Resource to send
	 * @return BaseResponse containing th response
	 */
	protected BaseResponse putResource(URL url, Object requestBody) {
		return sendRequest(url, requestBody, HttpVerb.PUT.getValue());
	}
	
    /**
     * Returns false when there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

	/**
	 * Converts a URL from a string. Handles the Malformed error for convenience.
	 * 
	 * @param stringUrl The URL in string.
	 * 
	 * @return URL object or null in case of failure
	 */
	protected URL toUrl(String stringUrl) {
		URL url = null;
		
		try {
			url = new URL(stringUrl);
		} catch (MalformedURLException e) {
			// This cast is not guarded, so a non-Activity context throws ClassCastException here.
			CommonUtil.showActivityToast((Activity) context, context.getString(StringIds2.requestError));
		}
		
		return url;
	}

	/**
	 * Builds an URL for the resource being requested replacing any format specifications with
	 * params. Prevents duplicate code in all child classes.
	 * 
	 * @param strPathResourceId StringId of the resource we are going to build.
	 * @param params Params we need to replace in the string.
	 * @return Url requested
	 */
	protected URL buildUrl(int strPathResourceId, Object... params) {
		// A null baseUrl concatenates as "null", which makes toUrl fail and return null.
		return toUrl(this.baseUrl + context.getString(strPathResourceId, params));
	}
}
