/*
 * Sends a model to a URL with the given HTTP verb, returning a BaseResponse.
 */
package la.droid.qr.priva.zapper.remote.protocol;

import java.net.URL;

import la.droid.qr.priva.zapper.remote.objects.BaseResponse;

public interface IHttpConnection {
	BaseResponse executeRequest(URL generatedUrl, Object object, String httpverb);
}
