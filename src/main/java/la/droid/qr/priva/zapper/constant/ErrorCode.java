/*
 * Pairs two HTTP error names with their status codes, 404 and 503.
 */
package la.droid.qr.priva.zapper.constant;

public enum ErrorCode {
	
	HTTP_NOT_FOUND(404),
	HTTP_SERVICE_UNAVAILABLE(503);
	
	int code;

	private ErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
