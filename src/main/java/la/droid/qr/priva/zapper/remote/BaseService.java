/*
 * Base class for remote services. The constructor builds a server base URL from either the dev or
 * the live string resources, sets up the HTTP transport and creates a shared Gson instance.
 * Subclasses turn a resource format into a URL with buildURL and send it through executeGetRequest
 * or executePostRequest. Every request first checks connectivity. A URL that cannot be parsed
 * shows an error toast and yields null rather than throwing.
 */
package la.droid.qr.priva.zapper.remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;

import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;

import la.droid.qr.priva.R;
import la.droid.qr.priva.comun.Util;
import la.droid.qr.priva.zapper.constant.HttpVerb;
import la.droid.qr.priva.zapper.remote.objects.BaseResponse;
import la.droid.qr.priva.zapper.remote.protocol.HttpClientConnectionImpl;
import la.droid.qr.priva.zapper.remote.protocol.HttpURLConnectionImpl;
import la.droid.qr.priva.zapper.remote.protocol.IHttpConnection;

@SuppressLint("NewApi")
public class BaseService {

	private IHttpConnection httpConnection;
	private boolean devMode;
	private String serverUrl;
	protected Context context;
	private URL baseURL;
	protected Gson gson;
	
	public BaseService(Context context) {
		this.context = context;
		this.gson = new Gson();

		if (Build.VERSION.SDK_INT > 10) {
	    	httpConnection = new HttpURLConnectionImpl(context);
		} else {
			httpConnection = new HttpClientConnectionImpl(context);
		}
		
		// On API levels above 9 this installs a permit-all StrictMode thread policy, so the policy
		// does not reject network calls made on the calling thread.
		if (Build.VERSION.SDK_INT > 9) {
			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  StrictMode.setThreadPolicy(policy);
		}
		
		httpConnection = new HttpClientConnectionImpl(context);
		
		// The dev flag resource picks the resource set: the dev values are read first and replaced
		// by the live ones when the flag parses as false.
		devMode = Boolean.parseBoolean(context.getString(R.string.settings_dev_enabled));
    	String protocol = context.getString(R.string.settings_server_protocol_dev);
    	String domain = context.getString(R.string.settings_server_domain_dev);
    	String path = context.getString(R.string.settings_server_path_dev);
    	String port = context.getString(R.string.settings_server_port_dev);
    	
    	if (!devMode) {
    		protocol = context.getString(R.string.settings_server_protocol_live);
			domain = context.getString(R.string.settings_server_domain_live);
			path = context.getString(R.string.settings_server_path_live);
			port = context.getString(R.string.settings_server_port_live);
    	}
    	
    	serverUrl = protocol + "://" + domain + ":" + port + path;
    	try {
			this.baseURL = new URL(serverUrl);
		} catch (MalformedURLException e) {
			// On failure baseURL stays null and a toast is shown; the context must be an Activity
			// here, or the cast throws.
			Util.mostrarToast((Activity) context, context.getString(R.string.zl_error));
		}
	}
	
	private BaseResponse executeRequest(URL url, Object model, String httpVerb) {
		BaseResponse response = new BaseResponse();
		// When there is no connected network the transport is never called and the caller gets an
		// unsuccessful response carrying the connection-failed message.
		if (checkNetwork(context)) {
			response = httpConnection.executeRequest(url, model, httpVerb);
		} else {
			response.setSuccess(false);
			response.setErrorMessage(context.getString(R.string.wifi_connect_failed));
		}
		return response;
    }

	protected BaseResponse executeGetRequest(URL url) {
		// A GET sends an empty string as its model, since it has no body.
		return executeRequest(url, "", HttpVerb.GET.getName());
	}

	protected BaseResponse executePostRequest(URL url, Object model) {
		return executeRequest(url, model, HttpVerb.POST.getName());
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; no active network
		// gives false.
		return networkInfo != null && networkInfo.isConnected();
	}

	protected URL buildURL(String strURL) {
		URL url = null;
		try {
			url = new URL(strURL);
		} catch (MalformedURLException e) {
			// Returns null after the toast, so callers receive a null URL for malformed input.
			Util.mostrarToast((Activity) context, context.getString(R.string.zl_error));
		}
		
		return url;
	}
	
	protected URL buildURL(int resourceID, Object... oToken) {
		// The resource string is formatted with oToken as its arguments and appended to the text
		// of baseURL. If baseURL is null, the text starts with "null" and the parse fails.
		return buildURL(baseURL + context.getString(resourceID, oToken));
	}
}
