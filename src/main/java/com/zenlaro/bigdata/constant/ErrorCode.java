package com.zenlaro.bigdata.constant;

/**
 * API error Code.
 */
public enum ErrorCode {
	/**
	 * server API not found.
	 */
	HTTP_NOT_FOUND(404),
	/**
	 * service unavailable.
	 */
	HTTP_SERVICE_UNAVAILABLE(503);

	/**
	 * The HTTP status number; RestClient compares it with the response's status code.
	 */
	int code;

	/**
	 * Instantiates a new error code.
	 * 
	 * @param ec
	 *            the ec
	 */
	private ErrorCode(final int ec) {
		code = ec;
	}

	/**
	 * return the error code.
	 * 
	 * @return int
	 */
	public int getCode() {
		return code;
	}
}
