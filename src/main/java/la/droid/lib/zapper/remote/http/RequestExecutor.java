/*
 * Contract for sending one request and getting back a BaseResponse.
 */
package la.droid.lib.zapper.remote.http;

import java.net.URL;

import la.droid.lib.zapper.remote.objects.BaseResponse;

public interface RequestExecutor {
	BaseResponse execute(URL url, Object requestBody, String method);
}
