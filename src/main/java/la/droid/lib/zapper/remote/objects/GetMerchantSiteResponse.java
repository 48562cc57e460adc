/*
 * Adds nothing to BaseResponse, so only the success and error fields are read.
 */
package la.droid.lib.zapper.remote.objects;

public class GetMerchantSiteResponse extends BaseResponse {
}
